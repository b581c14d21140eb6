/*
 * Shows one pushed system message as a dialog-like screen: onCreate takes the message from the
 * launching intent, records its id and fills the two text views. onClick either forwards the
 * message to PushDetailActivity or just closes, and both buttons end this screen.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.saas.entity.UniSystemMessageInfo;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.PreferenceHelper;

/**
 * A system message the cloud asks to pop up: its title and text, a button that opens its detail
 * and one that closes it. Once shown, the message is not popped up again.
 */
public class SystemPushDialogActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String KEY_SYSTEM_MESSAGE = "system_message";

    private UniSystemMessageInfo messageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_activity_system_push_dialog);
        // The caller must put the message under KEY_SYSTEM_MESSAGE; without it the screen closes
        // at once and no id is stored.
        messageInfo = (UniSystemMessageInfo) getIntent().getSerializableExtra(KEY_SYSTEM_MESSAGE);
        if (messageInfo == null) {
            finish();
            return;
        }
        // The id is saved before the views are filled, so it is recorded even if the user leaves
        // without pressing a button.
        PreferenceHelper.getInstance(this).putLong("message_module_last_show_system_dialog_message_id", messageInfo.getId());
        ((TextView) findViewById(R.id.title_tv)).setText(messageInfo.getTitle());
        ((TextView) findViewById(R.id.message_tv)).setText(messageInfo.getContent());
        findViewById(R.id.dialog_open_btn).setOnClickListener(this);
        findViewById(R.id.dialog_close_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_open_btn) {
            Intent intent = new Intent(this, PushDetailActivity.class);
            intent.putExtra("system_message_push", true);
            intent.putExtra(SystemMessageContentFragment.EXTRA_SYSTEM_MESSAGE_INFO, messageInfo);
            startActivity(intent);
        }
        // finish runs for both buttons; for the open button it follows startActivity, so this
        // screen closes once the detail screen has been asked to start.
        finish();
    }
}
