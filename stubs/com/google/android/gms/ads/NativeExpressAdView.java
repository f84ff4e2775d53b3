// Stand-in for the ad SDK's NativeExpressAdView: an ad service is not rebuilt here. See README.md.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty view that layouts can hold; its loads fail, so it stays empty. */
public class NativeExpressAdView extends FrameLayout {
    private final AdListener[] listener = new AdListener[1];
    private final VideoController videoController = new VideoController();

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoOptions(VideoOptions videoOptions) {
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void setAdListener(AdListener adListener) {
        listener[0] = adListener;
    }

    public void loadAd(AdRequest request) {
        request.failLater("native", listener);
    }
}
