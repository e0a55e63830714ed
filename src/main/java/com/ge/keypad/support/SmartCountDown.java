package com.ge.keypad.support;

import android.os.Handler;

/**
 * Countdown driven by a Handler on the thread that creates the instance. That thread needs a
 * Looper. tick() runs once per interval; finished() runs once the time is used up; stopped() runs
 * on the first scheduled run after stop().
 */
public abstract class SmartCountDown {

    /**
     * Created at construction time, so the Handler binds to the constructing thread's Looper.
     */
    private final Handler handler = new Handler();
    private long millisInFuture;// The amount of time until the timer expires
    private long countDownInterval;
    private boolean running;

    public abstract void tick();    //Callback for each tick

    public abstract void finished();

    public void stopped() {

    }

    public SmartCountDown(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        running = false;
    }

    //Triggers a stop on the timer
    public void stop() {
        running = false;
    }

    public boolean isValid() {
        return running;
    }

    //Starts the timer
    public SmartCountDown start() {
        running = true;
        // A run still scheduled from an earlier start is dropped, so only one tick chain runs.
        handler.removeCallbacksAndMessages(null);
        initialize();

        return this;
    }

    private void initialize() {
        Runnable ticker = new Runnable() {
            public void run() {
                // stop() only clears the flag, so stopped() fires on the next scheduled tick
                // rather than at once.
                if (!running) {
                    stopped();
                } else if (millisInFuture <= 0) {
                    running = false;
                    finished();
                } else {
                    tick();
                    // Shortens the last wait to what remains. Example: 1000 ms left with a 300 ms
                    // interval gives waits of 300, 300, 300 and then 100.
                    if (millisInFuture < countDownInterval) {
                        // Wait out the remaining time
                        long remaining = millisInFuture;
                        millisInFuture = 0;
                        handler.postDelayed(this, remaining);
                    } else {
                        millisInFuture -= countDownInterval;
                        handler.postDelayed(this, countDownInterval);
                    }
                }
            }
        };
        //No callback on first run
        millisInFuture -= countDownInterval;
        handler.postDelayed(ticker, countDownInterval);
    }
}
