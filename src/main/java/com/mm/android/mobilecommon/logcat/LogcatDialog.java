/*
 * Shows the most recent lines of the log in a scrolling text view. Each show starts a background
 * thread that runs logcat, collects its output and posts the text back to the main thread;
 * onCreate must have built the view before that post arrives.
 */
package com.mm.android.mobilecommon.logcat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** Shows the last lines of this process's log (a debugging aid opened from the web pages). */
public class LogcatDialog extends Dialog {
    /**
     * Passed to logcat's -t option, so at most this many of the latest lines are shown.
     */
    private static final int LINES = 300;
    private TextView logView;

    public LogcatDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(getContext());
        // Created in onCreate, which runs during the first super.show(), so it exists before the
        // reading thread posts its text.
        logView = new TextView(getContext());
        logView.setTextSize(10);
        scroll.addView(logView);
        setContentView(scroll);
    }

    @Override
    public void show() {
        // Called before the thread starts, so the view is built before logView is used.
        super.show();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder text = new StringBuilder();
                try {
                    // -d dumps the log and exits instead of following it, so the read loop below
                    // reaches the end of the stream and the thread finishes.
                    Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-t", String.valueOf(LINES)});
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            text.append(line).append('\n');
                        }
                    }
                } catch (IOException e) {
                    // On failure the dialog shows the error message instead of log lines.
                    text.append(e.getMessage());
                }
                // TextView may only be touched on the main thread, so the text is posted there.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        logView.setText(text);
                    }
                });
            }
        }).start();
    }
}
