package com.mm.android.lc.ipDevice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.eventbus.event.ipdevice.ExitEditModeEvent;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.greenrobot.eventbus.EventBus;

/**
 * Gives a device that waits for its first password its admin password (at least 8 characters):
 * the first admin login sets it. The page then leaves and hands the device to the search page,
 * which opens its login (ExitEditModeEvent coded with IPDeviceLoginFragment's name).
 */
public class InitDeviceFragment extends BaseMvpFragment {
    private DEVICE_NET_INFO_EX device;
    private EditText passwordEdit;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static InitDeviceFragment newInstance(DEVICE_NET_INFO_EX device) {
        InitDeviceFragment fragment = new InitDeviceFragment();
        Bundle args = new Bundle();
        args.putSerializable("device", device);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_init, container, false);
    }

    @Override
    protected void initView(View rootView) {
        device = (DEVICE_NET_INFO_EX) getArguments().getSerializable("device");
        CommonTitle title = rootView.findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.me_tools_device_init);
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                if (id == CommonTitle.ID_LEFT) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        passwordEdit = rootView.findViewById(R.id.et_pwd_new);
        rootView.findViewById(R.id.tv_init).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastDoubleClick()) {
                    return;
                }
                if (passwordEdit.getText().length() < 8) {
                    showToast(R.string.ip_device_init_password_rule);
                    return;
                }
                initDevice(passwordEdit.getText().toString());
            }
        });
    }

    private void initDevice(final String password) {
        showProgressDialog();
        final String ip = new String(device.szIP).trim();
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final long handle = INetSDK.LoginEx2(ip, device.nPort, "admin", password, 0, null, null, 0);
                if (handle != 0) {
                    INetSDK.Logout(handle);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyView) {
                            return;
                        }
                        dismissProgressDialog();
                        if (handle == 0) {
                            showToast(R.string.me_tools_device_init_failed);
                            return;
                        }
                        device.byInitStatus &= ~1;
                        getFragmentManager().popBackStack();
                        EventBus.getDefault().post(new ExitEditModeEvent(IPDeviceLoginFragment.class.getSimpleName(), device));
                    }
                });
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        getFragmentManager().popBackStack();
        return true;
    }
}
