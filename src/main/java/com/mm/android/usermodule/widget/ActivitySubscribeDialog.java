/*
 * A yes/no dialog that cannot be cancelled; the answer is sent to the advertise provider as the
 * state of an alert for the user's email. The AlertInfo comes in through the constructor and is
 * saved with the instance state. After recreation the framework builds the dialog with the
 * no-argument constructor.
 */
package com.mm.android.usermodule.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.advertise.AlertInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.R;

/**
 * Asks an overseas user once whether to get the newsletter; the answer is stored on the cloud as the alert's state,
 * so the main screen does not ask again.
 */
public class ActivitySubscribeDialog extends DialogFragment {
    private AlertInfo alertInfo;

    /**
     * The framework recreates the fragment through this constructor; alertInfo is then filled from
     * the saved state.
     */
    public ActivitySubscribeDialog() {
    }

    public ActivitySubscribeDialog(AlertInfo alertInfo) {
        this.alertInfo = alertInfo;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ALERT_INFO", alertInfo);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            alertInfo = (AlertInfo) savedInstanceState.getSerializable("ALERT_INFO");
        }
        // The user has to press one of the two buttons; back and outside taps do not close it.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.user_activity_subscribe_title)
                .setMessage(R.string.user_activity_subscribe_content)
                .setPositiveButton(R.string.user_activity_subscribe_yes, (dialog, which) -> answer(true))
                .setNegativeButton(R.string.user_activity_subscribe_no, (dialog, which) -> answer(false))
                .create();
    }

    private void answer(boolean subscribe) {
        UniUserInfo userInfo = ProviderLocator.getUserProvider().getUserInfo();
        String alertId = "";
        // Takes the alert id of the first client show, or sends an empty id when there is none.
        if (alertInfo.getClientShows() != null && !alertInfo.getClientShows().isEmpty()) {
            alertId = alertInfo.getClientShows().get(0).getAlertId();
        }
        // The state is keyed by the literal "email" and the user's email; the plain MessageHandler
        // does not act on the reply.
        ProviderLocator.getAdvertiseProvider().setAlertState("email", userInfo.getEmail(), alertId,
                subscribe ? "enable" : "disable", new MessageHandler());
    }
}
