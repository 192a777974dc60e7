// Stand-in for Google Mobile Ads' entry point: Google Play services are not available here; keeps the request configuration and logs initialisation.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration(-1);

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /**
     * Only logs, whereas the real call starts the Mobile Ads SDK.
     */
    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "initialize " + applicationId);
    }
}
