/*
 * Exercises the live wallpaper's settings screen under Robolectric, opening it through the
 * settings activity named in the wallpaper's metadata. Three tabs share one RecyclerView: ten
 * backgrounds, five presets and a single rate item. Tapping a background or preset stores its
 * index as a string preference and marks it with round_black, while the other shown items keep
 * round. shown() and tap() alternate looper idling with real sleeps because Glide fills item
 * images on its own threads. Every ad load fails here, so the tests also check that the screen
 * finishes without an ad and that interstitial loads are requested again every three seconds.
 */
package com.VALDARIO.LWP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.VALDARIO.LWPHelper.R;
import com.bumptech.glide.Glide;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The settings screen, opened as the live wallpaper's Settings opens it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default preferences that the screen writes key_lp_wall and key_lp_preset into.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @After
    public void tearDownGlide() throws Exception {
        // Glide's singleton outlives the test's application otherwise
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** The activity that res/xml/wallpaper.xml names as the live wallpaper's settings. */
    private ActivityController<? extends WallpaperActivity> open() throws Exception {
        // Takes the first service answering the wallpaper service action; GET_META_DATA is needed
        // so WallpaperInfo can read the settings activity from the service's metadata.
        ResolveInfo service = app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
        // WallpaperInfo parses the service's wallpaper XML and returns the settings activity's
        // class name.
        String settings = new WallpaperInfo(app, service).getSettingsActivity();
        Intent intent = new Intent().setComponent(new ComponentName(app, settings));
        // setup() brings the activity to resumed, which is where the preview flag is turned on.
        return Robolectric.buildActivity(Class.forName(settings).asSubclass(WallpaperActivity.class), intent).setup();
    }

    /** Lays the list out again, then waits for Glide, which loads on its own threads, to fill each shown item. */
    private static RecyclerView shown(WallpaperActivity activity) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.RecyclerView_content);
        // Allows at most 250 rounds of 20 ms of looper time plus 20 ms of real sleep, about ten
        // seconds, before giving up.
        for (int tries = 0; tries < 250; tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // An empty list never counts as filled, so the loop also waits for the first layout.
            boolean filled = list.getChildCount() > 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                filled &= ((ImageView) list.getChildAt(i).findViewById(R.id.photo)).getDrawable() != null;
            }
            if (filled) return list;
            Thread.sleep(20);
        }
        throw new AssertionError("Glide filled no item");
    }

    /** Taps item n of the list, then returns the list as it stands after. */
    private static RecyclerView tap(WallpaperActivity activity, int n) throws Exception {
        RecyclerView list = shown(activity);
        // Scrolling first lays out item n, so the next shown() call has its view holder to click.
        list.scrollToPosition(n);
        shown(activity).findViewHolderForAdapterPosition(n).itemView.performClick();
        return shown(activity);
    }

    /** The background resource of each shown item, by adapter position. */
    private static List<Integer> marks(RecyclerView list, int count) {
        List<Integer> marks = new ArrayList<>();
        for (int n = 0; n < count; n++) {
            RecyclerView.ViewHolder item = list.findViewHolderForAdapterPosition(n);
            // Positions that are not laid out give null, and callers skip them.
            marks.add(item == null ? null : shadowOf(item.itemView.getBackground()).getCreatedFromResId());
        }
        return marks;
    }

    private static void assertTab(WallpaperActivity activity, int tab, int title) {
        int[][] ids = {{R.id.Button1_normal, R.id.Button1_clicked}, {R.id.Button2_normal, R.id.Button2_clicked},
                {R.id.Button3_normal, R.id.Button3_clicked}};
        for (int t = 0; t < 3; t++) {
            // The chosen tab hides its normal button and shows its clicked one; every other tab
            // does the opposite.
            assertEquals(t == tab ? View.INVISIBLE : View.VISIBLE, activity.findViewById(ids[t][0]).getVisibility());
            assertEquals(t == tab ? View.VISIBLE : View.INVISIBLE, activity.findViewById(ids[t][1]).getVisibility());
        }
        assertEquals(activity.getString(title), ((TextView) activity.findViewById(R.id.TextView_Content)).getText().toString());
    }

    @Test
    public void opensOnTheBackgroundsTabWithItsViews() throws Exception {
        WallpaperActivity activity = open().get();
        assertTab(activity, 0, R.string.card1_title);
        assertNotNull(activity.findViewById(R.id.btnWallpaper));
        assertNotNull(activity.findViewById(R.id.btnMoreApps));
        assertNotNull(activity.findViewById(R.id.adView));
        RecyclerView list = shown(activity);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("the first background is chosen before any tap", R.drawable.round_black, (int) marks(list, 1).get(0));
    }

    @Test
    public void tappingABackgroundStoresItAndMarksOnlyIt() throws Exception {
        WallpaperActivity activity = open().get();
        RecyclerView list = tap(activity, 5);
        assertEquals("5", prefs.getString("key_lp_wall", null));
        List<Integer> marks = marks(list, 10);
        assertEquals(R.drawable.round_black, (int) marks.get(5));
        for (int n = 0; n < 10; n++) {
            // Only laid-out items are checked, and each must show round.
            if (n != 5 && marks.get(n) != null) assertEquals("item " + n, R.drawable.round, (int) marks.get(n));
        }
    }

    @Test
    public void thePresetsTabListsFivePresetsAndStoresTheTappedOne() throws Exception {
        WallpaperActivity activity = open().get();
        // The second tab button switches the same list to presets.
        activity.findViewById(R.id.RelativeLayout_button2).performClick();
        assertTab(activity, 1, R.string.card2_title);
        RecyclerView list = tap(activity, 3);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("3", prefs.getString("key_lp_preset", null));
        assertEquals(R.drawable.round_black, (int) marks(list, 5).get(3));
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() throws Exception {
        Uri market = Uri.parse("market://details?id=" + app.getPackageName());
        // With activity checking on, starting an intent that no activity resolves fails, so only
        // the intents registered below can open.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        // The web page always resolves; the first pass has no store handler, so the web URI must
        // be the one started.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        for (boolean store : new boolean[] {false, true}) {
            // The second pass adds a store handler, and the market URI is then preferred.
            if (store) shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), new ResolveInfo());
            WallpaperActivity activity = open().get();
            activity.findViewById(R.id.RelativeLayout_button3).performClick();
            assertTab(activity, 2, R.string.card3_title);
            RecyclerView list = tap(activity, 0);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(store ? market : web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        }
    }

    @Test
    public void setWallpaperAndBackFinishTheScreenWhenNoAdIsLoaded() throws Exception {
        WallpaperActivity activity = open().get();
        // Every ad load fails, so no ad is ready when the button is pressed, and the screen
        // finishes.
        activity.findViewById(R.id.btnWallpaper).performClick();
        assertTrue(activity.isFinishing());

        activity = open().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreAppsOpensTheDeveloperPageAndFinishes() throws Exception {
        WallpaperActivity activity = open().get();
        activity.findViewById(R.id.btnMoreApps).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Studio"),
                shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeAndPauseSetThePreviewFlagAndRewriteThePresetUnchanged() throws Exception {
        prefs.edit().putString("key_lp_preset", "3").commit();
        List<String> seen = new ArrayList<>();
        // Records the value of each changed key, in order.
        SharedPreferences.OnSharedPreferenceChangeListener listener = (p, key) -> seen.add(p.getString(key, null));
        prefs.registerOnSharedPreferenceChangeListener(listener);
        ActivityController<? extends WallpaperActivity> controller = open();
        assertTrue(WallpaperActivity.inPreviewMode);
        controller.pause();
        assertFalse(WallpaperActivity.inPreviewMode);
        assertEquals("3", prefs.getString("key_lp_preset", null));
        // The preset is written as "0" and back as "3" twice across resume and pause, so listeners
        // see four changes while the stored value ends where it began.
        assertEquals(List.of("0", "3", "0", "3"), seen);
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Test
    public void afterAFailedLoadTheInterstitialIsRequestedEveryThreeSecondsUntilDestroyed() throws Exception {
        ActivityController<? extends WallpaperActivity> controller = open();
        // 100 ms lets the first load's posted failure arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int requests = interstitialRequests();
        assertTrue(requests > 0);
        // Each further three seconds adds exactly one interstitial request: one more after 3 s and
        // two more after 6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(requests + 1, interstitialRequests());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(requests + 2, interstitialRequests());

        controller.pause().stop().destroy();
        // Nine seconds after destruction, three retry periods, add no request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(requests + 2, interstitialRequests());
    }

    private static int interstitialRequests() {
        int requests = 0;
        // Counts the load requests logged under the ad request's tag that mention an interstitial.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdStandIn")) {
            if (item.msg.contains("interstitial")) requests++;
        }
        return requests;
    }
}
