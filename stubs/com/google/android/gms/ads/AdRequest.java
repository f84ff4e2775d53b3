// Stand-in for the ad SDK's AdRequest: an ad service is not rebuilt here. See README.md.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** A request for an ad. The stand-in serves none: every load is answered with a failure. */
public class AdRequest {
    /** The error code a failed load reports: no ad to serve. */
    private static final int ERROR_CODE_NO_FILL = 3;

    /** Logs the request, then reports the failure on the main thread, later, as a real ad service answers. */
    void failLater(final String what, final AdListener[] listener) {
        Log.d("AdStandIn", "load request: " + what);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener[0] != null) {
                    listener[0].onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
