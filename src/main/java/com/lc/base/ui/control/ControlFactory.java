/*
 * Implements the load-control service by producing a LoadingDialog task for the given activity;
 * init needs no setup and does nothing.
 */
package com.lc.base.ui.control;

import android.app.Activity;
import android.content.Context;

import com.lc.base.service.LoadControlService;
import com.lc.base.widget.loading.LoadingDialog;
import com.lc.btl.base.BaseTask;

public class ControlFactory implements LoadControlService {

    @Override
    public BaseTask createLoadingDialog(Activity activity) {
        return LoadingDialog.create(activity);
    }

    @Override
    public void init(Context context) {

    }
}
