// Stand-in for the ad SDK's AdListener (stubs/): the callbacks that AdHelper overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
