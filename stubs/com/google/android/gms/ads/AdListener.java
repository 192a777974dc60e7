// Stand-in for Google Mobile Ads' listener: a() is called when an ad closes, d() when it has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
