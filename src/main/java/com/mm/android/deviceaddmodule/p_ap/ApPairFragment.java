/*
 * Runs the AP pairing wait screen, showing a circular countdown and a looping two-image animation.
 * loadData creates ApPairPresenterImpl and calls startPair. Both ApPairView callbacks stop pairing
 * first. onDeviceFound then opens the bind page with the found AddApResult. onPairFinished sends a
 * report event and shows the error tip with code 8002. onDestroyView stops the countdown and
 * cancels the animation.
 */
package com.mm.android.deviceaddmodule.p_ap;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.ApPairPresenter;
import com.mm.android.deviceaddmodule.contract.ApPairView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.presenter.ApPairPresenterImpl;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.widget.CircleCountDownView;

/**
 * 设备配对界面
 */
public class ApPairFragment extends BaseDevAddFragment implements ApPairView, CircleCountDownView.CountDownListener{

    ImageView pairImage1;
    ImageView pairImage2;
    ImageView tipImage;
    TextView tipText;
    TextView tipText2;
    CircleCountDownView countDownView;

    ApPairPresenter presenter;
    private AnimatorSet animatorSet;

    public static ApPairFragment newInstance() {
        ApPairFragment f = new ApPairFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    /**
     * Both images slide on translationX toward their rest position, the first from -100 px and the
     * second from +100 px. They move together over 1500 ms and restart without end until cancelled
     * in onDestroyView.
     */
    private void startPairAnimation() {
        animatorSet = new AnimatorSet();
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(pairImage1, "translationX", -100, 0);
        leftAnimator.setRepeatMode(ValueAnimator.RESTART);
        leftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(pairImage2, "translationX", 100, 0);
        rightAnimator.setRepeatMode(ValueAnimator.RESTART);
        rightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.play(leftAnimator).with(rightAnimator);
        animatorSet.setDuration(1500);
        animatorSet.start();
    }

    @Override
    protected void loadData() {
        // The presenter is built with this view so it can report back through onDeviceFound or
        // onPairFinished.
        presenter = new ApPairPresenterImpl(this);
        presenter.startPair();
    }

    long startTimeMillis = System.currentTimeMillis();


    @Override
    protected void initViews(View v) {
        pairImage1 = (ImageView) v.findViewById(R.id.pair_img1);
        pairImage2 = (ImageView) v.findViewById(R.id.pair_img2);
        tipImage = (ImageView) v.findViewById(R.id.tip_img);
        tipText = (TextView) v.findViewById(R.id.tip_txt);
        tipText2 = (TextView) v.findViewById(R.id.tip_txt2);
        countDownView = (CircleCountDownView) v.findViewById(R.id.countdown_view);
        countDownView.setCountDownListener(this);
        // The countdown and the animation start as soon as the views are bound, and both are
        // stopped in onDestroyView.
        countDownView.startCountDown();
        startPairAnimation();
    }

    @Override
    public void onDeviceFound(AddApResult info) {
        // Pairing is stopped before navigating, and the found result is passed on to the bind
        // page.
        presenter.stopPair();
        AddFlowNavigator.showApBindSuccess(this, info);
    }

    @Override
    public void onPairFinished() {
        presenter.stopPair();
        reportBindAndNext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ap_pair, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer and cancels the animator so that neither keeps running after the view is
        // gone. animatorSet is null-checked because it exists only once startPairAnimation has
        // run.
        countDownView.stopCountDown();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onCountDownEnd() {
    }

    public void reportBindAndNext() {

        DeviceAddManager deviceAddManager = DeviceAddManager.getInstance();
        DeviceAddInfo info = deviceAddManager.getDeviceAddInfo();
        // The report is sent only when DeviceAddInfo exists. Its duration is now minus
        // DeviceAddHelper.startTime as a string; for example, 12000 ms elapsed is sent as "12000".
        if(deviceAddManager.getDeviceAddInfo()!=null){
            DeviceAddHelper.reportEvent(false, "PlatformConnect",
                    "deviceBind",
                    "", "deviceBind",
                    "" + (System.currentTimeMillis() - DeviceAddHelper.startTime),
                    deviceAddManager.getDeviceAddInfo().getDeviceSn(),
                    deviceAddManager.getDeviceAddInfo().getDeviceModel(),
                    deviceAddManager.getDeviceAddInfo().getCurConfigMode(), 7);
        }
        // The error tip is shown whether or not the report was sent.
        AddFlowNavigator.showErrorTip(this, 8002);
    }
}
