package com.mm.android.olddevicemodule.share.helper;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.mm.android.olddevicemodule.R;

/**
 * Counts down on the "send code" view: while it runs the view shows the seconds left and cannot be
 * clicked; at the end it offers to send again.
 */
public class CodeCountDownTimer extends CountDownTimer {
    private final Activity activity;
    private final TextView view;

    public CodeCountDownTimer(Activity activity, TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity == null || activity.isFinishing()) {
            cancel();
            return;
        }
        view.setEnabled(false);
        view.setText(activity.getString(R.string.old_device_code_count_down, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        view.setEnabled(true);
        view.setText(R.string.old_device_code_resend);
    }
}
