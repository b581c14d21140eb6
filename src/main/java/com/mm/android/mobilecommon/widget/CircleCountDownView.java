/*
 * Counts down a set number of seconds (120 unless setCountdownTime changes it) with an Android
 * CountDownTimer. Each second it writes the whole seconds left as the view's text, and once the
 * time is up it calls the listener; startCountDown and stopCountDown just forward to start and
 * stop.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A countdown that shows the seconds left and tells its listener when they run out.
 */
public class CircleCountDownView extends TextView {
    public interface CountDownListener {
        default void onCountDownEnd() {
        }
    }

    private static final int DEFAULT_SECONDS = 120;
    private int seconds = DEFAULT_SECONDS;
    private CountDownListener listener;
    private CountDownTimer timer;

    public CircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void setCountdownTime(int seconds) {
        this.seconds = seconds;
    }

    public void start() {
        // Cancels any running timer first, so a restart never leaves two timers writing the text.
        stop();
        setText(String.valueOf(seconds));
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds, rounded down: 119,400 ms left shows 119.
                setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                setText("0");
                // Cleared so that a stop after the end does nothing; stop itself never calls the
                // listener.
                timer = null;
                if (listener != null) {
                    listener.onCountDownEnd();
                }
            }
        }.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void startCountDown() {
        start();
    }

    public void stopCountDown() {
        stop();
    }
}
