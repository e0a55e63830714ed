package com.ge.keypad.support;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a block on the main thread after a delay; callable from any thread.
 */
public class MainThread {
    public static void runAfter(long millis, final MainRunBlock block) {
        // The Handler is bound to the main looper, so the block runs there whichever thread posts
        // it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                block.perform();
            }
        }, millis);
    }
}
