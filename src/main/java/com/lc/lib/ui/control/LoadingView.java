/*
 * Shows a spinner with a line of text below it, both centred in a vertical layout. setLoadingMsg
 * only changes the text, and getView hands back this layout itself for whoever places it on
 * screen.
 */
package com.lc.lib.ui.control;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lc.btl.base.LoadingView2;

/**
 * Loading indicator of a screen: a spinner above its message.
 */
public class LoadingView extends LinearLayout implements LoadingView2 {
    private final TextView messageView;

    public LoadingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        messageView = new TextView(context);
        addView(messageView);
    }

    @Override
    public void setLoadingMsg(String msg) {
        // The message stays empty until this is called.
        messageView.setText(msg);
    }

    @Override
    public View getView() {
        return this;
    }
}
