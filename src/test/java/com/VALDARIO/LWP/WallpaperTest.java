/*
 * Starts the Wallpaper service under Robolectric and watches the system wallpaper in real time.
 * The wallpaper should show w1 at once, then w2, w3 and w1 again about a second apart, and it
 * should change no more once the service is destroyed.
 */
package com.VALDARIO.LWP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;

import com.VALDARIO.LWPHelper.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Test
    public void startedServiceSetsW1AtOnceThenW2W3AndW1AgainOneASecond() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, Wallpaper.class));
        // Takes the intent that Robolectric recorded for startService and gives it to the built
        // service, which is created and sent start command 1.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<Wallpaper> service = Robolectric.buildService(Wallpaper.class, started).create().startCommand(0, 1);
        WallpaperManager manager = WallpaperManager.getInstance(app);

        List<Integer> shown = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        long start = System.currentTimeMillis();
        Bitmap last = null;
        try {
            // Polls every 10 ms for up to six seconds of real time, recording each new bitmap,
            // compared by identity, with the time it appeared.
            while (shown.size() < 4 && System.currentTimeMillis() - start < 6000) {
                Bitmap now = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
                if (now != null && now != last) {
                    shown.add(shadowOf(now).getCreatedFromResId());
                    times.add(System.currentTimeMillis() - start);
                    last = now;
                }
                Thread.sleep(10);
            }
        } finally {
            // Destroyed in finally, so a failed wait still stops the service.
            service.destroy();
        }
        assertEquals(List.of(R.drawable.w1, R.drawable.w2, R.drawable.w3, R.drawable.w1), shown);
        assertTrue("w1 at once: " + times, times.get(0) < 500);
        // Three one-second changes with 500 ms of slack: the fourth bitmap must appear at least
        // 2.5 s after the first.
        assertTrue("one a second: " + times, times.get(3) - times.get(0) >= 2500);
        // 1.5 s after destruction leaves time for at least one more change if the service were
        // still running.
        Thread.sleep(1500);
        assertSame("stopped, the service changes the wallpaper no more", last, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
