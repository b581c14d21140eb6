/*
 * Shows a countdown screen while the presenter links a paired device to the cloud, then opens the
 * success, password-failed, cloud-failed or error-tip page depending on the result code. initData
 * reads the device id and the paired id from the arguments and builds the presenter. onViewCreated
 * starts the cloud connection and a 180-second countdown on one Handler. The presenter reports
 * back through onCloudBindResult or onCloudBindFailed; if the countdown expires first, its tick
 * calls onCloudBindResult itself. Tearing down the view or the fragment removes pending ticks and
 * tells the presenter to stop connecting.
 */
package com.mm.android.deviceaddmodule.p_probreq;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.CloudPairView;
import com.mm.android.deviceaddmodule.contract.CloudPresenter;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.entity.ProbreqConnectStatus;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.presenter.CloudPresenterImpl;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.utils.LogUtils;

public class ProbreqConnectCloudFragment extends BaseDevAddFragment implements CloudPairView {

    TextView timeView;
    /**
     * Device id handed over from the pair screen; it is used only by the cloud-failed page opened
     * from onCloudBindFailed.
     */
    String deviceParam="";
    /**
     * Id reported by the pair step; it is sent to the presenter, passed to the result pages and
     * stored as the serial in DeviceAddInfo.
     */
    String pairDid="";
    CloudPresenter presenter;
    /**
     * A Handler built with no Looper binds to the thread that creates the fragment, so ticks run
     * there and can update timeView.
     */
    private Handler handler=new Handler();
    /**
     * Seconds left; each tick takes off one, so 180 gives a three-minute limit.
     */
    int countdown=180;
    /**
     * Last result code; stopPairing clears it back to 0.
     */
    int errorCode=0;
    /**
     * Kept from the last result so the status built at timeout still carries a device name.
     */
    String deviceName="";

    // Ticks once a second; when the time runs out the connection is stopped and the result is reported
    private Runnable countdownRunnable=new Runnable() {
        @Override
        public void run() {
            // Starting at 180, the first tick, one second after startCountdown, shows 179 s, and
            // the 180th tick reaches 0.
            countdown--;
            if (countdown<=0){
                countdown=0;
                // stopPairing(0) removes pending ticks and zeroes errorCode, so the
                // onCloudBindResult call below takes the default branch and opens the cloud-failed
                // page.
                stopPairing(0);
                ProbreqConnectStatus status=new ProbreqConnectStatus();
                status.setDeviceName(deviceName);
                onCloudBindResult(errorCode,status);

            }else {
                // Each tick reposts itself; that is the only thing that keeps the countdown going.
                handler.postDelayed(this, 1000);
            }
            // This runs in both branches, so the last tick leaves "0 s" on screen.
            timeView.setText(countdown + " s");
        }
    };

    private void resetCountdown(int count) {
        // Pending ticks are removed before the count is set, so no queued tick can decrement the
        // new value.
        handler.removeCallbacks(countdownRunnable);
        countdown = count;
    }

    /**
     * Arguments are kept across fragment re-creation, and initData reads them back under these
     * same keys.
     */
    public static ProbreqConnectCloudFragment newInstance(String devParam,String pairParam){
        ProbreqConnectCloudFragment fragment=new ProbreqConnectCloudFragment();
        Bundle bundle=new Bundle();
        bundle.putString("device_param",devParam);
        bundle.putString("probreq_pair_param_did",pairParam);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The timeout calls this with 0; both teardown hooks call it with 180, which puts back the
     * starting value.
     */
    private void stopPairing(int count){
        resetCountdown(count);
        errorCode=0;
        presenter.setConnecting(false);
    }

    private void startCountdown(){
        // Only the first tick is posted here; the Runnable schedules every later one.
        handler.postDelayed(countdownRunnable, 1000);
    }

    @Override
    protected void initData() {
        deviceParam=getArguments().getString("device_param");
        pairDid=getArguments().getString("probreq_pair_param_did");
        LogUtils.log("ProbreqConnectCloudFragment","did == "+deviceParam+",PairDid == "+pairDid);
        // The presenter has to exist before onViewCreated, which calls connectCloud on it.
        presenter=new CloudPresenterImpl(this);
    }

    @Override
    protected void initView(View view) {
        timeView=view.findViewById(R.id.tv_time_show);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_probreq_connecting,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.log("ProbreqConnectCloudFragment","onViewCreated");
        // The connection and the countdown start together, so the limit covers the whole connect
        // attempt.
        presenter.connectCloud(pairDid);
        startCountdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log("ProbreqConnectCloudFragment","onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("ProbreqConnectCloudFragment","onDestroy");
        stopPairing(180);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.log("ProbreqConnectCloudFragment","onDestroyView");
        stopPairing(180);
    }

    @Override
    public void onCloudBindFailed(int errorCode) {
        this.errorCode=errorCode;
        // Stores the code and opens the cloud-failed page for deviceParam.
        AddFlowNavigator.showProbreqCloudFailed(this,deviceParam,"cloudfailed");
    }

    @Override
    public void onCloudBindResult(int errorCode, ProbreqConnectStatus status) {
        this.errorCode=errorCode;
        deviceName=status.getDeviceName();
        // Codes 1303, 13007 and 13012 lead to error tip 1002, 10000 to the success page, 9050 and
        // 13005 to the password-failed page, and any other code, including the 0 set at timeout,
        // to the cloud-failed page.
        switch (errorCode){
            case 1303:
            case 13007:
            case 13012:
                // store the bound account and show the error tip
                DeviceAddInfo info= DeviceAddManager.getInstance().getDeviceAddInfo();
                info.setDeviceSn(pairDid);
                info.setBindAcount(status.getUserAccount());
                AddFlowNavigator.showErrorTip(this,1002);
                break;

            case 10000:
                AddFlowNavigator.showProbreqBindSuccess(this,pairDid,status.getDeviceName());
                break;
            case 9050:
            case 13005:
                AddFlowNavigator.showProbreqCloudFailed(this,pairDid,"passwordfailed");
                break;
            default:
                AddFlowNavigator.showProbreqCloudFailed(this,pairDid,"cloudfailed");
                break;
        }
    }

}
