/*
 * Wraps navigation in Google Mobile Ads. Each screen loads one interstitial when it is created.
 * startActivityWithAds either shows that ad and starts the next screen once the ad closes, or
 * starts the screen at once. banner_ad loads the layout's banner.
 */
package com.torteren.clone.app.free.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torteren.clone.app.free.R;

/**
 * Screens that show ads: the banner of their layout, and an interstitial before the next screen.
 */
public class BaseActivity extends AppCompatActivity {
    /** Google's published test ad unit for interstitials. */
    private static final String INTERSTITIAL_AD_UNIT = "ca-app-pub-3940256099942544/1033173712";
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts here, so an ad may be ready by the time of the first navigation.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Loads the banner of the layout, its AdView with the id adView. */
    public void banner_ad() {
        // The content view must already be set and must contain adView, or findViewById returns
        // null.
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial when one is loaded and starts the intent once it is closed; without
     * a loaded ad the intent starts at once.
     */
    public void startActivityWithAds(Context context, Intent intent) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    context.startActivity(intent);
                    // A shown interstitial is used up, so a new one is loaded for the next
                    // navigation.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
            interstitialAd.show();
        } else {
            context.startActivity(intent);
        }
    }
}
