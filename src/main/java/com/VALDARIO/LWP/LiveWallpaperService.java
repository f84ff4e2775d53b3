/*
 * Renders a live wallpaper in which bubble bitmaps drift over a background image that is scaled to
 * the screen. Each engine reads a preset array from the default shared preferences. The preset
 * sets the timer period, the pixels moved per frame, the number of bubbles and the direction of
 * travel, and the engine fills its bubble list to match. After that, a Timer posts a frame to the
 * main-thread Handler once per period, and each frame posts the next one 10 ms later while the
 * engine is visible. Touches, scrolling and preference changes nudge the bubbles, redraw them or
 * rebuild the engine's state. onCreate must run first, because it creates the timer and the
 * preferences that later callbacks use.
 */
package com.VALDARIO.LWP;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.VALDARIO.LWPHelper.R;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class LiveWallpaperService extends WallpaperService {

	int r = 15;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each call builds a separate engine, so each surface the system asks for gets its own
	 * bubbles, timer and preference listener.
	 */
	public Engine onCreateEngine() {
		return new MyWallpaperEngine();
	}

	/**
	 * Holds all drawing state. The Timer thread, handler callbacks, touches and preference changes
	 * all read or replace the same fields.
	 */
	private class MyWallpaperEngine extends Engine implements
			OnSharedPreferenceChangeListener {

		private SharedPreferences mPreferences;
		/**
		 * Timer period in milliseconds, taken from preset seconds times 1000. For example, "10"
		 * gives 10000.
		 */
		private int wallpaperTiming;
		/**
		 * Pixels each bubble moves per frame along each axis it travels. It also picks the touch
		 * step sizes in onTouchEvent.
		 */
		private int speed = 1;
		private int bubbleCount = 8;
		private String bubbleDirection = "left";
		TimerTask task;
		Timer timer;
		private boolean isChangeWallpaper = false;

		private final Handler handler = new Handler();
		/**
		 * The frame callback shared by the timer, visibility, offset and preference paths. It
		 * draws in whatever direction is current when it runs.
		 */
		private final Runnable drawRunner = new Runnable() {
			public void run() {
				draw(bubbleDirection);
			}
		};
		/**
		 * Gates drawing and rescheduling. Each draw method checks it before locking the canvas and
		 * before posting the next frame.
		 */
		private boolean visible = false;

		ArrayList<Bubble> bubbles = new ArrayList<Bubble>();
		Bitmap backgroundImage;

		/**
		 * Builds a default list of 8 bubbles and the first background, so the engine has state
		 * before onCreate replaces it from the preset. Bubble.setHeightWidth runs first because
		 * the movement methods compare against Bubble.width and Bubble.height.
		 */
		MyWallpaperEngine() {
			Bubble.setHeightWidth(getApplicationContext());
			bubbles.clear();
			for (int i = 0; i < bubbleCount; i++) {
				bubbles.add(GetRandomBubble());
			}
			backgroundImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.w1);
		}

		private Bubble GetRandomBubble() {
			Random rand = new Random();
			// nextInt(3) returns 0 to 2, so randomNum is 1, 2 or 3. Each of the three bubble
			// images is equally likely, and 3 falls to the default case.
			int randomNum = rand.nextInt((3 - 1) + 1) + 1;
			Bubble bubble;
			switch (randomNum) {
			case 1:
				bubble = new Bubble(240, 240, R.drawable.bubble_1);
				break;
			case 2:
				bubble = new Bubble(240, 240, R.drawable.bubble_2);
				break;
			default:
				bubble = new Bubble(240, 240, R.drawable.bubble_3);
				break;
			}

			return bubble;
		}

		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			mPreferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			mPreferences.registerOnSharedPreferenceChangeListener(this);
			setBackGroundImage(mPreferences);
			// The preset value names an array resource. For example, the value "2" looks up the
			// array named preset_2, and the default "0" looks up preset_0. getIdentifier returns 0
			// when no such array exists, and getStringArray then throws.
			int arrayid = getApplicationContext()
					.getResources()
					.getIdentifier(
							"preset_"
									+ mPreferences.getString(
											getString(R.string.key_lp_preset),
											"0"), "array",
							getApplicationContext().getPackageName());
			String[] preset = getApplicationContext().getResources()
					.getStringArray(arrayid);
			// The preset array is read by position: [0] seconds between timer ticks, [1] speed,
			// [2] bubble count and [3] direction string.
			wallpaperTiming = Integer.parseInt(preset[0]) * 1000;
			speed = Integer.parseInt(preset[1]);
			bubbleCount = Integer.parseInt(preset[2]);
			bubbleDirection = preset[3];

			// The list is rebuilt so its size equals bubbleCount. Every draw loop indexes up to
			// bubbleCount - 1.
			bubbles.clear();

			for (int i = 0; i < bubbleCount; i++) {
				bubbles.add(GetRandomBubble());
			}
			// Must run after wallpaperTiming is set, because runTimerTask uses it as the period.
			runTimerTask();
			setTouchEventsEnabled(true);
		}

		/**
		 * Bubble 0 moves left by dx and up by dy, and each axis respawns on its own once it
		 * reaches 0. For every other index, even indices move right and odd ones move left, while
		 * multiples of 3 move down by dy and the rest move up by dyStep. For example, index 6
		 * moves right and down, and index 5 moves left and up.
		 */
		void touchEvent(int dx, int dy, int dyStep) {
			int tempx = bubbles.get(0).getX();
			tempx -= dx;
			if (tempx <= 0) {
				bubbles.get(0).setX(bubbles.get(0).getRandomX());
			} else {
				bubbles.get(0).setX(tempx);
			}
			int tempy = bubbles.get(0).getY();
			tempy -= dy;
			if (tempy <= 0) {
				bubbles.get(0).setY(bubbles.get(0).getRandomY());
			} else {
				bubbles.get(0).setY(tempy);
			}

			for (int i = 1; i < bubbleCount; i++) {
				tempx = bubbles.get(i).getX();
				if (i % 2 == 0) {
					tempx += dx;
				} else {
					tempx -= dx;
				}
				bubbles.get(i).setX(tempx);

				tempy = bubbles.get(i).getY();
				if (i % 3 == 0) {
					tempy += dy;
				} else {
					tempy -= dyStep;
				}
				bubbles.get(i).setY(tempy);
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// Speed 1 or 2 uses steps (5,2,1), speed 3 to 5 uses (7,3,2), and anything higher uses
			// (9,4,3). Every MotionEvent is passed on whatever its action, so a drag moves the
			// bubbles once per move event.
			if (speed < 3) {
				touchEvent(5, 2, 1);
			} else if (speed < 6) {
				touchEvent(7, 3, 2);
			} else {
				touchEvent(9, 4, 3);
			}
		}

		/**
		 * Stops the timer thread and the preference listener that onCreate set up, so both must
		 * exist before this runs.
		 */
		public void onDestroy() {
			timer.cancel();
			mPreferences.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
		}

		/**
		 * Posting drawRunner starts a self-rescheduling frame loop. Removing it stops the loop.
		 * Shown, the engine listens to settings again after onDestroy ran in
		 * onSharedPreferenceChanged.
		 */
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				mPreferences.registerOnSharedPreferenceChangeListener(this);
				handler.post(drawRunner);
			} else {
				handler.removeCallbacks(drawRunner);
			}
		}

		/**
		 * Stops the frame loop so no later frame tries to lock a canvas on a surface that is gone.
		 */
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			this.visible = false;
			handler.removeCallbacks(drawRunner);
		}

		/**
		 * Draws a frame whenever the home screen scrolls. Because draw reschedules itself, this
		 * also restarts the loop if it had stopped while the engine was visible.
		 */
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			draw(bubbleDirection);
		}

		/**
		 * Gives each bubble index a fixed path, so paths are repeated rather than random from
		 * frame to frame. Counts from 10 to 14 draw 10 bubbles, 15 to 24 draw 15, and 25 or more
		 * draw 25. Any count below 10 matches no branch, so only the background is drawn.
		 */
		void drawRandom() {
			final SurfaceHolder holder = getSurfaceHolder();

			Canvas c = null;

			r += 15;
			try {
				// The canvas is locked only while visible and while the surface exists. Locking a
				// released surface would fail.
				if (visible && holder.getSurface().isValid()) {

					c = holder.lockCanvas();
					c.drawColor(Color.BLACK);

					if (c != null) {
						// The background is rescaled to the canvas size on every frame, so it
						// fills the screen whatever the bitmap's own size. Passing false turns off
						// filtering.
						Bitmap scaledImage = Bitmap.createScaledBitmap(
								backgroundImage, c.getWidth(), c.getHeight(),
								false);
						c.drawBitmap(scaledImage, 0, 0, null);

						if (bubbleCount >= 10 && bubbleCount < 15) {

							// 1st bubble
							drawCircleCanvasToLeftTop(c, bubbles.get(0));

							// 2nd bubble
							drawCircleCanvasToRightBottom(c, bubbles.get(1));

							// 3rd bubble
							drawCircleCanvasToLeftBottom(c, bubbles.get(2));

							// 4th bubble
							drawCircleCanvasToBottom(c, bubbles.get(3));

							// 5th bubble
							drawCircleCanvasToRightTop(c, bubbles.get(4));

							// 6th bubble
							drawCircleCanvasToRight(c, bubbles.get(5));

							// 7th bubble
							drawCircleCanvasToLeftBottom(c, bubbles.get(6));

							// 8th bubble
							drawCircleCanvasToBottom(c, bubbles.get(7));

							// 9th bubble
							drawCircleCanvasToRightTop(c, bubbles.get(8));

							// 10th bubble
							drawCircleCanvasToRight(c, bubbles.get(9));

						} else if (bubbleCount >= 15 && bubbleCount < 25) {

							// 1st bubble
							drawCircleCanvasToLeftTop(c, bubbles.get(0));

							// 2nd bubble
							drawCircleCanvasToRightBottom(c, bubbles.get(1));

							// 3rd bubble
							drawCircleCanvasToLeftBottom(c, bubbles.get(2));

							// 4th bubble
							drawCircleCanvasToBottom(c, bubbles.get(3));

							// 5th bubble
							drawCircleCanvasToRightTop(c, bubbles.get(4));

							// 6th bubble
							drawCircleCanvasToRight(c, bubbles.get(5));

							// 7th bubble
							drawCircleCanvasToRightBottom(c, bubbles.get(6));

							// 8th bubble
							drawCircleCanvasToUp(c, bubbles.get(7));

							// 9th bubble
							drawCircleCanvasToRight(c, bubbles.get(8));

							// 10th bubble
							drawCircleCanvasToLeft(c, bubbles.get(9));

							// 11th bubble
							drawCircleCanvasToRight(c, bubbles.get(10));

							// 12th bubble
							drawCircleCanvasToRightBottom(c, bubbles.get(11));

							// 13th bubble
							drawCircleCanvasToUp(c, bubbles.get(12));

							// 14th bubble
							drawCircleCanvasToRight(c, bubbles.get(13));

							// 15th bubble
							drawCircleCanvasToLeft(c, bubbles.get(14));

						} else if (bubbleCount >= 25) {

							// 1st bubble
							drawCircleCanvasToLeftTop(c, bubbles.get(0));

							// 2nd bubble
							drawCircleCanvasToRightBottom(c, bubbles.get(1));

							// 3rd bubble
							drawCircleCanvasToLeftBottom(c, bubbles.get(2));

							// 4th bubble
							drawCircleCanvasToBottom(c, bubbles.get(3));

							// 5th bubble
							drawCircleCanvasToRightTop(c, bubbles.get(4));

							// 6th bubble
							drawCircleCanvasToRight(c, bubbles.get(5));

							// 7th bubble
							drawCircleCanvasToRightBottom(c, bubbles.get(6));

							// 8th bubble
							drawCircleCanvasToUp(c, bubbles.get(7));

							// 9th bubble
							drawCircleCanvasToRight(c, bubbles.get(8));

							// 10th bubble
							drawCircleCanvasToLeft(c, bubbles.get(9));

							// 11th bubble
							drawCircleCanvasToLeftTop(c, bubbles.get(10));

							// 12th bubble
							drawCircleCanvasToRightBottom(c, bubbles.get(11));

							// 13th bubble
							drawCircleCanvasToLeftBottom(c, bubbles.get(12));

							// 14th bubble
							drawCircleCanvasToBottom(c, bubbles.get(13));

							// 15th bubble
							drawCircleCanvasToRightTop(c, bubbles.get(14));

							// 16th bubble
							drawCircleCanvasToRight(c, bubbles.get(15));

							// 17th bubble
							drawCircleCanvasToRightBottom(c, bubbles.get(16));

							// 18th bubble
							drawCircleCanvasToUp(c, bubbles.get(17));

							// 19th bubble
							drawCircleCanvasToRight(c, bubbles.get(18));

							// 20th bubble
							drawCircleCanvasToLeft(c, bubbles.get(19));

							// 21st bubble
							drawCircleCanvasToLeftTop(c, bubbles.get(20));

							// 22nd bubble
							drawCircleCanvasToRightBottom(c, bubbles.get(21));

							// 23rd bubble
							drawCircleCanvasToLeftBottom(c, bubbles.get(22));

							// 24th bubble
							drawCircleCanvasToBottom(c, bubbles.get(23));

							// 25th bubble
							drawCircleCanvasToBottom(c, bubbles.get(24));
						}
					}
				}
			} catch (Exception e) {
				Log.e("LiveWallpaperService", "Frame not drawn", e);
			} finally {
				// Unlocking in finally posts the frame even when a draw call throws. Without it
				// the surface would stay locked and later lockCanvas calls would fail.
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			// Removing any pending runner before posting keeps exactly one frame queued, even when
			// the timer, offsets and visibility all post drawRunner.
			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, 10);
			}
		}

		/**
		 * Moves every bubble in the list leftward each frame, then reschedules itself like
		 * drawRandom. The loop bound relies on the list holding bubbleCount entries.
		 */
		void drawLeft() {
			final SurfaceHolder holder = getSurfaceHolder();

			Canvas c = null;

			r += 15;
			try {
				if (visible && holder.getSurface().isValid()) {

					c = holder.lockCanvas();
					c.drawColor(Color.BLACK);

					if (c != null) {
						Bitmap scaledImage = Bitmap.createScaledBitmap(
								backgroundImage, c.getWidth(), c.getHeight(),
								false);
						c.drawBitmap(scaledImage, 0, 0, null);

						for (int i = 0; i < bubbleCount; i++) {
							drawCircleCanvasToLeft(c, bubbles.get(i));
						}
					}
				}
			} catch (Exception e) {
				Log.e("LiveWallpaperService", "Frame not drawn", e);
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, 10);
			}
		}

		/**
		 * Same frame cycle as drawLeft, with every bubble moving right and respawning past
		 * Bubble.width.
		 */
		void drawRight() {
			final SurfaceHolder holder = getSurfaceHolder();

			Canvas c = null;

			r += 15;
			try {
				if (visible && holder.getSurface().isValid()) {

					c = holder.lockCanvas();
					c.drawColor(Color.BLACK);

					if (c != null) {
						Bitmap scaledImage = Bitmap.createScaledBitmap(
								backgroundImage, c.getWidth(), c.getHeight(),
								false);
						c.drawBitmap(scaledImage, 0, 0, null);

						for (int i = 0; i < bubbleCount; i++) {
							drawCircleCanvasToRight(c, bubbles.get(i));
						}
					}
				}
			} catch (Exception e) {
				Log.e("LiveWallpaperService", "Frame not drawn", e);
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, 10);
			}
		}

		/**
		 * Same frame cycle as drawLeft, with every bubble moving upward and respawning once Y
		 * drops below 0.
		 */
		void drawTop() {
			final SurfaceHolder holder = getSurfaceHolder();

			Canvas c = null;

			r += 15;
			try {
				if (visible && holder.getSurface().isValid()) {

					c = holder.lockCanvas();
					c.drawColor(Color.BLACK);

					if (c != null) {
						Bitmap scaledImage = Bitmap.createScaledBitmap(
								backgroundImage, c.getWidth(), c.getHeight(),
								false);
						c.drawBitmap(scaledImage, 0, 0, null);

						for (int i = 0; i < bubbleCount; i++) {
							drawCircleCanvasToUp(c, bubbles.get(i));
						}
					}
				}
			} catch (Exception e) {
				Log.e("LiveWallpaperService", "Frame not drawn", e);
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, 10);
			}
		}

		/**
		 * Same frame cycle as drawLeft, with every bubble moving downward and respawning once Y
		 * passes Bubble.height.
		 */
		void drawBottom() {
			final SurfaceHolder holder = getSurfaceHolder();

			Canvas c = null;

			r += 15;
			try {
				if (visible && holder.getSurface().isValid()) {

					c = holder.lockCanvas();
					c.drawColor(Color.BLACK);

					if (c != null) {
						Bitmap scaledImage = Bitmap.createScaledBitmap(
								backgroundImage, c.getWidth(), c.getHeight(),
								false);
						c.drawBitmap(scaledImage, 0, 0, null);

						for (int i = 0; i < bubbleCount; i++) {
							drawCircleCanvasToBottom(c, bubbles.get(i));
						}
					}
				}
			} catch (Exception e) {
				Log.e("LiveWallpaperService", "Frame not drawn", e);
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, 10);
			}
		}

		/**
		 * Adds speed to both X and Y, so with speed 2 a bubble at (100,50) moves to (102,52). It
		 * respawns only when both coordinates are past the right and bottom edges at once, so a
		 * bubble past one edge keeps moving off-screen.
		 */
		private void drawCircleCanvasToRightBottom(Canvas c, Bubble bubble) {
			if ((bubble.getX() > Bubble.width) && (bubble.getY() > Bubble.height)) {
				bubble.setX(bubble.getRandomX());
				bubble.setY(bubble.getRandomY());
			} else {
				int tmpx = bubble.getX();
				tmpx += speed;
				bubble.setX(tmpx);

				int tmpy = bubble.getY();
				tmpy += speed;
				bubble.setY(tmpy);
			}
			c.drawBitmap(bubble.getImage(), bubble.getX(), bubble.getY(), null);
		}

		/**
		 * Subtracts speed from both axes and respawns at Bubble's end positions only when X and Y
		 * are both below 0.
		 */
		private void drawCircleCanvasToLeftTop(Canvas c, Bubble bubble) {
			if ((bubble.getX() < 0) && (bubble.getY() < 0)) {
				bubble.setX(bubble.getRandomXend());
				bubble.setY(bubble.getRandomYend());
			} else {
				int tmpx = bubble.getX();
				tmpx -= speed;
				bubble.setX(tmpx);
				int tmpy = bubble.getY();
				tmpy -= speed;
				bubble.setY(tmpy);
			}
			c.drawBitmap(bubble.getImage(), bubble.getX(), bubble.getY(), null);
		}

		/**
		 * Moves left and down together, respawning only when X is below 0 and Y is past
		 * Bubble.height at the same time.
		 */
		private void drawCircleCanvasToLeftBottom(Canvas c, Bubble bubble) {
			if ((bubble.getX() < 0) && (bubble.getY() > Bubble.height)) {
				bubble.setX(bubble.getRandomXend());
				bubble.setY(bubble.getRandomY());
			} else {
				int tmpx = bubble.getX();
				tmpx -= speed;
				bubble.setX(tmpx);
				int tmpy = bubble.getY();
				tmpy += speed;
				bubble.setY(tmpy);
			}
			c.drawBitmap(bubble.getImage(), bubble.getX(), bubble.getY(), null);
		}

		private void drawCircleCanvasToBottom(Canvas c, Bubble bubble) {
			// Y may reach Bubble.height plus speed before the respawn, because the check allows
			// equality and then adds speed.
			if (bubble.getY() <= Bubble.height) {
				int tmpy = bubble.getY();
				tmpy += speed;
				bubble.setY(tmpy);
			} else {
				bubble.setX(bubble.getRandomXany());
				bubble.setY(bubble.getRandomY());
			}
			c.drawBitmap(bubble.getImage(), bubble.getX(), bubble.getY(), null);
		}

		/**
		 * Moves right and up, respawning only when X is past Bubble.width and Y is below 0 at
		 * once.
		 */
		private void drawCircleCanvasToRightTop(Canvas c, Bubble bubble) {
			if ((bubble.getX() > Bubble.width) && (bubble.getY() < 0)) {
				bubble.setX(bubble.getRandomX());
				bubble.setY(bubble.getRandomYend());
			} else {
				int tmpx = bubble.getX();
				tmpx += speed;
				bubble.setX(tmpx);
				int tmpy = bubble.getY();
				tmpy -= speed;
				bubble.setY(tmpy);
			}
			c.drawBitmap(bubble.getImage(), bubble.getX(), bubble.getY(), null);
		}

		private void drawCircleCanvasToRight(Canvas c, Bubble bubble) {
			// Only X changes while moving, so each bubble keeps its respawn height until it leaves
			// the right edge.
			if (bubble.getX() <= Bubble.width) {
				int tmpx = bubble.getX();
				tmpx += speed;
				bubble.setX(tmpx);
			} else {
				bubble.setX(bubble.getRandomX());
				bubble.setY(bubble.getRandomYany());
			}
			c.drawBitmap(bubble.getImage(), bubble.getX(), bubble.getY(), null);
		}

		private void drawCircleCanvasToUp(Canvas c, Bubble bubble) {
			// Y steps down by speed until it goes negative. The next frame then respawns the
			// bubble at an end Y and an X from Bubble's random getter.
			if (bubble.getY() >= 0) {
				int tmpy = bubble.getY();
				tmpy -= speed;
				bubble.setY(tmpy);
			} else {
				bubble.setX(bubble.getRandomXany());
				bubble.setY(bubble.getRandomYend());
			}
			c.drawBitmap(bubble.getImage(), bubble.getX(), bubble.getY(), null);
		}

		private void drawCircleCanvasToLeft(Canvas c, Bubble bubble) {
			// The bubble slides left until X is negative, then respawns at an end X with a Y from
			// Bubble's random getter.
			if (bubble.getX() >= 0) {
				int tmpx = bubble.getX();
				tmpx -= speed;
				bubble.setX(tmpx);
			} else {
				bubble.setX(bubble.getRandomXend());
				bubble.setY(bubble.getRandomYany());
			}
			c.drawBitmap(bubble.getImage(), bubble.getX(), bubble.getY(), null);
		}

		@SuppressWarnings("unused")
		private void rotateAndTranslate(Canvas c, Bubble bubble) {
			Matrix matrix = new Matrix();
			// Angle grows with the millisecond within the current second, scaled to 60 degrees
			// times speed. For example, at 500 ms with speed 2 the angle is 0.5 × 60 × 2 = 60.
			// Rotation is about the image centre before the move to the bubble's position.
			float angle = (System.currentTimeMillis() % 1000) / 1000.0f * 60.0f
					* speed;
			matrix.postRotate(angle, bubble.getImage().getWidth() / 2, bubble
					.getImage().getHeight() / 2);
			matrix.postTranslate(bubble.getX(), bubble.getY());

			c.drawBitmap(bubble.getImage(), matrix, null);
		}

		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {

			// Rereads the whole preset on any key change and rebuilds the bubble list. Any preset
			// values replace those from before, even when the changed key is unrelated.
			int arrayid = getApplicationContext()
					.getResources()
					.getIdentifier(
							"preset_"
									+ mPreferences.getString(
											getString(R.string.key_lp_preset),
											"0"), "array",
							getApplicationContext().getPackageName());
			String[] preset = getApplicationContext().getResources()
					.getStringArray(arrayid);
			wallpaperTiming = Integer.parseInt(preset[0]) * 1000;
			speed = Integer.parseInt(preset[1]);
			bubbleCount = Integer.parseInt(preset[2]);
			bubbleDirection = preset[3];

			bubbles.clear();

			for (int i = 0; i < bubbleCount; i++) {
				bubbles.add(GetRandomBubble());
			}

			int oldtime = wallpaperTiming;
			// The timing key then overrides the preset period. The Timer is rebuilt only if the
			// result differs from the preset value just read. A cancelled Timer cannot accept new
			// tasks, so runTimerTask creates a fresh one.
			wallpaperTiming = Integer.parseInt(sharedPreferences.getString(
					getString(R.string.key_lp_timing), "10")) * 1000;

			if (wallpaperTiming != oldtime) {
				timer.cancel();
				runTimerTask();
			}

			// The background key is applied after the timing change, so a manual choice replaces
			// any image the timer set.
			setBackGroundImage(sharedPreferences);

			// Drawing continues only while the preview flag is set. Otherwise the timer and frame
			// loop stop and the engine's onDestroy runs, so it listens no more until it is shown.
			this.visible = WallpaperActivity.inPreviewMode;
			if (this.visible) {
				handler.post(drawRunner);
			} else {
				timer.cancel();
				handler.removeCallbacks(drawRunner);
				onDestroy();
			}
		}

		/**
		 * Runs immediately, then every wallpaperTiming ms on the Timer's own thread, and hands each
		 * frame to the main thread, where the frame loop, touches and settings use the bubbles. When
		 * isChangeWallpaper is set, i steps through 0..9 and wraps after the increment, so
		 * setBitmap only ever sees 0..9 and cycles the ten backgrounds.
		 */
		public void runTimerTask() {
			task = new TimerTask() {
				int i = 0;

				@Override
				public void run() {
					if (isChangeWallpaper) {
						setBitmap(i);
						i++;
					}
					if (i == 10) {
						i = 0;
					}
					handler.post(drawRunner);
				}
			};
			timer = new Timer();
			timer.schedule(task, 0, wallpaperTiming);
		}

		/**
		 * The stored value "0" to "9" selects backgrounds w1 to w10. Other numbers leave the
		 * current image, and text that is not a number makes parseInt throw.
		 */
		public void setBackGroundImage(SharedPreferences prefs) {
			int value = Integer.parseInt(prefs.getString(
					getString(R.string.key_lp_wall), "0"));
			setBitmap(value);
		}

		/**
		 * Any direction string other than the four named ones, including an unexpected preset
		 * value, falls through to the mixed paths of drawRandom.
		 */
		private void draw(String bubbleDirection) {
			if (bubbleDirection.equals("left")) {
				drawLeft();
			} else if (bubbleDirection.equals("right")) {
				drawRight();
			} else if (bubbleDirection.equals("top")) {
				drawTop();
			} else if (bubbleDirection.equals("bottom")) {
				drawBottom();
			} else {
				drawRandom();
			}
		}

		/**
		 * Decodes a new bitmap on each call, replacing the reference the draw methods scale from.
		 * Indices outside 0 to 9 keep the previous image.
		 */
		private void setBitmap(int i) {
			switch (i) {
			case 0:
				backgroundImage = BitmapFactory.decodeResource(getResources(),
						R.drawable.w1);
				break;
			case 1:
				backgroundImage = BitmapFactory.decodeResource(getResources(),
						R.drawable.w2);
				break;
			case 2:
				backgroundImage = BitmapFactory.decodeResource(getResources(),
						R.drawable.w3);
				break;
			case 3:
				backgroundImage = BitmapFactory.decodeResource(getResources(),
						R.drawable.w4);
				break;
			case 4:
				backgroundImage = BitmapFactory.decodeResource(getResources(),
						R.drawable.w5);
				break;
			case 5:
				backgroundImage = BitmapFactory.decodeResource(getResources(),
						R.drawable.w6);
				break;
			case 6:
				backgroundImage = BitmapFactory.decodeResource(getResources(),
						R.drawable.w7);
				break;
			case 7:
				backgroundImage = BitmapFactory.decodeResource(getResources(),
						R.drawable.w8);
				break;
			case 8:
				backgroundImage = BitmapFactory.decodeResource(getResources(),
						R.drawable.w9);
				break;
			case 9:
				backgroundImage = BitmapFactory.decodeResource(getResources(),
						R.drawable.w10);
				break;
			default:
				break;
			}
		}

	}
}
