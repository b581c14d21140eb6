/*
 * Shows the serial number and reset description that the device reported, then sends the typed
 * safety code and new password to the device SDK through ResetPasswordModel. newInstance packs the
 * MAC and the SDK description into the arguments, and initView reads them back before the confirm
 * button can be pressed. The confirm button checks its input, then resetPassword runs the SDK call
 * off the main thread. The result comes back on a LifecycleHandler: what 1 closes the page, and
 * anything else goes to DevicePwdResetHelper to be shown as an error.
 */
package com.mm.android.lc.ipDevice.reset;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.company.NetSDK.NET_OUT_DESCRIPTION_FOR_RESET_PWD;
import com.mm.android.lc.ipDevice.R;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.lang.ref.WeakReference;

/**
 * Resets the admin password of the device with the given MAC: the user types the safety code the
 * device names and a new password (at least 8 characters).
 */
public class DevicePwdResetFragment extends BaseMvpFragment {
    /**
     * Read from the arguments in initView and passed to the reset call, so it is null until
     * initView has run.
     */
    private String mac;
    private EditText codeEdit;
    private EditText passwordEdit;

    /**
     * reset must not be null, because initView reads its serial number and description without a
     * check.
     */
    public static DevicePwdResetFragment newInstance(String mac, NET_OUT_DESCRIPTION_FOR_RESET_PWD reset) {
        DevicePwdResetFragment fragment = new DevicePwdResetFragment();
        Bundle args = new Bundle();
        args.putString("mac", mac);
        args.putSerializable("reset", reset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_pwd_reset, container, false);
    }

    @Override
    protected void initView(View rootView) {
        mac = getArguments().getString("mac");
        // The SDK struct holds byte arrays. Below, they are decoded with the default charset, and
        // trim() removes padding at both ends because it drops every character up to U+0020,
        // including NUL. For example, "ABC" followed by zero bytes is shown as "ABC".
        NET_OUT_DESCRIPTION_FOR_RESET_PWD reset = (NET_OUT_DESCRIPTION_FOR_RESET_PWD) getArguments().getSerializable("reset");
        CommonTitle title = rootView.findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.mobile_common_reset_device_pwd);
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                if (id == CommonTitle.ID_LEFT) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        ((TextView) rootView.findViewById(R.id.tv_sn_code)).setText(new String(reset.szSerialNo).trim());
        ((TextView) rootView.findViewById(R.id.tv_reset_description)).setText(new String(reset.szDescription).trim());
        codeEdit = rootView.findViewById(R.id.et_security_code);
        passwordEdit = rootView.findViewById(R.id.et_pwd_new);
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick drops a repeated tap. An empty safety code is ignored without
                // a message, while a short password shows the rule toast.
                if (ScreenUtils.isFastDoubleClick() || TextUtils.isEmpty(codeEdit.getText())) {
                    return;
                }
                // The check counts the characters of the typed text. "abc12345" has 8 and passes,
                // while "abc1234" has 7 and shows the rule.
                if (passwordEdit.getText().length() < 8) {
                    showToast(R.string.ip_device_init_password_rule);
                    return;
                }
                resetPassword();
            }
        });
    }

    private void resetPassword() {
        // The model calls onRequestSubmitted, runs ResetPwd on the background executor with a 5000
        // ms wait, then posts what 1 on success. On failure it posts what 2 with the SDK error
        // (sign bit cleared) as an Integer. The handler reaches this fragment only through a
        // WeakReference.
        new ResetPasswordModel().resetPassword(mac, codeEdit.getText().toString(), passwordEdit.getText().toString(),
                new LifecycleHandler<DevicePwdResetFragment>(new WeakReference<>(this)) {
                    @Override
                    protected void onHandleMessage(Message msg) {
                        // Any what other than 1 counts as a failure, and its obj is cast to
                        // Integer. That matches the what 2 message, which carries the error code.
                        if (msg.what == 1) {
                            showToast(R.string.device_pwd_reset_success);
                            getFragmentManager().popBackStack();
                        } else {
                            // The helper shows its own texts for 1104 and 1105 and the wrong-code
                            // text for every other value. It shows nothing if the fragment has no
                            // activity.
                            DevicePwdResetHelper.handleErrorCode(DevicePwdResetFragment.this, (Integer) msg.obj);
                        }
                    }

                    @Override
                    protected void onStartLoading() {
                        showProgressDialog();
                    }

                    @Override
                    protected void onFinishLoading() {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Returning true marks the back press as handled once this page has been popped.
     */
    @Override
    public boolean onBackPressed() {
        getFragmentManager().popBackStack();
        return true;
    }
}
