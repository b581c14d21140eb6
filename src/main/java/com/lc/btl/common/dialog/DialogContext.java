package com.lc.btl.common.dialog;

/**
 * The dialog an action or item click came from.
 */
public interface DialogContext {
    void dismiss();
}
