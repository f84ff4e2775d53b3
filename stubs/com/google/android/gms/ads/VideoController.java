// Stand-in for the ad SDK's VideoController: an ad service is not rebuilt here. See README.md.
package com.google.android.gms.ads;

/** The video part of an ad; with no ad served there is never any video, so no callback is made. */
public class VideoController {
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
