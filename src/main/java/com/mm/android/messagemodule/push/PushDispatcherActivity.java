package com.mm.android.messagemodule.push;

import android.content.Intent;
import android.os.Bundle;

import c.a.a.a.c.a_2;

import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * Started from NotificationClickReceiver only when no task of this package exists. Calling
 * finish() in onCreate keeps it off the back stack.
 */
public class PushDispatcherActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c()
                .a("/app/activity/MainActivity")
                .H(getIntent().getExtras())
                .L(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .A(this);
        finish();
    }
}
