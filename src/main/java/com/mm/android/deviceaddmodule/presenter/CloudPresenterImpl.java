/*
 * Polls the device's cloud status on a TaskExecutor thread while the volatile connecting flag is
 * set, then posts the outcome to the main thread. Any nonzero status ends the loop and is handed
 * to the view along with the device name and user account. A BusinessException instead reports its
 * error code. Clearing the flag through setConnecting(false) ends the loop at its next check and
 * also makes an already posted callback return early.
 */
package com.mm.android.deviceaddmodule.presenter;

import android.os.Handler;
import android.os.Looper;

import com.mm.android.deviceaddmodule.contract.CloudPairView;
import com.mm.android.deviceaddmodule.contract.CloudPresenter;
import com.mm.android.deviceaddmodule.entity.ProbreqConnectStatus;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.entity.api.GetProbReqCloudStatus;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * Waits for a paired device to reach the cloud: its cloud status (iot.manager.GetProbReqCloudStatus)
 * is asked every 2 s while connecting, until it tells a result (10000 bound to the account, or why
 * not); the page's countdown bounds the wait.
 */
public class CloudPresenterImpl implements CloudPresenter {
    private static final int TIMEOUT = 10000;
    private static final long INTERVAL = 2000;
    private final WeakReference<CloudPairView> viewRef;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile, since it is written on the main thread and read by the polling thread.
     */
    private volatile boolean connecting;

    public CloudPresenterImpl(CloudPairView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    @Override
    public void connectCloud(final String deviceId) {
        // Set here as well, so a call after setConnecting(false) starts polling again.
        connecting = true;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GetProbReqCloudStatus.ResponseData result = null;
                int error = 0;
                try {
                    while (connecting && result == null) {
                        GetProbReqCloudStatus.ResponseData status = ProviderLocator.getSaasProvider().queryProbeCloudStatus(deviceId, TIMEOUT);
                        // A status of 0 is queried again after a 2 s sleep. For example, statuses
                        // 0, 0, 10000 give two sleeps and a result of 10000 on the third query.
                        if (status.status != 0) {
                            result = status;
                        } else {
                            Thread.sleep(INTERVAL);
                        }
                    }
                } catch (BusinessException e) {
                    // result stays null here, so the exception's code reaches the view through
                    // onCloudBindFailed.
                    error = e.errorCode;
                } catch (InterruptedException e) {
                    // An interrupted sleep posts nothing, so the view gets neither callback.
                    return;
                }
                final GetProbReqCloudStatus.ResponseData done = result;
                final int code = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CloudPairView view = viewRef.get();
                        if (!connecting || view == null || !view.isViewActive()) {
                            return;
                        }
                        // After an exception the result is null and code holds its error, which is
                        // passed on.
                        if (done == null) {
                            view.onCloudBindFailed(code);
                            return;
                        }
                        // The view receives the raw status code together with a
                        // ProbreqConnectStatus that holds only the name and account.
                        ProbreqConnectStatus status = new ProbreqConnectStatus();
                        status.setDeviceName(done.deviceName);
                        status.setUserAccount(done.userAccount);
                        view.onCloudBindResult(done.status, status);
                    }
                });
            }
        });
    }
}
