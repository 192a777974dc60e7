// Stand-in for Google's consent SDK: Google's servers are not available here; c() answers false.
package com.google.ads.consent;

import android.content.Context;

public final class ConsentInformation {
    public static ConsentInformation getInstance(Context context) {
        // Gives a new object on each call, unlike the SDK's shared instance.
        return new ConsentInformation();
    }

    public boolean c() {
        return false;
    }
}
