/*
 * Drives LiveWallpaperService's engine under Robolectric the way the wallpaper host would, and
 * checks what it draws. Each test stores a preset and a background in the default preferences,
 * then builds an engine through engine(), which plugs in a CanvasHolder, and steps the main looper
 * to let frames run. CanvasHolder turns each frame posted on the main thread into a Frame, parsed
 * from the shadow canvas's description into a background name and bubble positions. positions()
 * reads the engine's bubble list directly for comparison. The preview flag on WallpaperActivity is
 * static and shared, so after each test its engines are destroyed and the flag is reset.
 */
package com.VALDARIO.LWP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;

import com.VALDARIO.LWPHelper.R;
import com.android.internal.view.BaseSurfaceHolder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine as the wallpaper host drives it: onCreateEngine, onCreate, visibility, touch, settings. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
    /**
     * Matches the background line of a canvas description, capturing the drawable name and the
     * size it was scaled to; Frame joins them as, for example, "w4 400x600".
     */
    private static final Pattern BACKGROUND = Pattern.compile("drawable/(w\\d+) scaled to (\\d+) x (\\d+)");
    /**
     * Captures a bitmap's drawing position, which is negative while a bubble is off the left or
     * top edge.
     */
    private static final Pattern AT = Pattern.compile(" at \\((-?\\d+),(-?\\d+)\\)");

    /**
     * Every engine a test makes, so destroyEngines can destroy each one even when an assertion
     * fails partway.
     */
    private final List<WallpaperService.Engine> engines = new ArrayList<>();
    /**
     * The same default preferences that the engine follows, so writes here reach the engine's
     * settings handling.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Stands where the host's surface would be: each frame draws into a new canvas. */
    static class CanvasHolder extends BaseSurfaceHolder {
        final List<Frame> frames = new ArrayList<>();
        /**
         * Counts canvases locked from a thread other than the main one; volatile because the
         * engine's timer thread increments it while the test thread reads it.
         */
        volatile int lockedOffMainThread;

        CanvasHolder() {
            mSurface = new Surface(new SurfaceTexture(0));
        }

        @Override public void onUpdateSurface() {}
        @Override public void onRelayoutContainer() {}
        @Override public boolean onAllowLockCanvas() { return true; }
        @Override public boolean isCreating() { return false; }
        @Override public void setKeepScreenOn(boolean screenOn) {}
        /** A 400 x 600 canvas that only records what is drawn (a bitmap behind it would refuse bubbles past its edges). */
        @Override public Canvas lockCanvas() {
            if (Looper.myLooper() != Looper.getMainLooper()) lockedOffMainThread++;
            return new Canvas() {
                @Override public int getWidth() { return 400; }
                @Override public int getHeight() { return 600; }
            };
        }
        @Override public void unlockCanvasAndPost(Canvas canvas) {
            // a frame drawn off the main thread is counted in lockCanvas, and left out here
            if (Looper.myLooper() == Looper.getMainLooper()) frames.add(new Frame(shadowOf(canvas).getDescription()));
        }

        Frame last(int back) {
            // back counts from the newest frame: last(0) is the latest and last(1) the one before;
            // it throws when fewer than back + 1 frames were posted.
            return frames.get(frames.size() - 1 - back);
        }
    }

    /** What one posted frame drew: its background and where each bubble stood. */
    static class Frame {
        String background;
        final List<int[]> bubbles = new ArrayList<>();

        /**
         * Reads the description line by line, so bubble positions come out in drawing order; if
         * several lines match the background pattern, the last one wins.
         */
        Frame(String description) {
            for (String line : description.split("\n")) {
                Matcher at = AT.matcher(line);
                Matcher w = BACKGROUND.matcher(line);
                if (line.contains("drawable/bubble_")) {
                    // the canvas leaves out " at (0,0)"
                    bubbles.add(at.find() ? new int[] {Integer.parseInt(at.group(1)), Integer.parseInt(at.group(2))} : new int[2]);
                } else if (w.find()) {
                    background = w.group(1) + " " + w.group(2) + "x" + w.group(3);
                }
            }
        }
    }

    @After
    public void destroyEngines() {
        for (WallpaperService.Engine engine : engines) engine.onDestroy();
        // The flag is static, so a test that turned it on would otherwise carry it into the next
        // test.
        WallpaperActivity.inPreviewMode = false;
    }

    /** Stores the preset and background, then makes and creates an engine as the host does. */
    private CanvasHolder engine(int preset, int wall) throws Exception {
        // commit rather than apply, so both values are stored before the service reads them; both
        // are stored as strings, so preset 2 becomes "2".
        prefs.edit().putString("key_lp_preset", "" + preset).putString("key_lp_wall", "" + wall).commit();
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        CanvasHolder holder = new CanvasHolder();
        // The host normally sets the engine's private surface holder; setting it here is what
        // routes the engine's drawing into this CanvasHolder.
        Field surfaceHolder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        surfaceHolder.setAccessible(true);
        surfaceHolder.set(engine, holder);
        engine.onCreate(holder);
        engines.add(engine);
        Thread.sleep(100); // the engine's timer runs once at once, on its own thread; let it pass
        return holder;
    }

    private WallpaperService.Engine lastEngine() {
        return engines.get(engines.size() - 1);
    }

    private static void frames(int count) {
        // Advances the main looper's clock by 10 ms per frame asked for, running whatever falls
        // due; frames(5) covers 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10L * count));
    }

    private static String[] preset(int n) {
        // The preset arrays are found by adding n to preset_0's id, so their ids must be
        // consecutive. Index 1 holds the speed, index 2 the bubble count and index 3 the
        // direction.
        return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.preset_0 + n);
    }

    /** How far one frame moves a bubble in a preset's direction. */
    private static int[] step(String[] preset) {
        int speed = Integer.parseInt(preset[1]);
        // Any direction other than left, right or top moves down; for example, speed 3 with "top"
        // gives {0, -3}.
        switch (preset[3]) {
            case "left": return new int[] {-speed, 0};
            case "right": return new int[] {speed, 0};
            case "top": return new int[] {0, -speed};
            default: return new int[] {0, speed};
        }
    }

    @Test
    public void eachPresetDrawsItsBackgroundScaledAndItsBubblesMovingItsWay() throws Exception {
        for (int n = 0; n < 5; n++) {
            String[] preset = preset(n);
            int speed = Integer.parseInt(preset[1]);
            // Preset n goes with background n + 3, which is drawable w(n + 4): preset 0 draws w4
            // and preset 4 draws w8.
            CanvasHolder holder = engine(n, n + 3);
            List<int[]> before = positions(); // all on the screen, so the first frame moves each one
            lastEngine().onVisibilityChanged(true);
            // Runs only the work already due, so the engine draws once and the last frame sits one
            // step on from before.
            shadowOf(Looper.getMainLooper()).idle();

            Frame after = holder.last(0);
            // The background is scaled to the canvas's 400 x 600.
            assertEquals("w" + (n + 4) + " 400x600", after.background);
            assertEquals(Integer.parseInt(preset[2]), after.bubbles.size());
            for (int i = 0; i < after.bubbles.size(); i++) {
                // Frame bubbles are matched to engine bubbles by index, so the frame must draw
                // them in the order of the engine's list.
                int dx = after.bubbles.get(i)[0] - before.get(i)[0];
                int dy = after.bubbles.get(i)[1] - before.get(i)[1];
                if (n < 4) {
                    assertEquals(preset[3] + " x", step(preset)[0], dx);
                    assertEquals(preset[3] + " y", step(preset)[1], dy);
                } else {
                    // mixed: each bubble goes its own way, by the speed along each axis it moves on
                    assertTrue(Math.abs(dx) + Math.abs(dy) > 0);
                    assertTrue(dx == 0 || Math.abs(dx) == speed);
                    assertTrue(dy == 0 || Math.abs(dy) == speed);
                }
            }
        }
    }

    @Test
    public void bubblesLeavingTheScreenComeBackWhereTheirDirectionStarts() throws Exception {
        for (int n = 0; n < 4; n++) {
            String[] preset = preset(n);
            CanvasHolder holder = engine(n, 0);
            // Read after engine() because the screen size lives in Bubble's static fields, which
            // must be set before any bubble is made.
            int width = Bubble.width, height = Bubble.height;
            lastEngine().onVisibilityChanged(true);
            // Each of these presets moves along one axis only, so a zero y step means horizontal.
            // For example, a 480-pixel-wide screen at speed 4 waits 3 * 720 / 4 = 540 frames.
            boolean horizontal = step(preset)[1] == 0;
            // three crossings of the screen and one bubble size, at the preset's speed
            frames(3 * ((horizontal ? width : height) + 240) / Integer.parseInt(preset[1]));
            int across = 0, returns = 0;
            // Starts at the second frame, comparing each frame with the one before it.
            for (int f = 1; f < holder.frames.size(); f++) {
                for (int i = 0; i < holder.frames.get(f).bubbles.size(); i++) {
                    int[] was = holder.frames.get(f - 1).bubbles.get(i), is = holder.frames.get(f).bubbles.get(i);
                    int moved = horizontal ? is[0] - was[0] : is[1] - was[1];
                    // A move with the preset's sign is ordinary motion and is skipped; anything
                    // else, whether a jump back or no move at all, counts as a return.
                    if (Integer.signum(moved) == Integer.signum(horizontal ? step(preset)[0] : step(preset)[1])) continue;
                    returns++;
                    int along = horizontal ? is[0] : is[1], side = horizontal ? is[1] : is[0];
                    int extent = horizontal ? width : height, sideExtent = horizontal ? height : width;
                    switch (preset[3]) {
                        // A bubble moving left or up returns past the far edge by at most 240
                        // pixels; one moving right or down returns before the near edge, at most
                        // 240 pixels off.
                        case "left": case "top": assertTrue(preset[3] + " " + along, along > extent && along <= extent + 240); break;
                        default: assertTrue(preset[3] + " " + along, along < 0 && along >= -240);
                    }
                    assertTrue(preset[3] + " across " + side, side >= 0 && side < sideExtent);
                    // across keeps the largest cross-axis coordinate that any return landed on.
                    across = Math.max(across, side);
                }
            }
            assertTrue(preset[3], returns > 0);
            // For horizontal presets the highest return must reach at least the screen width,
            // which only a range wider than the width can give.
            if (horizontal) assertTrue(preset[3] + " comes back over the whole height", across >= width);
            // Stops this engine's frames before the next preset's engine is made.
            lastEngine().onVisibilityChanged(false);
        }
    }

    @Test
    public void touchPushesBubblesByTheSpeedBandsSteps() throws Exception {
        int[][] bands = {{0, 5, 2, 1}, {1, 7, 3, 2}, {3, 9, 4, 3}}; // preset, dx, dy, dyStep
        for (int[] band : bands) {
            engine(band[0], 0);
            List<int[]> before = positions();
            // A single ACTION_DOWN at (10, 10) moves the bubbles at once, with no frame needed;
            // the new positions are read straight from the engine.
            lastEngine().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            List<int[]> after = positions();
            // Bubble 0 is left out. For band {0, 5, 2, 1}, bubble 2 moves x + 5 and y - 1, bubble
            // 3 moves x - 5 and y + 2, and bubble 6 moves x + 5 and y + 2.
            for (int i = 1; i < before.size(); i++) {
                assertEquals("bubble " + i, before.get(i)[0] + (i % 2 == 0 ? band[1] : -band[1]), after.get(i)[0]);
                assertEquals("bubble " + i, before.get(i)[1] + (i % 3 == 0 ? band[2] : -band[3]), after.get(i)[1]);
            }
        }
    }

    /** Where the engine's bubbles stand now. */
    private List<int[]> positions() throws Exception {
        // Reads the engine's private bubble list by reflection, in list order.
        Field bubbles = lastEngine().getClass().getDeclaredField("bubbles");
        bubbles.setAccessible(true);
        List<int[]> positions = new ArrayList<>();
        for (Object bubble : (List<?>) bubbles.get(lastEngine())) {
            positions.add(new int[] {((Bubble) bubble).getX(), ((Bubble) bubble).getY()});
        }
        return positions;
    }

    @Test
    public void framesStopWhenHiddenOrWhenTheSurfaceIsDestroyed() throws Exception {
        CanvasHolder holder = engine(0, 0);
        lastEngine().onVisibilityChanged(true);
        frames(5);
        int drawn = holder.frames.size();
        assertTrue(drawn >= 5);
        lastEngine().onVisibilityChanged(false);
        frames(5);
        // While hidden, the engine posts nothing more.
        assertEquals(drawn, holder.frames.size());

        lastEngine().onVisibilityChanged(true);
        frames(5);
        drawn = holder.frames.size();
        // Destroying the surface stops frames even though the engine is still visible.
        lastEngine().onSurfaceDestroyed(holder);
        frames(5);
        assertEquals(drawn, holder.frames.size());
    }

    @Test
    public void settingsChangeReloadsWhilePreviewedAndStopsDrawingOtherwise() throws Exception {
        CanvasHolder holder = engine(0, 0);
        Field timerField = lastEngine().getClass().getDeclaredField("timer");
        timerField.setAccessible(true);
        // Kept so the test can later check whether a settings change replaced the timer.
        Object timer = timerField.get(lastEngine());
        lastEngine().onVisibilityChanged(true);
        frames(1);

        // With the flag on, a settings change makes the visible engine reload its preset and
        // background.
        WallpaperActivity.inPreviewMode = true;
        prefs.edit().putString("key_lp_preset", "2").putString("key_lp_wall", "6").commit();
        Thread.sleep(100); // the restarted timer runs once at once, on its own thread
        frames(2);
        String[] preset = preset(2);
        Frame before = holder.last(1), after = holder.last(0);
        assertEquals("w7 400x600", after.background);
        assertEquals(Integer.parseInt(preset[2]), after.bubbles.size());
        for (int i = 0; i < after.bubbles.size(); i++) {
            int x = after.bubbles.get(i)[0];
            // Preset 2 moves right, so each bubble either steps by the speed or has wrapped in to
            // a negative x.
            assertTrue("moves right, or comes back in at the left", x - before.bubbles.get(i)[0] == step(preset)[0] || x < 0);
        }
        assertNotSame("preset 2's timing differs, so the timer restarts", timer, timerField.get(lastEngine()));
        assertEquals("the restarted timer's frame is drawn on the main thread", 0, holder.lockedOffMainThread);

        WallpaperActivity.inPreviewMode = false;
        // Out of preview, a settings change stops the engine from drawing: ten frames' time adds
        // no frame.
        prefs.edit().putString("key_lp_preset", "1").commit();
        int drawn = holder.frames.size();
        frames(10);
        assertEquals(drawn, holder.frames.size());

        // shown again, the engine follows the next settings visit
        lastEngine().onVisibilityChanged(true);
        WallpaperActivity.inPreviewMode = true;
        prefs.edit().putString("key_lp_preset", "4").commit();
        frames(1);
        // Preset 4's bubble count shows that the reload happened.
        assertEquals(Integer.parseInt(preset(4)[2]), holder.last(0).bubbles.size());
    }

    @Test
    public void aDestroyedEngineNoLongerFollowsSettings() throws Exception {
        CanvasHolder holder = engine(0, 0);
        lastEngine().onDestroy();
        WallpaperActivity.inPreviewMode = true;
        prefs.edit().putString("key_lp_preset", "2").commit();
        // Once the engine is destroyed, even a preview-mode change draws nothing.
        frames(10);
        assertEquals(0, holder.frames.size());
    }
}
