/*
 * Inflates its view through ViewBinder in onCreateView and forwards dialog cancellation to one
 * optional listener. Subclasses override getRootLayoutId and the bind hooks. With the default -1,
 * onCreateView returns null.
 */
package com.lc.btl.lf.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.lc.btl.common.dialog.DialogContext;
import com.lc.btl.common.view.TitleBarProvider;
import com.lc.btl.common.view.ViewBinder;

/**
 * Dialog fragment built from its root layout, like LfActivity.
 */
public abstract class LfDialogFragment extends DialogFragment implements TitleBarProvider, DialogContext {
    private DialogInterface.OnCancelListener cancelListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container but not attached to it; ViewBinder returns null for ids
        // -1 and 0.
        return ViewBinder.inflate(inflater.getContext(), container, this, savedInstanceState);
    }

    /** Hears when the dialog is cancelled (back key, outside touch, cancel()). */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // Holds a single listener: a later call replaces it, and null clears it.
        this.cancelListener = listener;
    }

    /** Cancels the dialog, as the back key does. */
    public void cancel() {
        // When the fragment has no dialog, nothing happens.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.cancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The base cancel handling runs before the listener is told.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public int getRootLayoutId() {
        return -1;
    }

    @Override
    public void beforeViewBind(View root) {
    }

    @Override
    public void bindView(View root) {
    }

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {
    }
}
