// Stand-in for the ad SDK's VideoOptions: an ad service is not rebuilt here. See README.md.
package com.google.android.gms.ads;

/** Options for video ads; with no ad served they change nothing. */
public class VideoOptions {
    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
