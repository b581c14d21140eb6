/*
 * Builds a white vertical drop-down menu with one tappable text row for each key type in the list,
 * in list order. A tap closes the menu and then passes that row's key type to the listener set
 * with setListener. PopWindowFactory creates it and shows it under the anchor.
 */
package com.mm.android.blelockmodule.view.popwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.blelockmodule.R;
import com.mm.android.mobilecommon.base.BasePopupWindow;

import java.util.List;

/** The add-key menu under the title: one row per key type (1 password, 2 card, 3 fingerprint, 5 face). */
public class KeyPopWindow extends BasePopupWindow {
    public interface KeyPopWindowListener {
        void openKeySetting(int index);
    }

    /**
     * Set after construction; while it is null a tap only closes the menu.
     */
    private KeyPopWindowListener listener;

    KeyPopWindow(Activity activity, List<Integer> keyTypes) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout menu = (LinearLayout) getContentView();
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xFFFFFFFF);
        for (final Integer type : keyTypes) {
            TextView row = new TextView(activity);
            row.setPadding(40, 30, 40, 30);
            row.setText(textOf(type));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        // Passes the row's key type value (for example 3 for the fingerprint row),
                        // not the row's position in the list.
                        listener.openKeySetting(type);
                    }
                }
            });
            menu.addView(row);
        }
    }

    /**
     * Any type other than 2, 3 or 5, including 1, falls to the password text.
     */
    private static int textOf(int type) {
        switch (type) {
            case 2:
                return R.string.ble_lock_key_add_card;
            case 3:
                return R.string.ble_lock_key_add_fingerprint;
            case 5:
                return R.string.ble_lock_key_add_face;
            default:
                return R.string.ble_lock_key_add_password;
        }
    }

    public void setListener(KeyPopWindowListener listener) {
        this.listener = listener;
    }
}
