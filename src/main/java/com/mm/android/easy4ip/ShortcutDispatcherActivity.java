package com.mm.android.easy4ip;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Target of the launcher shortcut intent (AppSettingsApi.createMainIntent): opens the main screen
 * with the shortcut's extras, behind the login check, and closes.
 */
public class ShortcutDispatcherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().build("/app/activity/MainActivity").with(getIntent().getExtras()).navigation(this);
        finish();
    }
}
