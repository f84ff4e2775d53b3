// Stand-in for the ad SDK's InterstitialAd: an ad service is not rebuilt here. See README.md.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads: isLoaded() stays false and show() has nothing to show. */
public class InterstitialAd {
    private final AdListener[] listener = new AdListener[1];
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        listener[0] = adListener;
    }

    public void loadAd(AdRequest request) {
        request.failLater("interstitial " + adUnitId, listener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
