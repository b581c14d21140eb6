package com.lc.base.service;

import android.app.Activity;

import c.a.a.a.b.e.d_2;
import com.lc.btl.base.BaseTask;

/**
 * loadcontrol服务
 */

public interface LoadControlService extends d_2 {

    /**
     * May return null. LoadingDialog then falls back to its own Dialog.
     */
    BaseTask createLoadingDialog(Activity activity);
}
