/*
 * Polls the cloud for the device's status and then binds it. initData makes the presenter and
 * starts checkOnline. Each answer either calls onOnline, shows error 3001 after the last try, or
 * schedules another poll on the view. onOnline picks how to bind, and the presenter reports back
 * through the DevSecCodeView callbacks, which each open the next page through AddFlowNavigator.
 */
package com.mm.android.deviceaddmodule.p_cloudconnect;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.DevSecCodePresenter;
import com.mm.android.deviceaddmodule.contract.DevSecCodeView;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.presenter.PasswordValidatePresenter;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

/**
 * The device reaches the cloud: the cloud is asked every few seconds whether the device is online
 * (up to a minute, then the timeout page). Online, it is bound with the safety code the add already
 * holds (typed with the serial or read from its code); a device without one, with the admin password
 * the add logged in with; else the safety-code page asks the code.
 */
public class CloudConnectFragment extends BaseDevAddFragment implements DevSecCodeView {
    /**
     * The number of polls and the delay between them: 20 tries 3000 ms apart make about 60 s
     * before the timeout page.
     */
    private static final int MAX_TRIES = 20;
    private static final long INTERVAL = 3000;

    private TextView tipText;
    private DevSecCodePresenter presenter;
    /**
     * This counts the answers that were not online. It starts at 0 with each new fragment and is
     * never reset, so the limit covers the whole wait.
     */
    private int tries;

    public static CloudConnectFragment newInstance() {
        return newInstanceWithOption(false);
    }

    /**
     * The flag is stored under "auto"; newInstance passes false.
     */
    public static CloudConnectFragment newInstanceWithOption(boolean auto) {
        CloudConnectFragment fragment = new CloudConnectFragment();
        Bundle args = new Bundle();
        args.putBoolean("auto", auto);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cloud_connect, container, false);
    }

    @Override
    protected void initView(View view) {
        // BLANK is used here where the tip pages use MORE.
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.BLANK);
        tipText = view.findViewById(R.id.tv_cloud_connect_tip);
    }

    @Override
    protected void initData() {
        // The presenter must exist before the first poll, because onOnline calls it as soon as the
        // device reports online.
        presenter = new PasswordValidatePresenter(this);
        checkOnline();
    }

    private void checkOnline() {
        final DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
        // A null model name or IMEI is sent as an empty string; the answer comes back through
        // handleBusiness below.
        DeviceAddManager.getInstance().queryDeviceInfo(info.getDeviceSn(), info.getDeviceCodeModel(),
                info.getModelName() == null ? "" : info.getModelName(), info.getImeiCode() == null ? "" : info.getImeiCode(),
                new MessageHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        // If the page has gone, the answer is dropped and no further poll is
                        // scheduled, so the loop stops with the page.
                        if (!isPageValid()) {
                            return;
                        }
                        DeviceAddInfo now = DeviceAddManager.getInstance().getDeviceAddInfo();
                        // Both must hold: the query succeeded (what == 1) and the status it stored
                        // in DeviceAddInfo reads "online", in any case.
                        if (msg.what == 1 && "online".equalsIgnoreCase(now.getStatus())) {
                            onOnline();
                        } else if (++tries >= MAX_TRIES) {
                            AddFlowNavigator.showErrorTip(CloudConnectFragment.this, 3001);
                        } else {
                            // The next poll is posted on the view's handler 3 s later, so it runs
                            // on the UI thread like this callback.
                            getView().postDelayed(CloudConnectFragment.this::checkOnline, INTERVAL);
                        }
                    }
                });
    }

    private void onOnline() {
        tipText.setText(R.string.add_device_cloud_connect_bind);
        // Binding is tried in this order: the safety code the add holds, then the admin password,
        // then the page that asks for the code.
        if (!TextUtils.isEmpty(getCode())) {
            presenter.validate();
        } else if (!TextUtils.isEmpty(DeviceAddManager.getInstance().getDeviceAddInfo().getDevicePwd())) {
            presenter.bindWithDevicePassword();
        } else {
            AddFlowNavigator.showDevSecCode(this);
        }
    }

    @Override
    public String getCode() {
        // A null safety code becomes "", so the TextUtils check and the presenter always get a
        // string.
        String sc = DeviceAddManager.getInstance().getDeviceAddInfo().getSc();
        return sc == null ? "" : sc;
    }

    @Override
    public void showSoftApGuide() {
        // When the presenter calls this callback, the bind success page opens.
        AddFlowNavigator.showBindSuccess(this);
    }

    @Override
    public void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void openForResult(int result) {
        // The presenter's result code goes straight to the error tip page unchanged.
        AddFlowNavigator.showErrorTip(this, result);
    }

    @Override
    public void showSecCodeTip() {
        // When the presenter asks for the safety-code tip, the device login page opens.
        AddFlowNavigator.showDevLogin(this);
    }
}
