/*
 * The three entry points all end in loginWithPassword. login uses the typed password and keeps the
 * stored safety code, while loginWithScCode uses the code as both password and stored code. The
 * blocking SDK login runs on a TaskExecutor worker, and its result is posted to the main looper.
 * On success the password and handle go into the shared DeviceLogParams, where
 * DeviceLogPresenter.startDownload looks for the handle.
 */
package com.mm.android.devicelogmodule.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.company.NetSDK.INetSDK;
import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.contract.ActivityView;
import com.mm.android.devicelogmodule.entity.DeviceLogParams;
import com.mm.android.devicelogmodule.manager.DeviceLogManager;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.base.mvp.MvpPresenter;

/**
 * Logs in to the flow's device through the device SDK, as admin with the typed password or with the
 * safety code. On success the page goes on (showEmpty); on failure it shows the error and, when the
 * login was tried on the page's behalf, opens the manual login (setLoadingVisible(true)).
 */
public class DeviceLoginPresenter implements MvpPresenter {
    /**
     * The only account these logins use.
     */
    private static final String USER_NAME = "admin";
    private final ActivityView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean released;

    public DeviceLoginPresenter(ActivityView view) {
        this.view = view;
    }

    public void login(String password, boolean showError) {
        // Passes the stored code back in, so it is rewritten with the same value only when it is
        // non-empty.
        loginWithPassword(password, DeviceLogManager.getInstance().getDeviceLogParams().getScCode(), showError);
    }

    public void loginWithScCode(String scCode, boolean showError) {
        loginWithPassword(scCode, scCode, showError);
    }

    public void loginWithPassword(final String password, String scCode, final boolean showError) {
        final DeviceLogParams params = DeviceLogManager.getInstance().getDeviceLogParams();
        // A null or empty code leaves the stored one as it was.
        if (!TextUtils.isEmpty(scCode)) {
            params.setScCode(scCode);
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Returns 0 on failure, otherwise the session handle.
                final long handle = INetSDK.LoginEx2(params.getIp(), params.getPort(), USER_NAME, password, 0, null, null, 0);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A login that succeeds after the page was released is logged out again,
                        // so no session stays open with nobody holding it.
                        if (released) {
                            if (handle != 0) {
                                INetSDK.Logout(handle);
                            }
                            return;
                        }
                        if (handle != 0) {
                            params.setDevicePassword(password);
                            params.setLoginSuccessHandle(handle);
                            DeviceLogManager.getInstance().loggedIn = true;
                            view.showEmpty();
                        } else {
                            // With showError false the attempt is silent, but the manual login
                            // still opens.
                            if (showError) {
                                view.showToastInfo(R.string.me_tools_device_login_failed);
                            }
                            view.setLoadingVisible(true);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void release() {
        released = true;
    }
}
