/*
 * Shows a blank tip screen while an offline configuration runs. The presenter is created and
 * started with this fragment as its view. Then, 100 ms later, it receives the device id, model
 * name and IMEI that newInstance stored in the arguments. The tip image, tip text and next button
 * are found and hidden in initView, and the title is set to blank once the view exists. closeHost
 * ends the flow by finishing the hosting activity.
 */
package com.mm.android.deviceaddmodule.p_offlineconfig;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.OfflinePresenter;
import com.mm.android.deviceaddmodule.contract.OfflineView;
import com.mm.android.deviceaddmodule.presenter.OfflinePresenterImpl;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper.TitleMode;

public class OfflineConfigFragment extends BaseDevAddFragment implements OfflineView {
    protected ImageView tipImage;
    protected TextView tipText;
    protected TextView nextText;
    OfflinePresenter presenter;
    Handler handler = new Handler();

    /**
     * Packs the three values into arguments under fixed keys. initData reads back the same keys,
     * so renaming a key on one side only would pass null to startConfig.
     */
    public static OfflineConfigFragment newInstance(String deviceId, String modelName, String imei) {
        OfflineConfigFragment offlineConfigFragment = new OfflineConfigFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_param", deviceId);
        bundle.putString("device_model_name_param", modelName);
        bundle.putString("device_imei_param", imei);
        offlineConfigFragment.setArguments(bundle);
        return offlineConfigFragment;
    }

    @Override
    protected void initData() {
        // The presenter is built and started before the delayed task is posted, so the task finds
        // a started presenter when it calls startConfig.
        this.presenter = new OfflinePresenterImpl(this);
        this.presenter.start();
        // Start the configuration after a short delay, only if the view is still active
        this.handler.postDelayed(new Runnable() {
            public void run() {
                // The posted task can fire after the view is gone, so the arguments are read and
                // startConfig is called only when this check passes.
                if (OfflineConfigFragment.this.isViewActive()) {
                    OfflineConfigFragment.this.presenter.startConfig(OfflineConfigFragment.this.getArguments().getString("device_param"), OfflineConfigFragment.this.getArguments().getString("device_model_name_param"), OfflineConfigFragment.this.getArguments().getString("device_imei_param"));
                }
            }
        }, 100);
    }

    @Override
    protected void initView(View view) {
        this.tipImage = (ImageView) view.findViewById(R.id.tip_img);
        this.tipText = (TextView) view.findViewById(R.id.tip_txt);
        this.nextText = (TextView) view.findViewById(R.id.tv_next);
        // All three tip views start hidden (View.GONE). Nothing in this fragment shows them
        // again.
        this.tipImage.setVisibility(View.GONE);
        this.tipText.setVisibility(View.GONE);
        this.nextText.setVisibility(View.GONE);
    }

    @Override
    public void closeHost() {
        // getActivity returns null once the fragment is detached, so this may only be called while
        // the fragment is attached.
        getActivity().finish();
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_base_tip, viewGroup, false);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        DeviceAddHelper.setTitleMode(TitleMode.BLANK);
    }
}
