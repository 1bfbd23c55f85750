// Stand-in for the ad SDK's banner view (stubs/): there is no ad network here, so every load fails
// and AdHelper hides the banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    static final int ERROR_NO_NETWORK = 2;

    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null)
            listener.onAdFailedToLoad(ERROR_NO_NETWORK);
    }
}
