/*
 * Shows a small dialog-style window telling the user that the lock connection has ended, with one
 * button back to the lock detail page. The launching intent gives the lock MAC and an error type:
 * type 1 shows the reconnection hint, and any other value shows the power-quit hint. The button
 * brings BleLockDetailActivity for that MAC to the top, clearing activities above it, and then
 * closes this window.
 */
package com.mm.android.blelockmodule.p_dialogActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mm.android.blelockmodule.BleLockDetailActivity;
import com.mm.android.blelockmodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.utils.ScreenUtils;

public class QuitBlePowerDialogActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String macAddress = getIntent().getStringExtra("intent_ble_reconnection_mac_address");
        // A missing extra defaults to 0, which is treated as the power-quit case.
        final int errorType = getIntent().getIntExtra("intent_ble_error_dialog_type", 0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Moves the window up by density × 100 / 3 pixels; for example, density 3 gives lp.y =
        // -100.
        lp.y = (int) -(ScreenUtils.getDensity(QuitBlePowerDialogActivity.this) * 100 / 3.0f);
        getWindow().setAttributes(lp);
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The window is half the screen wide, for example 540 px on a 1080 px wide display.
        getWindow().setLayout(d.widthPixels / 2, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.activity_quit_ble_power_dialog);
        // Only the button can dismiss this window.
        setFinishOnTouchOutside(false);
        TextView cancelBtn = findViewById(R.id.tv_cancel_btn);
        TextView messageTextView = findViewById(R.id.tv_message);
        if (errorType == 1) {
            messageTextView.setText(R.string.ble_lock_reconnection_hint);
        } else {
            messageTextView.setText(R.string.ble_lock_power_quit_hint);
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuitBlePowerDialogActivity.this, BleLockDetailActivity.class);
                // Only type 0 marks the detail page as opened from the power page. A type such as
                // 2 shows the power hint but does not add this flag.
                if (errorType == 0) {
                    intent.putExtra("intent_come_from_ble_power_page", 1);
                }
                intent.putExtra("DEVICE_MAC", macAddress);
                // CLEAR_TOP with SINGLE_TOP reuses an existing detail instance in the task and
                // delivers this intent to it, instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
                startActivity(intent);
                QuitBlePowerDialogActivity.this.finish();
            }
        });
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
    }
}
