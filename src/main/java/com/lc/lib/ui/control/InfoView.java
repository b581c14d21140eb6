/*
 * Builds a vertical, centred status layout in code and fills it on each show call. The icon is
 * hidden when the resource id is not positive, and the message is hidden when null or empty. Each
 * ActionButton gets one plain button whose click calls that action. Each call replaces the buttons
 * left by the previous call.
 */
package com.lc.lib.ui.control;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.btl.base.StatusView;

import core.common.base.widget.ActionButton;

/**
 * Status page of a screen: an icon, a title, an optional message and a row of action buttons.
 */
public class InfoView extends LinearLayout implements StatusView {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout buttonsView;

    public InfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        buttonsView = new LinearLayout(context);
        buttonsView.setGravity(Gravity.CENTER);
        addView(iconView);
        addView(titleView);
        addView(messageView);
        addView(buttonsView);
    }

    @Override
    public void showMessage(String title, int icon, ActionButton... listeners) {
        // Passes a null message, so only the icon, title and buttons show.
        showMessageWithTitle(title, null, icon, listeners);
    }

    @Override
    public void showMessageWithTitle(String title, String message, int icon, ActionButton... listeners) {
        // Resource ids are positive, so 0 or a negative value means no icon; GONE makes the view
        // take no space.
        if (icon > 0) {
            iconView.setImageResource(icon);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
        titleView.setText(title);
        messageView.setText(message);
        messageView.setVisibility(message == null || message.isEmpty() ? GONE : VISIBLE);
        // Clears the old buttons first; without this, repeated calls would stack buttons from
        // every earlier call.
        buttonsView.removeAllViews();
        if (listeners != null) {
            // A null array passed explicitly leaves the row empty.
            for (final ActionButton action : listeners) {
                Button button = new Button(getContext());
                button.setText(action.getText());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.onClick();
                    }
                });
                buttonsView.addView(button);
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
