/*
 * Keeps one shared 60-second countdown that reports each one-second tick and the finish to a
 * TimeListener. Callers chain setTimerListener(...).startTimer(), and the listener must be set
 * before the start because the timer keeps the listener it was started with. The single INSTANCE
 * is shared, so a second screen starting the timer cancels the first screen's countdown.
 */
package com.zenlerix.money.mimi.utils;

import android.os.CountDownTimer;

/**
 * 60 s countdown for the SMS code button, ticking every second. Each start cancels the running
 * timer and begins a new one.
 */
public class CountDownManager {

    private static final CountDownManager INSTANCE = new CountDownManager();
    private TimeListener listener;
    private CountDownTimer timer;

    public static CountDownManager getInstance() {
        return INSTANCE;
    }

    public CountDownManager setTimerListener(TimeListener listener) {
        this.listener = listener;
        return this;
    }

    public void startTimer() {
        // Cancelling first stops an earlier countdown from still calling its listener alongside
        // the new one.
        if (timer != null) {
            timer.cancel();
        }
        // Captured at start, so a later setTimerListener call only affects the next startTimer,
        // not the running countdown.
        final TimeListener l = listener;
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                l.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                l.onFinish();
            }
        };
        timer.start();
    }

    public interface TimeListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
