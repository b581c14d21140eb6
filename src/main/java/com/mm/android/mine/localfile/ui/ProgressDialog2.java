/*
 * Wraps the inflated localfile_progress_dialog layout in a focusable, full-width PopupWindow with
 * one text line and a bar scaled 0 to 100. The owner feeds it fractions through setProgress and
 * learns of its closing through setDismissListener.
 */
package com.mm.android.mine.localfile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.mine.R;

/** Popup showing the progress of an export; closing it (back or outside) cancels the export. */
public class ProgressDialog2 extends PopupWindow {

    public interface DismissListener {
        void onDismiss();
    }

    private final TextView messageView;
    private final ProgressBar progressBar;

    public ProgressDialog2(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.localfile_progress_dialog, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View root = getContentView();
        messageView = root.findViewById(R.id.localfile_progress_message);
        progressBar = root.findViewById(R.id.localfile_progress_bar);
        progressBar.setMax(100);
    }

    public void setDismissListener(final DismissListener listener) {
        // Replaces any dismiss listener set before, and runs on every dismiss, whether the owner
        // or the user closed the popup.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setFileName(String name) {
        // Shares the text view with setMessage, so whichever is called last is shown.
        messageView.setText(name);
    }

    /** percent from 0 to 1. */
    public void setProgress(float percent) {
        // Scales the fraction to the bar's maximum, so 0.375 becomes 38 after rounding.
        progressBar.setProgress(Math.round(percent * 100));
    }
}
