/*
 * Checks the app's start screen under Robolectric. Launched as the launcher would launch it, the
 * screen shows the splash image, then after about four seconds opens the system's live-wallpaper
 * chooser for LiveWallpaperService and finishes. Pressing back before that finishes it with
 * nothing opened.
 */
package com.VALDARIO.LWP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.VALDARIO.LWPHelper.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the app as Android's launcher does: the manifest's launcher activity, from its launch intent. */
    private static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Found from the manifest through the package manager, so the test follows whichever
        // activity the manifest marks as the launcher.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through its start-up steps until it is resumed and visible.
        return Robolectric.buildActivity(launcher, launchIntent).setup().get();
    }

    @Test
    public void launcherShowsSplashThenOpensLiveWallpaperPreview() throws Exception {
        Activity splash = launch();
        System.out.println("Launched " + splash.getComponentName().flattenToShortString());
        // The splash image is the first child of the content view.
        ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());

        // At 3.9 s nothing has started yet, and 200 ms more, 4.1 s in all, must start the chooser,
        // so the wait ends between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent preview = shadowOf(splash).getNextStartedActivity();
        ComponentName wallpaper = preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        System.out.println("The splash then started " + preview + " for " + wallpaper.flattenToShortString());
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(LiveWallpaperService.class.getName(), wallpaper.getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backBeforeTheWaitFinishesAndOpensNoPreview() throws Exception {
        Activity splash = launch();
        splash.onBackPressed();
        assertTrue(splash.isFinishing());

        // Five seconds is well past the wait, so a preview still pending would have started by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
