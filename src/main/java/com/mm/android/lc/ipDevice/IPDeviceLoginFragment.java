package com.mm.android.lc.ipDevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.mm.android.lc.ipDevice.play.IPPlayParams;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Logs in as admin to the device picked on the search page; on success the device's live preview
 * opens with the login in IPPlayActivityParams, on failure the page stays with a toast.
 */
public class IPDeviceLoginFragment extends BaseMvpFragment {
    private static final String USER_NAME = "admin";
    private DEVICE_NET_INFO_EX device;
    private EditText passwordEdit;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static IPDeviceLoginFragment newInstance(DEVICE_NET_INFO_EX device) {
        IPDeviceLoginFragment fragment = new IPDeviceLoginFragment();
        Bundle args = new Bundle();
        args.putSerializable("device", device);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_login, container, false);
    }

    @Override
    protected void initView(View rootView) {
        device = (DEVICE_NET_INFO_EX) getArguments().getSerializable("device");
        CommonTitle title = rootView.findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.me_tools_device_login);
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                if (id == CommonTitle.ID_LEFT) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        passwordEdit = rootView.findViewById(R.id.device_password);
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ScreenUtils.isFastDoubleClick() && !TextUtils.isEmpty(passwordEdit.getText())) {
                    login(passwordEdit.getText().toString());
                }
            }
        });
    }

    private void login(final String password) {
        showProgressDialog();
        final String ip = new String(device.szIP).trim();
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final NET_DEVICEINFO_Ex deviceInfo = new NET_DEVICEINFO_Ex();
                final long handle = INetSDK.LoginEx2(ip, device.nPort, USER_NAME, password, 0, null, deviceInfo, 0);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyView) {
                            return;
                        }
                        dismissProgressDialog();
                        if (handle == 0) {
                            showToast(R.string.me_tools_device_login_failed);
                            return;
                        }
                        IPPlayParams params = new IPPlayParams();
                        params.username = USER_NAME;
                        params.password = password;
                        params.channelNum = deviceInfo.nChanNum;
                        params.loginSuccessHandle = handle;
                        params.ex = device;
                        Intent intent = new Intent().setClassName(getActivity(), "com.mm.android.lc.ipDevice.play.IPDevicePlayActivity");
                        intent.putExtra("IPPlayActivityParams", params);
                        startActivity(intent);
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
