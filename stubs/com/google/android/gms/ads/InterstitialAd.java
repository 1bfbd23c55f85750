// Stand-in for the ad SDK's interstitial (stubs/): there is no ad network here, so every load fails
// and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null)
            listener.onAdFailedToLoad(AdView.ERROR_NO_NETWORK);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
