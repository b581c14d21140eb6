/*
 * Ringtone settings screen with two optional rows, ring configuration and ring volume, each shown
 * only when the presenter reports support for it. Each visible row fetches its value on setup and
 * shows loading, the value name or a load-failed text as the presenter calls back. Tapping a
 * failed row refetches; otherwise it opens a wheel picker whose confirmed index goes to the
 * presenter. A later name update dismisses the open picker. initPresenter must run before
 * initContentView, because the support and read-only checks read the presenter.
 */
package com.mm.android.devicemodule.devicemanager.p_ringtone;

import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.RingtoneView;
import com.mm.android.devicemodule.devicemanager.constract.ValidCodeOptionView;
import com.mm.android.devicemodule.mvp.presenter.RingtonePresenter;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;

public  class RingtoneActivity<T extends RingtoneView> extends BaseManagerFragmentActivity<T> implements ValidCodeOptionView,CommonTitle.OnTitleClickListener {

    private CommonItem ringtoneConfigItem;
    private CommonItem ringtoneVolumeItem;
    //铃声配置
    private SingleWheelPickerDialog ringDialog;
    //音量调节
    private SingleWheelPickerDialog volumeDialog;

    private void initConfigItem() {
        ringtoneConfigItem.setTitle(R.string.device_manager_ring_setting);
        ringtoneConfigItem.setBottomLineVisible(true);
        ringtoneConfigItem.setBottomLineLeftMargin(15);
        ringtoneConfigItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Failure is detected by comparing the shown name with the localized failure text,
                // so a real value with that same text would trigger a refetch instead of the
                // picker.
                if(ringtoneConfigItem.getName().equals(getString(R.string.device_manager_load_failed))){
                    presenter.fetchRingConfig();
                }else{
                    showRingPicker();
                }
            }
        });
        // Read-only mode disables the row but keeps its title enabled; the fetch at the end fills
        // in the name.
        ringtoneConfigItem.setItemEnable(!presenter.isReadOnly());
        ringtoneConfigItem.setTitleEnable(true);
        presenter.fetchRingConfig();
    }

    @Override
    public void showConfigName(String name) {
        ringtoneConfigItem.setName(name);
        // ringDialog is null until the picker first opens; afterwards any name update, such as the
        // one following setRing, closes it.
        if(null != ringDialog){
            ringDialog.dismiss();
        }
    }

    @Override
    public void showConfigLoadFailed() {
        ringtoneConfigItem.setName(R.string.device_manager_load_failed);
    }

    @Override
    public void showConfigLoading() {
        ringtoneConfigItem.setLoadingVisible(true);
    }

    @Override
    public void hideConfigLoading() {
        ringtoneConfigItem.setLoadingVisible(false);
    }


    private void initVolumeItem() {
        ringtoneVolumeItem.setTitle(R.string.device_manager_ring_volume);
        ringtoneVolumeItem.setBottomLineVisible(false);
        ringtoneVolumeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ringtoneVolumeItem.getName().equals(getString(R.string.device_manager_load_failed))){
                    presenter.fetchRingVolume();
                }else {
                    showVolumePicker();
                }
            }
        });
        ringtoneVolumeItem.setItemEnable(!presenter.isReadOnly());
        ringtoneVolumeItem.setTitleEnable(true);
        presenter.fetchRingVolume();
    }

    @Override
    public void showVolumeName(String name) {
        ringtoneVolumeItem.setName(name);
        if(null != volumeDialog){
            volumeDialog.dismiss();
        }
    }

    @Override
    public void showVolumeLoadFailed() {
        ringtoneVolumeItem.setName(R.string.device_manager_load_failed);
    }

    @Override
    public void showVolumeLoading() {
        ringtoneVolumeItem.setLoadingVisible(true);
    }

    @Override
    public void hideVolumeLoading() {
        ringtoneVolumeItem.setLoadingVisible(false);
    }

    private void showRingPicker() {
        // With a null or empty ring list nothing opens, so the tap has no effect.
        if(null != presenter.getRingList() && !presenter.getRingList().isEmpty()) {
            ArrayList<String> options = new ArrayList<>();
            for (RingstoneConfig.RingBean bean : presenter.getRingList()) {
                options.add(bean.getName());
            }
            // Options keep the ring list's order, so the wheel index maps straight back into that
            // list for setRing.
            ringDialog = SingleWheelPickerDialog.newInstance(getResources().getString(R.string.device_manager_ring_setting), "",
                    options, presenter.getSelectedRingIndex());
            ringDialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ringDialog.getSelectedIndex();
                    presenter.setRing(position);
                }
            });
            ringDialog.show(getSupportFragmentManager(), "SelectRingDialog");
        }
    }
    private void showVolumePicker() {
        // Unlike the ring picker, the volume list is passed without a null or empty check.
        volumeDialog = SingleWheelPickerDialog.newInstance(getResources().getString(R.string.device_manager_ring_volume), "",
                presenter.getVolumeList(), presenter.getSelectedVolumeIndex());
        volumeDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wheel index itself is sent as the volume, so picking the third entry sends
                // 2.
                int volume =volumeDialog.getSelectedIndex();
                presenter.setRingVolume(volume);
            }
        });
        volumeDialog.show(getSupportFragmentManager(), "SelectRingVolumeDialog");
    }

    @Override
    protected void initData() {
        presenter.parseIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ringtone_layout);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Replaces whatever the base class set up, with an unchecked cast to T.
        presenter = (T) new RingtonePresenter<>(this);
    }

    @Override
    protected View createContentView() {
        CommonTitle commonTitle = (CommonTitle) findViewById(R.id.title);
        // Back icon on one side and no icon (0) on the other; the back press reaches
        // onTitleButtonClick as id 0.
        commonTitle.setTitleAndIcons(R.drawable.mobile_common_title_back, 0, R.string.device_manager_ring_setting);
        commonTitle.setOnTitleClickListener(this);
        return commonTitle;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        ringtoneConfigItem = (CommonItem) findViewById(R.id.ringtone_config_item);
        ringtoneVolumeItem = (CommonItem) findViewById(R.id.ringtone_volume_item);
        // Unsupported rows are hidden and never get a listener or a fetch.
        if(presenter.isSupportRingConfig()){
            initConfigItem();
        }else{
            ringtoneConfigItem.setVisibility(View.GONE);
        }
        if(presenter.isSupportRingVolume()) {
            initVolumeItem();
        }else{
            ringtoneVolumeItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleButtonClick(int buttonId) {
        switch (buttonId) {
            // Only id 0 closes the screen; any other id is ignored.
            case 0:
                finish();
                break;
        }
    }
}
