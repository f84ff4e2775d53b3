/*
 * Settings screen with three tab buttons, each swapping in a MainContentAdapter for page 0, 1 or
 * 2. A native express ad loads into the layout. A single static interstitial is loaded in onCreate
 * and shown on each onStart if ready. After a failed load it is retried every three seconds. It is
 * shown again before the screen closes through the set-wallpaper button or back. onResume and
 * onPause flip the static inPreviewMode flag and then rewrite the preset key through
 * RefreshWallpaperState.
 */
package com.VALDARIO.LWP;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VALDARIO.LWPHelper.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

public class WallpaperActivity extends PreferenceActivity {
    private RecyclerView mRecyclerView;
    private MainContentAdapter mAdapter;

    String adUnitId = "";
    /**
     * Static so that the static showInterstitial can reach it. It holds the instance built by the
     * latest onCreate, which must run before onStart calls showInterstitial.
     */
    private static InterstitialAd mAdmobInterstitialAd;
    /**
     * True only between onResume and onPause; onCreate also sets it to false.
     */
    public static boolean inPreviewMode = false;
    private VideoController mVideoController;

    /**
     * Set by the interstitial listener on a failed load and cleared on a successful one. The retry
     * runnable reloads only while it is true.
     */
    private boolean adFailedToLoad = false;
    private Runnable loadAd;
    private Handler loadInterstitialHandler;
    int numOfStarts = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_activity);

        initAdMobNative();
        initAdMobInterstitial();
        inPreviewMode = false;

        mRecyclerView = findViewById(R.id.RecyclerView_content);
        // The list's own size does not change with its contents, which lets RecyclerView skip
        // relaying itself out when the adapter changes.
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Starts on page 0, which matches the card1 title set below.
        mAdapter = new MainContentAdapter(0, WallpaperActivity.this);
        mRecyclerView.setAdapter(mAdapter);

        final RelativeLayout button1 = findViewById(R.id.RelativeLayout_button1);
        final RelativeLayout button1_normal = findViewById(R.id.Button1_normal);
        final RelativeLayout button1_clicked = findViewById(R.id.Button1_clicked);

        final RelativeLayout button2 = findViewById(R.id.RelativeLayout_button2);
        final RelativeLayout button2_normal = findViewById(R.id.Button2_normal);
        final RelativeLayout button2_clicked = findViewById(R.id.Button2_clicked);

        final RelativeLayout button3 = findViewById(R.id.RelativeLayout_button3);
        final RelativeLayout button3_normal = findViewById(R.id.Button3_normal);
        final RelativeLayout button3_clicked = findViewById(R.id.Button3_clicked);

        final TextView textview_Content = findViewById(R.id.TextView_Content);
        textview_Content.setText(getString(R.string.card1_title));

        // Each tab builds a fresh adapter because MainContentAdapter fixes its page at
        // construction. The three buttons then swap their normal and clicked overlays so only one
        // shows as selected.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter = new MainContentAdapter(0, WallpaperActivity.this);
                mRecyclerView.setAdapter(mAdapter);
                textview_Content.setText(getString(R.string.card1_title));

                button1_normal.setVisibility(View.INVISIBLE);
                button1_clicked.setVisibility(View.VISIBLE);

                button2_normal.setVisibility(View.VISIBLE);
                button2_clicked.setVisibility(View.INVISIBLE);

                button3_normal.setVisibility(View.VISIBLE);
                button3_clicked.setVisibility(View.INVISIBLE);
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter = new MainContentAdapter(1, WallpaperActivity.this);
                mRecyclerView.setAdapter(mAdapter);
                textview_Content.setText(getString(R.string.card2_title));

                button1_normal.setVisibility(View.VISIBLE);
                button1_clicked.setVisibility(View.INVISIBLE);

                button2_normal.setVisibility(View.INVISIBLE);
                button2_clicked.setVisibility(View.VISIBLE);

                button3_normal.setVisibility(View.VISIBLE);
                button3_clicked.setVisibility(View.INVISIBLE);
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter = new MainContentAdapter(2, WallpaperActivity.this);
                mRecyclerView.setAdapter(mAdapter);
                textview_Content.setText(getString(R.string.card3_title));

                button1_normal.setVisibility(View.VISIBLE);
                button1_clicked.setVisibility(View.INVISIBLE);

                button2_normal.setVisibility(View.VISIBLE);
                button2_clicked.setVisibility(View.INVISIBLE);

                button3_normal.setVisibility(View.INVISIBLE);
                button3_clicked.setVisibility(View.VISIBLE);
            }
        });

        Button btnSetWall = findViewById(R.id.btnWallpaper);
        Button btnMoreApps = findViewById(R.id.btnMoreApps);

        // Setting the wallpaper here only closes the screen, showing an interstitial first if one
        // is ready.
        btnSetWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowAdAndClose();
            }
        });

        btnMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the developer listing. The fallback retries the same URI without the
                // flags.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Studio"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Studio"));
                    startActivity(intent2);
                }

                // The screen closes after the launch attempt, whichever branch ran.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else finish();
            }
        });

        loadInterstitialHandler = new Handler();
        // Self-rescheduling poll: the finally block reposts it every three seconds, even if the
        // reload throws, until onDestroy removes it.
        loadAd = new Runnable() {
            public void run() {
                try {
                    if (adFailedToLoad) {
                        if (mAdmobInterstitialAd != null) {
                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();
                            mAdmobInterstitialAd.loadAd(adRequest);
                        }
                    }
                } finally {
                    loadInterstitialHandler.postDelayed(loadAd, 3000);
                }
            }
        };

        // The first tick runs three seconds after creation.
        loadInterstitialHandler.postDelayed(loadAd, 3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the pending callback breaks the loop. Otherwise the handler would keep running
        // the poll after the activity is gone.
        if (loadInterstitialHandler != null && loadAd != null) {
            loadInterstitialHandler.removeCallbacks(loadAd);
        }
    }

    /**
     * Configures the native express ad to start video muted, logs whether a loaded ad carries
     * video, then requests it.
     */
    public void initAdMobNative() {
        NativeExpressAdView mAdView = findViewById(R.id.adView);

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        mAdView.setVideoOptions(videoOptions);
        // Kept in a field so the load listener can ask whether the ad has video content.
        mVideoController = mAdView.getVideoController();

        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                Log.d("ADMOB", "Video playback is finished.");
                super.onVideoEnd();
            }
        });

        // Set an AdListener for the AdView, so the Activity can take action when an ad has finished
        // loading.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mVideoController.hasVideoContent()) {
                    Log.d("ADMOB", "Received an ad that contains a video asset.");
                } else {
                    Log.d("ADMOB", "Received an ad that does not contain a video asset.");
                }
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds the shared interstitial and loads it. The listener keeps adFailedToLoad current for
     * the retry poll and requests a new ad whenever one closes, so the next show has one ready.
     */
    public void initAdMobInterstitial() {
        adUnitId = getResources().getString(R.string.generalNumber);
        // Because the field is static, this replaces any interstitial left by an earlier instance
        // of this activity.
        mAdmobInterstitialAd = new InterstitialAd(this);
        mAdmobInterstitialAd.setAdUnitId(adUnitId);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdmobInterstitialAd.loadAd(adRequest);

        mAdmobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adFailedToLoad = false;
                Log.d("REKLAMA", "Reklama ucitana.");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.

                adFailedToLoad = true;
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdmobInterstitialAd.loadAd(adRequest);
            }
        });
    }

    /**
     * Shows the ad when it is loaded; otherwise starts another load so a later call can succeed.
     * initAdMobInterstitial must have run first.
     */
    public static void showInterstitial() {
        if (mAdmobInterstitialAd.isLoaded()) {
            mAdmobInterstitialAd.show();
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdmobInterstitialAd.loadAd(adRequest);
        }
    }

    private void ShowAdAndClose() {
        if (mAdmobInterstitialAd.isLoaded()) {
            // Replaces the listener set in initAdMobInterstitial. From here on, the failure flag
            // and reload-on-close are no longer updated, and the activity finishes when the ad
            // closes.
            mAdmobInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });

            mAdmobInterstitialAd.show();
        } else {
            // With no ad ready, the screen closes immediately, removing the task on Lollipop and
            // later.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it takes the same ad-then-close path as the
        // set-wallpaper button.
        ShowAdAndClose();
    }

    @Override
    public void onStart() {
        super.onStart();
        numOfStarts++;

        // Each start, including a return from another app, either shows the interstitial or queues
        // a load.
        showInterstitial();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is updated before RefreshWallpaperState writes the preference, so it already
        // holds the new value when the key changes.
        inPreviewMode = true;

        RefreshWallpaperState();
    }

    @Override
    public void onPause() {
        super.onPause();

        inPreviewMode = false;

        RefreshWallpaperState();
    }

    /**
     * Example: a stored "0" is written as "1" and then "0"; a stored "3" is written as "0" and
     * then "3". The final value always equals the starting one.
     */
    private void RefreshWallpaperState() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored value must be a decimal string, as MainContentAdapter writes it, or parseInt
        // throws. "0" is used when the key is unset.
        int activePreset = Integer.parseInt(sp.getString(getResources().getString(R.string.key_lp_preset), "0"));
        int tmpPreset = 0;

        if (activePreset == 0) tmpPreset = 1;

        // Write a different value first so the preset key always reports a change
        sp.edit().putString(getString(R.string.key_lp_preset), "" + tmpPreset).apply();
        sp.edit().putString(getString(R.string.key_lp_preset), "" + activePreset).apply();
    }
}
