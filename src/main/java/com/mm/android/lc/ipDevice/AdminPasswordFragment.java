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
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * What the pages share that log in as admin to the device picked on the search page ("device"
 * argument): a titled page with a password box and a button; the login runs off the main thread and
 * a failure stays on the page with a toast.
 */
public abstract class AdminPasswordFragment extends BaseMvpFragment {
    protected static final String USER_NAME = "admin";
    protected DEVICE_NET_INFO_EX device;
    private EditText passwordEdit;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The page with the device as its argument. */
    protected static <F extends AdminPasswordFragment> F withDevice(F fragment, DEVICE_NET_INFO_EX device) {
        Bundle args = new Bundle();
        args.putSerializable("device", device);
        fragment.setArguments(args);
        return fragment;
    }

    protected abstract int layout();

    protected abstract int titleText();

    protected abstract int passwordId();

    protected abstract int confirmId();

    /** The button was tapped with the password typed. */
    protected abstract void confirm(CharSequence password);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layout(), container, false);
    }

    @Override
    protected void initView(View rootView) {
        device = (DEVICE_NET_INFO_EX) getArguments().getSerializable("device");
        CommonTitle title = rootView.findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, 0, titleText());
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                if (id == CommonTitle.ID_LEFT) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        passwordEdit = rootView.findViewById(passwordId());
        rootView.findViewById(confirmId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ScreenUtils.isFastDoubleClick()) {
                    confirm(passwordEdit.getText());
                }
            }
        });
    }

    /** What the page does once the admin login went through. */
    protected interface LoggedIn {
        /** Off the main thread, right after the login. */
        default void atLogin(long handle) {
        }

        /** On the main thread, when the page still stands. */
        void loggedIn(long handle);
    }

    /** Logs in as admin with the password (deviceInfo, when given, gets the device's details). */
    protected void login(final String password, final NET_DEVICEINFO_Ex deviceInfo, final int failedText, final LoggedIn then) {
        showProgressDialog();
        final String ip = new String(device.szIP).trim();
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final long handle = INetSDK.LoginEx2(ip, device.nPort, USER_NAME, password, 0, null, deviceInfo, 0);
                then.atLogin(handle);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyView) {
                            if (handle != 0) {
                                BackgroundExecutor.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        INetSDK.Logout(handle);
                                    }
                                });
                            }
                            return;
                        }
                        dismissProgressDialog();
                        if (handle == 0) {
                            showToast(failedText);
                            return;
                        }
                        then.loggedIn(handle);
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
