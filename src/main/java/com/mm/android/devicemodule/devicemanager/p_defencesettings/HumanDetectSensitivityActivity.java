/*
 * Edits the human-detection sensitivity of one channel with a bubble seek bar and returns the
 * saved value. start packs the channel and an optional sensitivity info object; initData reads
 * them, finishes when there is no channel, and looks up the device in the device cache. When the
 * passed info is valid the bar is set up at once; otherwise loadSensitivity asks the device and
 * sensitivityGetHandler fills the bar or shows a reload button. Moving the bar writes the new gear
 * into sensitivityInfo and enables save only when it differs from savedSensitivity. Saving goes
 * through setDeviceConfig and sensitivitySetHandler, and back or title clicks ask for confirmation
 * while save is enabled.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.mobilecommon.base.Cancelable;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.DevHumanSensitivityInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.BubbleSeekBar.BubbleSeekBar;
import com.mm.android.mobilecommon.widget.BubbleSeekBar.ConfigBuilder;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class HumanDetectSensitivityActivity extends BaseManagerFragmentActivity
        implements View.OnClickListener, CommonSettingTitle.OnSettingTitleClickListener {
    CommonSettingTitle titleView;
    RelativeLayout sensitivityLayout;
    BubbleSeekBar sensitivityBar;
    ProgressBar loadingBar;
    TextView reloadButton, saveButton;
    DHChannel channel;
    DHDevice device;
    /**
     * Shared state: the seek bar listener writes the chosen gear into it, and saving and finishing
     * read it back.
     */
    DevHumanSensitivityInfo sensitivityInfo;
    /**
     * Last known device value, -1 until the info is loaded or passed in; the seek bar compares
     * against it to decide whether save is enabled.
     */
    int savedSensitivity = -1;
    DeviceSettingModel deviceModel;

    /**
     * The extra keys match the ones initData reads; the result comes back to the caller's
     * onActivityResult under requestCode.
     */
    public static void start(Activity activity, DHChannel channel, DevHumanSensitivityInfo humanSensitivity, int requestCode) {
        Intent intent = new Intent(activity, HumanDetectSensitivityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", channel);
        bundle.putSerializable("SENSITIVITY", humanSensitivity);

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
    @Override
    public void onTitleClick(int controlId) {
        // Any title control goes through here; an enabled save button stands for an unsaved
        // change, which triggers the confirmation dialog.
        if (saveButton.isEnabled()) {
            showNotSavedDialog();
        } else {
            finish();
        }
    }

    /**
     * Shows only the loading bar while the query runs; sensitivityGetHandler hides it again and
     * shows either the bar or the reload button.
     */
    void loadSensitivity() {

        reloadButton.setVisibility(View.GONE);
        sensitivityBar.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);

        deviceModel.queryDeviceCamera(device.getDeviceId(),
                channel.getChannelId(), sensitivityGetHandler);
    }
    @SuppressLint("HandlerLeak")
    MessageHandler sensitivityGetHandler = new MessageHandler() {
        @SuppressLint("WrongConstant")
        @Override
        public void onHandleMessage(Message msg) {

            loadingBar.setVisibility(View.GONE);
            LogUtils.d("getHumanSensitivityHandler-msg.what: " + msg.what);
            if (1 == msg.what) {
                sensitivityInfo = (DevHumanSensitivityInfo)msg.obj;
                LogUtils.d("getHumanSensitivityHandler-sensitivity: " + (sensitivityInfo != null ? sensitivityInfo.sensitivity : "null"));
                if(sensitivityInfo != null && sensitivityInfo.isValidData()) {
                    // Resetting the baseline to the loaded value keeps save disabled until the
                    // user moves the bar.
                    savedSensitivity = sensitivityInfo.getSensitivityInt();
                    sensitivityBar.setVisibility(View.VISIBLE);
                    setupSeekBar(sensitivityInfo.getMinGear(), sensitivityInfo.getMaxGear(),
                            sensitivityInfo.getSensitivityInt());
                } else {
                    reloadButton.setVisibility(View.VISIBLE);
                }
            } else {
                reloadButton.setVisibility(View.VISIBLE);
            }
        }
    };
    @SuppressLint("HandlerLeak")
    MessageHandler sensitivitySetHandler = new MessageHandler() {

        @Override
        public void onHandleMessage(Message msg) {

            dismissPopupWindow();

            LogUtils.d("setHumanSensitivityHandler-msg.what: " + msg.what);
            if (msg.what == 1) {
                boolean res = (Boolean) msg.obj;
                LogUtils.d("setHumanSensitivityHandler-res: " + res);
                if (res) {
                    showTipToast(R.string.device_manager_save_success);
                    finishWithSensitivity();
                    // Returning here keeps the failure toast from showing after a successful save.
                    return;
                }
            }

            showTipToast(R.string.device_manager_save_failed);
        }
    };
    @Override
    protected void initData() {
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            channel = (DHChannel)bd.getSerializable("DHCHANNEL_INFO");
            sensitivityInfo = (DevHumanSensitivityInfo) bd.getSerializable("SENSITIVITY");
        }

        // Without a channel the page closes, and the return skips the device lookup and model
        // creation.
        if (channel == null) {
            finish();
            return;
        }
        // The device is looked up from the cache by the channel's device id, and its id is used in
        // both the load and the save requests.
        device = ProviderLocator.getDeviceCacheManager().getDeviceById(channel.getDeviceId());
        deviceModel = new DeviceSettingModel();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_human_detection_sensitivity);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initContentView() {
        super.initContentView();

        sensitivityLayout = (RelativeLayout) findViewById(R.id.rlDetectSensitivity);
        loadingBar = (ProgressBar)findViewById(R.id.pbLoading);
        reloadButton = (TextView) findViewById(R.id.btnReload);
        reloadButton.setOnClickListener(this);
        reloadButton.setVisibility(View.GONE);

        saveButton = (TextView) findViewById(R.id.bntSave);
        saveButton.setOnClickListener(this);
        // Save starts disabled and is enabled only by a progress change away from the baseline.
        saveButton.setEnabled(false);

        sensitivityBar = (BubbleSeekBar) findViewById(R.id.bsbSensitivity);

        LogUtils.d("initView- humanSensitivityInfo: " + (sensitivityInfo != null? "not null" : "null"));
        // use the passed-in sensitivity when valid, otherwise load it from the device
        if(sensitivityInfo != null && sensitivityInfo.isValidData()) {
            savedSensitivity = sensitivityInfo.getSensitivityInt();
            sensitivityBar.setVisibility(View.VISIBLE);
            setupSeekBar(sensitivityInfo.getMinGear(), sensitivityInfo.getMaxGear(),
                    sensitivityInfo.getSensitivityInt());
        } else {
            loadSensitivity();
        }
    }

    void finishWithSensitivity() {

        Intent data = new Intent();
        // The result carries the sensitivity as an int under "SENSITIVITY", while start puts the
        // whole info object under the same key.
        data.putExtra("SENSITIVITY", sensitivityInfo.getSensitivityInt());
        setResult(RESULT_OK, data);

        this.finish();
    }

    void setupSeekBar(int minValue, int maxValue, int currentValue) {
        ConfigBuilder bld = sensitivityBar.getConfigBuilder();
        // sectionCount is max minus min, so there is one section per gear; for min 1 and max 5
        // this gives 4 sections with stops at 1 to 5, and seeking snaps to those sections.
        bld.min(minValue).max(maxValue)
                .progress(currentValue).sectionCount(maxValue - minValue)
                .trackColor(ContextCompat.getColor(this, R.color.c64))
                .secondTrackColor(ContextCompat.getColor(this, R.color.c10))
                .thumbColor(ContextCompat.getColor(this, R.color.c10)).showSectionText()
                .sectionTextColor(ContextCompat.getColor(this, R.color.c70)).sectionTextSize(18)
                .showThumbText().touchToSeek().thumbTextColor(ContextCompat.getColor(this, R.color.c10)).thumbTextSize(18)
                .bubbleColor(ContextCompat.getColor(this, R.color.c10)).bubbleTextSize(18)
                .showSectionMark().seekStepSection().seekBySection().autoAdjustSectionMark().sectionTextPosition(2)
                .hideBubble(false).thumbRadiusOnDragging(24).thumbRadius(16).alwaysShowBubble(true)
                .bubbleTextColor(ContextCompat.getColor(this, R.color.c41))
                .rtl(false).showProgressInFloat(false).touchable(true).draggable(true).build();

        sensitivityBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bar, int progress, float progressFloat, boolean fromUser) {

                LogUtils.d("setOnTouchNumberListener-progress: " + progress);
                // With a baseline of 3, dragging to 4 enables save and stores "4" in the info;
                // dragging back to 3 disables save again.
                if (savedSensitivity != progress) {
                    saveButton.setEnabled(true);
                    sensitivityInfo.sensitivity = String.valueOf(progress);
                } else {
                    saveButton.setEnabled(false);
                }
            }

            @Override
            public void onStartTrackingTouch(BubbleSeekBar bar, int progress, float progressFloat) {

            }

            @Override
            public void onStopTrackingTouch(BubbleSeekBar bar, int progress, float progressFloat, boolean fromUser) {

            }
        });
    }

    void saveSensitivity() {
        showPopupWindow();
        // Sends the gear that the seek bar listener last stored in sensitivityInfo; the popup is
        // dismissed by sensitivitySetHandler.
        deviceModel.setDeviceConfig(device.getDeviceId(),
                channel.getChannelId(), sensitivityInfo.getSensitivityInt(), sensitivitySetHandler);

    }
    @Override
    public void onBackPressed() {
        // An enabled save button means there is an unsaved change, so the user is asked before
        // leaving.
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
            saveSensitivity();
        } else if (id == R.id.btnReload) {
            loadSensitivity();
        }
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // Both request handlers are released along with the base resources, so their replies are
        // not delivered to this page afterwards.
        Cancelable.release(sensitivityGetHandler);
        Cancelable.release(sensitivitySetHandler);
    }

    @Override
    protected View createContentView() {
        titleView = (CommonSettingTitle) this.findViewById(R.id.tvTitle);
        titleView.setTitleText(R.string.device_human_detection_sensitivity);
        titleView.setOnTitleClickListener(this);
        return titleView;
    }

}
