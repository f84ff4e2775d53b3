/*
 * Background service that cycles the static system wallpaper through three drawables on a timer.
 * onCreate builds the Timer and the WallpaperManager. onStartCommand schedules a repeating task
 * that sets the next bitmap, starting immediately and repeating every second. onDestroy cancels
 * the timer. nextImage and drawable are fields written from the timer thread.
 */
package com.VALDARIO.LWP;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.VALDARIO.LWPHelper.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Wallpaper extends Service {
    Timer mytimer;
    Drawable drawable;
    WallpaperManager wpm;

    /**
     * Timer delay and period in milliseconds: the first change happens at once, then one follows
     * each second.
     */
    int initialStart = 0, interval = 1000;

    /**
     * Returning null means clients cannot bind; the service is only started.
     */
    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }

    int nextImage = 1;
    @Override
    public void onCreate()
    {
        super.onCreate();

        mytimer=new Timer();
        wpm = WallpaperManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Each start command schedules another task on the same timer. Two starts give two tasks
        // that both change the wallpaper and both advance nextImage.
        mytimer.schedule(new TimerTask() {
            @Override
            public void run()
            {
                // nextImage cycles 1, 2, 3, 1. Any value other than 1 or 2 shows w3 and resets the
                // counter to 1.
                if(nextImage==1)
                {
                    drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.w1);
                    nextImage = 2;
                }
                else if(nextImage==2)
                {
                    drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.w2);
                    nextImage = 3;
                }
                else
                {
                    drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.w3);
                    nextImage = 1;
                }

                // The cast requires these drawables to be bitmap resources. Any other drawable
                // type throws ClassCastException on the timer thread.
                Bitmap wallpaper = ((BitmapDrawable)drawable).getBitmap();

                try {
                    wpm.setBitmap(wallpaper);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        },initialStart,interval);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy()
    {
        // Cancelling the Timer discards the tasks scheduled by every start command and ends the
        // timer's thread.
        mytimer.cancel();
        super.onDestroy();
    }
}
