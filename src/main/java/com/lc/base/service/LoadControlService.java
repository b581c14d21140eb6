/*
 * ARouter provider that LoadingDialog looks up to supply a replacement loading task.
 */
package com.lc.base.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lc.btl.base.BaseTask;

/**
 * loadcontrol服务
 */

public interface LoadControlService extends IProvider {

    /**
     * A null return makes LoadingDialog build its own dialog instead.
     */
    BaseTask createLoadingDialog(Activity activity);
}
