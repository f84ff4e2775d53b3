package com.VALDARIO.LWP;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Random;

/**
 * One bubble image and its place on the screen. The screen size is shared by all bubbles and set
 * once by setHeightWidth.
 */
public class Bubble {
    static int width, height;
    private static Resources resources;
    private static final Random random = new Random();

    private final Bitmap image;
    private int x, y;

    /**
     * Keeps the screen size in pixels and the resources that the constructor loads images from.
     */
    static void setHeightWidth(Context context) {
        resources = context.getResources();
        width = resources.getDisplayMetrics().widthPixels;
        height = resources.getDisplayMetrics().heightPixels;
    }

    /**
     * The drawable scaled to imageWidth x imageHeight, at a random place on the screen.
     */
    Bubble(int imageWidth, int imageHeight, int drawableId) {
        image = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, drawableId),
                imageWidth, imageHeight, true);
        x = getRandomXany();
        y = getRandomYany();
    }

    int getX() {
        return x;
    }

    void setX(int x) {
        this.x = x;
    }

    int getY() {
        return y;
    }

    void setY(int y) {
        this.y = y;
    }

    Bitmap getImage() {
        return image;
    }

    /** Just off the left edge, where a bubble moving right comes in. */
    int getRandomX() {
        return -1 - random.nextInt(image.getWidth());
    }

    /** Just off the top edge, where a bubble moving down comes in. */
    int getRandomY() {
        return -1 - random.nextInt(image.getHeight());
    }

    /** Just off the right edge, where a bubble moving left comes in. */
    int getRandomXend() {
        return width + 1 + random.nextInt(image.getWidth());
    }

    /** Just off the bottom edge, where a bubble moving up comes in. */
    int getRandomYend() {
        return height + 1 + random.nextInt(image.getHeight());
    }

    /** Anywhere across the screen's width. */
    int getRandomXany() {
        return random.nextInt(width);
    }

    /** Anywhere across the screen's height. */
    int getRandomYany() {
        return random.nextInt(height);
    }
}
