/*
 * Shows a full-screen splash for four seconds while an interstitial ad loads, then opens the
 * system live wallpaper preview for LiveWallpaperService. After the delay, a loaded ad is shown,
 * and the preview opens from onAdClosed. Otherwise the preview opens at once. The backPressed flag
 * is shared by the back handler, the delayed runnable and the preview method, so leaving with back
 * suppresses both the ad and the preview launch.
 */
package com.VALDARIO.LWP;

import android.app.ActionBar;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.VALDARIO.LWPHelper.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {
    private InterstitialAd mAdmobInterstitialAd;
    String adUnitId = "";
    private boolean backPressed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar. The action bar is hidden separately because getActionBar returns
        // null when the theme has none.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.splash_activity);

        initAdMobInterstitial();

        final int WAIT_TIME = 4000;
        // Nothing removes this callback, so it still runs after a back press. The backPressed
        // check here, and again in OpenLiveWallpaperPreview, keeps it from showing the ad or
        // launching the preview.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!backPressed && mAdmobInterstitialAd != null && mAdmobInterstitialAd.isLoaded()) {
                    mAdmobInterstitialAd.show();
                } else {
                    OpenLiveWallpaperPreview();
                }
            }
        }, WAIT_TIME);
    }

    /**
     * Launches the preview only if back was not pressed, then finishes in every case, removing the
     * task on Lollipop and later.
     */
    private void OpenLiveWallpaperPreview() {
        if (!backPressed) {
            Intent intent = new Intent();
            // If building the preview intent throws, the action is replaced by the generic live
            // wallpaper chooser. The flags start the target in a fresh task that is kept out of
            // recents.
            try {
                intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(SplashActivity.this, LiveWallpaperService.class));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                        Intent.FLAG_ACTIVITY_NO_ANIMATION |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } catch (Exception e) {
                e.printStackTrace();
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            }
            startActivity(intent);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else finish();
    }

    /**
     * Starts loading immediately, so the ad has the full four-second delay to arrive. Of the
     * listener callbacks, only onAdClosed affects navigation.
     */
    public void initAdMobInterstitial() {
        adUnitId = getResources().getString(R.string.generalNumber);
        mAdmobInterstitialAd = new InterstitialAd(this);
        mAdmobInterstitialAd.setAdUnitId(adUnitId);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdmobInterstitialAd.loadAd(adRequest);

        mAdmobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("REKLAMA", "Reklama ucitana.");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // After an ad has been shown, closing it is the only path that opens the preview.
                OpenLiveWallpaperPreview();
                // Code to be executed when when the interstitial ad is closed.
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Set before finishing so the pending delayed runnable and any later ad close both skip
        // the preview launch.
        backPressed = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else
            finish();
    }
}
