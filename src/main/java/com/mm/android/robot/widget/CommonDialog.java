/*
 * Full-screen themed dialog built through a fluent Builder that inflates a shared layout with an
 * optional title, message and up to two buttons. create() hides the title, the message and each
 * button whose text is empty. It wires button taps to DialogInterface listeners, passing the
 * dialog and the button constant. show() then stretches the window to fill the screen.
 */
package com.mm.android.robot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.robot.R;

public class CommonDialog extends Dialog {
    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show, setting both width and height to
        // MATCH_PARENT.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    public static class Builder {
        private Context context;
        private String messageText;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Applied as the gravity of the layout's root LinearLayout; it defaults to center.
         */
        private int gravity = Gravity.CENTER;
        private String titleText;
        /**
         * When non-null, create() puts this view in the content area in place of the message.
         */
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from a string resource
         */
        public Builder setMessage(int message) {
            // getText returns a CharSequence, so this cast needs a plain string resource.
            messageText = (String) context.getText(message);
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Set the positive button resource and its listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            // A button with text but a null listener is still shown, but no click handler is
            // attached.
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and its listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setTitle(int titleId) {
            this.titleText = (String) context.getText(titleId);
            return this;
        }

        public CommonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CommonDialog dialog = new CommonDialog(context, R.style.Dialog);
            // Inflated without a parent and then added to the dialog with MATCH_PARENT in both
            // directions.
            View layout = inflater.inflate(R.layout.robot_common_dialog, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            LinearLayout rootView = layout.findViewById(R.id.common_dialog_root);
            TextView titleView = layout.findViewById(R.id.common_dialog_title);
            TextView messageView = layout.findViewById(R.id.common_dialog_message);
            TextView positiveButton = layout.findViewById(R.id.common_dialog_positive);
            TextView negativeButton = layout.findViewById(R.id.common_dialog_negative);
            rootView.setGravity(gravity);
            // A null or empty title hides the title view.
            if (TextUtils.isEmpty(titleText)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(titleText);
            }
            // The content area takes contentView first, then a non-empty message; otherwise the
            // message view is hidden.
            if (contentView != null) {
                LinearLayout contentLayout = layout.findViewById(R.id.common_dialog_content);
                contentLayout.removeAllViews();
                contentLayout.addView(contentView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (!TextUtils.isEmpty(messageText)) {
                messageView.setText(messageText);
            } else {
                messageView.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(positiveText)) {
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setText(positiveText);
                if (positiveListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The listener receives this dialog and BUTTON_POSITIVE. The tap does
                            // not dismiss the dialog by itself.
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            }
            if (TextUtils.isEmpty(negativeText)) {
                negativeButton.setVisibility(View.GONE);
            } else {
                negativeButton.setText(negativeText);
                if (negativeListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Mirrors the positive button and passes BUTTON_NEGATIVE; dismissing
                            // is also left to the listener.
                            negativeListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }
            // Makes the inflated layout the window's content before the dialog is returned
            // unshown.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
