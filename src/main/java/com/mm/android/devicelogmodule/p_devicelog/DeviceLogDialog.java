/*
 * Wraps an AlertDialog in a DialogFragment built from a Builder. The fragment keeps the Builder
 * and reads it only in onCreateDialog, where a resource id of 0 leaves out that title, message or
 * button. Button clicks pass through listener() so callers receive this fragment and not the raw
 * DialogInterface. The outside-touch setting lives in a field so it works whether it is set before
 * or after the dialog exists.
 */
package com.mm.android.devicelogmodule.p_devicelog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** The confirm and message dialog of the device-log pages: a title, a message and up to two buttons. */
public class DeviceLogDialog extends DialogFragment {
    /**
     * which is the AlertDialog button constant passed to the click, for example
     * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public interface ButtonListener {
        void onClick(DeviceLogDialog dialog, int which);
    }

    /**
     * Held only in memory and never written to a Bundle. A fragment recreated by the system
     * therefore has it null, which onCreateDialog handles.
     */
    private Builder builder;
    private boolean canceledOnTouchOutside = true;

    /**
     * Applies at once if the dialog already exists. Otherwise the value waits in the field for
     * onCreateDialog.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (builder == null) {
            // re-created without its builder: nothing to show
            setShowsDialog(false);
            return super.onCreateDialog(savedInstanceState);
        }
        // Makes the fragment's back-key and outside cancel follow the builder, which defaults to
        // true.
        setCancelable(builder.cancelable);
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        if (builder.titleRes != 0) {
            alert.setTitle(builder.titleRes);
        }
        if (builder.messageRes != 0) {
            alert.setMessage(builder.messageRes);
        }
        // A button appears only when its text resource is non-zero. Its listener may be null, and
        // then the click only dismisses, as AlertDialog buttons do.
        if (builder.negativeRes != 0) {
            alert.setNegativeButton(builder.negativeRes, listener(builder.negativeListener));
        }
        if (builder.positiveRes != 0) {
            alert.setPositiveButton(builder.positiveRes, listener(builder.positiveListener));
        }
        Dialog dialog = alert.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    /**
     * The wrapper absorbs a null listener, so setNegativeButton or setPositiveButton can be given
     * null safely.
     */
    private DialogInterface.OnClickListener listener(final ButtonListener buttonListener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (buttonListener != null) {
                    buttonListener.onClick(DeviceLogDialog.this, which);
                }
            }
        };
    }

    /**
     * Every resource id starts at 0, meaning it is left out, and cancelable starts true. Each
     * setter returns the builder for chaining.
     */
    public static class Builder {
        private int titleRes;
        private int messageRes;
        private boolean cancelable = true;
        private int negativeRes;
        private int positiveRes;
        private ButtonListener negativeListener;
        private ButtonListener positiveListener;

        public Builder(Context context) {
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setMessage(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setNegativeButton(int textRes, ButtonListener listener) {
            negativeRes = textRes;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textRes, ButtonListener listener) {
            positiveRes = textRes;
            positiveListener = listener;
            return this;
        }

        /**
         * The new fragment keeps a reference to this builder, not a copy. Changes made to the
         * builder before the dialog is created still show up in it.
         */
        public DeviceLogDialog build() {
            DeviceLogDialog dialog = new DeviceLogDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}
