/*
 * Inflates its three buttons from localfile_action_bar into itself and forwards each click to one
 * ActionBarListener method, matching the clicked view by identity. The host sets the listener,
 * toggles which buttons show and which are enabled, and calls release to drop its references,
 * after which clicks do nothing.
 */
package com.mm.android.mine.localfile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.mine.R;

/** The bar under the local-file grid in edit mode: share, export and delete the selected files. */
public class FileActionBar extends LinearLayout implements View.OnClickListener {

    public interface ActionBarListener {
        void onConvertRequested();

        void onDeleteRequested();

        void onShareRequested();
    }

    private final View shareButton;
    private final View convertButton;
    private final View deleteButton;
    private ActionBarListener listener;
    private FragmentActivity activity;

    public FileActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes this bar the parent of the layout, so the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.localfile_action_bar, this, true);
        shareButton = findViewById(R.id.localfile_action_share);
        convertButton = findViewById(R.id.localfile_action_convert);
        deleteButton = findViewById(R.id.localfile_action_delete);
        shareButton.setOnClickListener(this);
        convertButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    public void setFragmentActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setOnActionBarClickListener(ActionBarListener listener) {
        this.listener = listener;
    }

    /** Visibility (View.VISIBLE/GONE) of the export and share buttons. */
    public void configureButtons(int convertVisibility, int shareVisibility) {
        // The delete button is not affected and stays as the layout shows it.
        convertButton.setVisibility(convertVisibility);
        shareButton.setVisibility(shareVisibility);
    }

    /** The buttons work only with a selection. */
    public void setBtnState(boolean enabled) {
        // Enables or disables all three together; setShareBtnState can afterwards change share
        // alone.
        shareButton.setEnabled(enabled);
        convertButton.setEnabled(enabled);
        deleteButton.setEnabled(enabled);
    }

    public void setShareBtnState(boolean enabled) {
        shareButton.setEnabled(enabled);
    }

    public void release() {
        listener = null;
        activity = null;
    }

    @Override
    public void onClick(View v) {
        // Clicks before setOnActionBarClickListener or after release are dropped.
        if (listener == null) {
            return;
        }
        if (v == shareButton) {
            listener.onShareRequested();
        } else if (v == convertButton) {
            listener.onConvertRequested();
        } else if (v == deleteButton) {
            listener.onDeleteRequested();
        }
    }
}
