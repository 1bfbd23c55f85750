/*
 * Two static helpers request ads through the Google Mobile Ads library. ShowAds fills an AdView
 * already in the activity's layout, and ShowIntAds creates an interstitial that shows itself once
 * loaded. Both build the same request, which flags the emulator and one fixed device as test
 * devices.
 */
package vn.beltador.AppLocker;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import vn.beltador.DrunkLocker.R;

public class AdHelper {



    public static void ShowAds(Activity activity, int adViewId) {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("40953D3923868B2D7DC8C97897E44B97").build();

            final AdView adView = (AdView) activity.findViewById(adViewId);
            // The banner is shown before loading starts. The listener keeps it visible on success
            // and sets it to GONE on failure, so a failed banner takes no space.
            adView.setVisibility(View.VISIBLE);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    adView.setVisibility(View.GONE);
                }
            });
                adView.loadAd(adRequest);
    }



    /**
     * Returns as soon as loading starts. The ad appears later from onAdLoaded, and when loading
     * fails nothing is shown.
     */
    public static void ShowIntAds(final Context context) {
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getString(R.string.admob_publisher_id));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if(interstitial.isLoaded())
                interstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
            .addTestDevice("40953D3923868B2D7DC8C97897E44B97").build();

        interstitial.loadAd(adRequest);
    }


}
