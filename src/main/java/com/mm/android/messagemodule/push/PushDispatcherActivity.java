/*
 * Trampoline activity: it forwards the notification extras to the main activity through ARouter
 * with NEW_TASK and CLEAR_TOP, then finishes at once so it leaves nothing behind in the back
 * stack.
 */
package com.mm.android.messagemodule.push;

import com.alibaba.android.arouter.launcher.ARouter;

import android.content.Intent;
import android.os.Bundle;


import com.mm.android.mobilecommon.base.BaseActivity;

public class PushDispatcherActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().build("/app/activity/MainActivity")
                .with(getIntent().getExtras())
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this);
        finish();
    }
}
