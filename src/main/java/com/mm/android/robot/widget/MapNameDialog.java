package com.mm.android.robot.widget;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mm.android.robot.R;

/**
 * Asks for a name (of a map or a room): one text field, Cancel and OK. OK hands the text to the
 * listener, which closes the dialog when it takes the name.
 */
public class MapNameDialog extends AlertDialog {
    /** The callers override one of the two names. */
    public abstract static class OnNameConfirmListener {
        public void onConfirm(String name) {
            onNameConfirm(name);
        }

        public void onNameConfirm(String name) {
        }
    }

    private final EditText nameText;
    private OnNameConfirmListener listener;

    public MapNameDialog(Context context) {
        super(context);
        nameText = new EditText(context);
        nameText.setSingleLine();
        nameText.setHint(R.string.sweeper_region_devision_rename_placeholder);
        LinearLayout box = new LinearLayout(context);
        box.setPadding(48, 24, 48, 0);
        box.addView(nameText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setView(box);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.common_cancel), (dialog, which) -> dismiss());
        // Set here and replaced in onCreate so that OK does not close the dialog by itself.
        setButton(BUTTON_POSITIVE, context.getString(R.string.common_confirm), (dialog, which) -> {
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getButton(BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(nameText.getText().toString().trim());
            }
        });
    }

    public void setOnNameConfirmListener(OnNameConfirmListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setDefaultName(String name) {
        setName(name);
    }
}
