package com.android.xlw.singledata.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The play timer: while it runs it stores the current time every few seconds, so that a run that
 * dies without exiting can be traced at the next login.
 */
public class PlayTimer {
    private static final long PERIOD = 5000;
    private static Handler handler;
    private static Runnable tick;

    /** Starts the timer, replacing one that runs. */
    public static void start(final Context context) {
        // Stopping first keeps two ticks from running side by side.
        stop();
        // Ticks run on the main thread, whatever thread calls start.
        handler = new Handler(Looper.getMainLooper());
        tick = new Runnable() {
            @Override
            public void run() {
                PrefsUtil.saveTimerTime(context);
                handler.postDelayed(this, PERIOD);
            }
        };
        // The first tick is stored at once, so the stored time trails the real end by at most
        // PERIOD, 5 s.
        tick.run();
    }

    /** Stops the timer. */
    public static void stop() {
        if (tick != null) {
            // handler is set together with tick in start, so it is not null here.
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
