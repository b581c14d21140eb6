/*
 * Lets the user pick and save a siren volume gear from 1 to 5 for one device. start stores the
 * device id and an optional current gear in static fields, which the new screen reads. If that
 * gear is not positive, the screen asks the model for the device's siren volume, and volumeHandler
 * converts it to a gear before showing the slider. Moving the slider off the stored gear enables
 * Save. Saving converts the gear back to a volume; on success it posts the chosen gear on the
 * event bus and closes. Back and title back prompt while Save is enabled.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.mobilecommon.base.Cancelable;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.ResultEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.BubbleSeekBar.BubbleSeekBar;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;

import org.greenrobot.eventbus.EventBus;

public class DeviceSirenVolumeActivity extends BaseManagerFragmentActivity implements View.OnClickListener, CommonSettingTitle.OnSettingTitleClickListener {

    /**
     * Set by start before launching; initData closes the screen when it is still null.
     */
    static String deviceId;
    // Gear passed in by start(); when not positive the volume is fetched from the device
    static int sirenVolumeGear = -1;

    TextView reloadButton, saveButton;
    BubbleSeekBar volumeSeekBar;
    DeviceSettingModel model;
    ProgressBar loadingBar;
    /**
     * Last slider gear that differed from sirenVolumeGear. saveSirenVolume converts it and
     * onSaveSucceeded posts it. It is not reset when the slider returns to the stored gear, but
     * Save is disabled then.
     */
    int selectedVolume;

    @SuppressLint("HandlerLeak")
    MessageHandler volumeHandler = new MessageHandler() {
        @SuppressLint("WrongConstant")
        @Override
        public void handleBusiness(Message msg) {
            // Hidden on every reply, so the screen ends with either the slider or the reload
            // button showing.
            loadingBar.setVisibility(View.GONE);
            LogUtils.debug("getHumanSensitivityHandler-msg.what: " + msg.what);
            // Only what == 1 with a non-negative volume counts as success; any other what, or a
            // negative volume, falls through to the reload button.
            if (msg.what == 1) {
                int volume = (Integer) msg.obj;
                if (volume >= 0) {
                    // Replaces the stored gear with the device's value, so the slider listener
                    // compares changes against what the device reported.
                    sirenVolumeGear = DeviceHelper.volumeToGear(volume);
                    LogUtils.debug("getSirenVolumeHandler-volume: " + volume +" " +
                            "TansSirenVolumeGear: " + sirenVolumeGear);


                    volumeSeekBar.setVisibility(View.VISIBLE);
                    setupSeekBar(1, 5, sirenVolumeGear);
                    return;
                }
            }
            reloadButton.setVisibility(View.VISIBLE);
        }
    };

    @SuppressLint("HandlerLeak")
    MessageHandler saveHandler = new MessageHandler() {
        @Override
        public void handleBusiness(Message msg) {
            dismissPopupWindow();
            // Only a true result counts as success. A false or failed reply shows the failure
            // toast and leaves the screen open with Save still enabled.
            if (msg.what == 1) {
                boolean res = (boolean) msg.obj;
                LogUtils.debug("setSirenVolumeHandler-res: " + res);
                if (res) {
                    showToastInfo(R.string.device_manager_save_success);
                    onSaveSucceeded();
                    return;
                }
            }
            showToastInfo(R.string.device_manager_save_failed);
        }
    };

    @Override
    public void onTitleBack(int ID) {
        // An enabled Save button is the marker for an unsaved slider change.
        if (saveButton.isEnabled()) {
            showNotSavedDialog();
        } else {
            finish();
        }
    }

    /**
     * Puts the screen into its loading state; the reply arrives in volumeHandler. Called on first
     * display when no gear was passed in, and by the reload button.
     */
    void loadSirenVolume() {
        reloadButton.setVisibility(View.GONE);
        volumeSeekBar.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        model.getSoundVolume(deviceId, DHDevice.SoundVolumeType.siren,
                volumeHandler);
    }

    /**
     * Values go into static fields rather than intent extras, so they outlive this call and are
     * shared by every instance. A volume of 0 or -1 makes the screen fetch the value from the
     * device.
     */
    public static void start(Activity activity, String devID, int volume) {
        deviceId = devID;
        sirenVolumeGear = volume;
        Intent intent = new Intent(activity, DeviceSirenVolumeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Without a device id there is nothing to load or save.
        if (deviceId == null) {
            finish();
            return;
        }
        model = new DeviceSettingModel();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_device_siren_volume);
    }

    @Override
    protected View createContentView() {
        CommonSettingTitle title = (CommonSettingTitle) findViewById(R.id.tvTitle);
        title.setTitleText(R.string.mobile_common_volume);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        loadingBar = (ProgressBar) findViewById(R.id.pbLoading);
        reloadButton = (TextView) findViewById(R.id.btnReload);
        reloadButton.setOnClickListener(this);
        reloadButton.setVisibility(View.GONE);

        saveButton = (TextView) findViewById(R.id.bntSave);
        saveButton.setOnClickListener(this);
        saveButton.setEnabled(false);

        volumeSeekBar = (BubbleSeekBar) findViewById(R.id.bsbVolume);
        LogUtils.debug("initView- TansSirenVolumeGear: " + sirenVolumeGear);
        // A positive gear from start skips the device request.
        if (sirenVolumeGear > 0) {
            volumeSeekBar.setVisibility(View.VISIBLE);
            setupSeekBar(1, 5, sirenVolumeGear);
        } else {
            loadSirenVolume();
        }
    }

    void onSaveSucceeded() {
        // Listeners receive the saved gear under event code 5701, not the converted volume.
        EventBus.getDefault().post(new ResultEvent<>(5701, selectedVolume));
        finish();
    }

    /**
     * sectionCount is max - min, giving one section per gear: for 1 to 5 that is 4 sections and
     * five marks. seekStepSection keeps progress on whole gears.
     */
    void setupSeekBar(int min, int max, int value) {
        volumeSeekBar.getConfigBuilder()
                .min(min)
                .max(max)
                .progress(value)
                .sectionCount(max - min)
                .trackColor(ContextCompat.getColor(this, R.color.c64))
                .secondTrackColor(ContextCompat.getColor(this, R.color.c10))
                .thumbColor(ContextCompat.getColor(this, R.color.c10))
                .showSectionMark()
                .sectionTextColor(ContextCompat.getColor(this, R.color.c70))
                .sectionTextSize(18)
                .showSectionText()
                .touchToSeek()
                .thumbTextColor(ContextCompat.getColor(this, R.color.c10))
                .thumbTextSize(18)
                .bubbleColor(ContextCompat.getColor(this, R.color.c10))
                .bubbleTextSize(18)
                .autoAdjustSectionMark()
                .showThumbText()
                .seekStepSection()
                .alwaysShowBubble()
                .sectionTextPosition(2)
                .rtl(false)
                .trackSize(24)
                .secondTrackSize(16)
                .enableSectionMark(true)
                .sectionMarkColor(ContextCompat.getColor(this, R.color.c41))
                .autoSnapToSection(false)
                .autoConvertToSection(false)
                .touchOutsideRange(true)
                .expandOutsideRange(true)
                .build();
        volumeSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                LogUtils.debug("setOnTouchNumberListener-progress: " + progress);
                // Example: with a stored gear of 3, dragging to 4 enables Save and sets
                // selectedVolume to 4; dragging back to 3 disables Save again.
                if (sirenVolumeGear != progress) {
                    saveButton.setEnabled(true);
                    selectedVolume = progress;
                } else {
                    saveButton.setEnabled(false);
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
    }

    void saveSirenVolume() {
        showPopupWindow();
        // The slider works in gears, but the device is sent a volume converted by
        // DeviceHelper.gearToVolume.
        model.setSoundVolume(deviceId, DHDevice.SoundVolumeType.siren, DeviceHelper.gearToVolume(selectedVolume),
                saveHandler);
    }

    @Override
    public void onBackPressed() {
        if (saveButton.isEnabled()) {
            showNotSavedDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bntSave) {
            saveSirenVolume();
        } else if (id == R.id.btnReload) {
            loadSirenVolume();
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Cancels any pending reply so it cannot reach views of a destroyed screen.
        Cancelable.cancel(volumeHandler);
        Cancelable.cancel(saveHandler);
    }

}
