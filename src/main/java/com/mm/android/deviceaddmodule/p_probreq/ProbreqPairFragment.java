/*
 * Drives the device pairing step. Once the view is created, the presenter fetches the device list.
 * On success the fragment sends the "setNet" config, starts pairing and begins a 120-second
 * countdown. Results arrive through the PairView callbacks: pair success stores the status and
 * moves to the cloud-connection screen, while a failure to load the list or to pair opens the
 * failed-add page. When the countdown runs out, pairing is stopped and the failed-add page opens.
 * Both teardown hooks remove pending ticks and tell the presenter to stop pairing.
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
import com.mm.android.deviceaddmodule.contract.PairPresenter;
import com.mm.android.deviceaddmodule.contract.PairView;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.presenter.PairPresenterImpl;
import com.mm.android.mobilecommon.utils.LogUtils;

public class ProbreqPairFragment extends BaseDevAddFragment implements PairView {

    TextView timeView;
    PairPresenter presenter;
    /**
     * Seconds left; one tick per second, so 120 gives a two-minute limit.
     */
    int countdown=120;
    String deviceId="";
    /**
     * Status saved by onPairSuccess; stopCountdown resets it to 0.
     */
    int pairStatus=0;
    private Handler handler=new Handler();

    // Ticks once a second; when the time runs out pairing is stopped and the failure page may be shown
    private Runnable countdownRunnable=new Runnable() {
        @Override
        public void run() {
            // Starting at 120, the first tick shows 119 s, and after 120 ticks countdown reaches
            // 0.
            countdown--;
            if (countdown<=0){
                countdown=0;
                // stopCountdown zeroes pairStatus before it is read, so handlePairFinish receives
                // 0 here and opens the failed-add page.
                stopCountdown(0);
                handlePairFinish(pairStatus);

            }else {
                handler.postDelayed(this, 1000);
            }
            // Set on every tick, including the last, which shows "0 s".
            timeView.setText(countdown + " s");
        }
    };

    private void resetCountdown(int count) {
        // Pending ticks are removed before the count changes, so none can run against the new
        // value.
        handler.removeCallbacks(countdownRunnable);
        countdown = count;
    }

    /**
     * A nonzero status leaves the current screen unchanged.
     */
    private void handlePairFinish(int status){
        if (status==0){
            AddFlowNavigator.showProbreqFailedAdd(this,deviceId);
        }
    }

    public static ProbreqPairFragment newInstance(String param){
        ProbreqPairFragment fragment=new ProbreqPairFragment();
        Bundle bundle=new Bundle();
        bundle.putString("device_param",param);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The timeout passes 0; teardown passes 120, the starting value.
     */
    private void stopCountdown(int count){
        resetCountdown(count);
        presenter.setPairing(false);
        pairStatus=0;
    }

    /**
     * Called only from onDeviceListSuccess, so no countdown runs while the list is loading or
     * after loading it fails.
     */
    private void startCountdown(){
        handler.postDelayed(countdownRunnable, 1000);
    }

    @Override
    protected void initData() {
        deviceId=getArguments().getString("device_param");
        LogUtils.log("ProbreqSCcodeConfirmFragment","did == "+deviceId);
        // The presenter must exist before onViewCreated calls getDeviceList on it.
        presenter=new PairPresenterImpl(this);
    }

    @Override
    protected void initView(View view) {
        LogUtils.log("ProbreqPairFragment","initView");
        timeView=view.findViewById(R.id.tv_time_seconds);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.log("ProbreqPairFragment","onCreateView");
        return inflater.inflate(R.layout.fragment_probreq_pair,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.log("ProbreqPairFragment","onViewCreated");
        presenter.getDeviceList();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log("ProbreqPairFragment","onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("ProbreqPairFragment","onDestroy");
        stopCountdown(120);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.log("ProbreqPairFragment","onDestroyView");
        stopCountdown(120);
    }



    @Override
    public void onDeviceListSuccess() {
        LogUtils.log("ProbreqPairFragment","onDeviceListGetSuccess,Did == "+deviceId);
        // The config request is handed to the presenter before pairing is started, and both calls
        // use the same device id.
        presenter.setDeviceConfig(deviceId, "setNet", "on",null);
        presenter.startPair(deviceId);
        // The countdown begins only once pairing has been requested.
        startCountdown();
    }

    @Override
    public void onDeviceListFailed() {
        LogUtils.log("ProbreqPairFragment","onDeviceLIstGetFailed,Did == "+deviceId);
        AddFlowNavigator.showProbreqFailedAdd(this,deviceId);
    }

    @Override
    public void onPairFailed() {
        LogUtils.log("ProbreqPairFragment","onDevicePairFailed,Did == "+deviceId);
        AddFlowNavigator.showProbreqFailedAdd(this,deviceId);
    }

    @Override
    public void onPairSuccess(int statusCode,String targetDid) {
        LogUtils.log("ProbreqPairFragment","OnDevicePairSuccess,status == "+statusCode+", pairDid == "+targetDid);
        // The saved status is cleared again by stopCountdown, at teardown or at timeout.
        pairStatus=statusCode;
        // Both the original id and the reported targetDid go to the cloud screen, which connects
        // using targetDid.
        AddFlowNavigator.showProbreqConnectCloud(this,deviceId,targetDid);
    }

    @Override
    public void onPairDone() {
        LogUtils.log("ProbreqPairFragment","OnDevicePairSuccess,Did == "+deviceId);

    }

    @Override
    public void onPairStatusFailed() {
        LogUtils.log("ProbreqPairFragment","onDevicePairStatusFailed,Did == "+deviceId);

    }
}
