/*
 * Lets the user view and change a channel's spotlight brightness on a four-step progress control.
 * onCreate reads the channel and loads the stored brightness. loadCallback converts the value to a
 * level, or shows a reload button when loading fails. Touching the control sets a pending
 * brightness and enables Save. saveBrightness sends that value, and on success saveCallback posts
 * a SPOT_LIGHT_LEVEL_CHANGED event with the level and closes the screen.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;
import com.mm.android.mobilecommon.widget.CustomNumberProgressView;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LightBrightnessConfigActivity extends BaseManagerFragmentActivity implements View.OnClickListener, CommonSettingTitle.OnSettingTitleClickListener {
    private CommonSettingTitle titleBar;
    /**
     * Pending value sent on save. It is set from the loaded value or from touches in steps of 25,
     * so a touched value is one of 0, 25, 50, 75 or 100.
     */
    private int brightness;
    private DHChannel channel;
    private DeviceSettingModel settingModel;
    private TextView saveButton;
    private CustomNumberProgressView progressView;

    private RelativeLayout brightnessLayout;
    protected ProgressBar loadingBar;
    protected TextView reloadButton;

    /**
     * Needs the views bound in initContentView. If the channel is missing or its device is not in
     * the cache, the method returns without changing any view.
     */
    private void loadBrightness() {
        if (channel == null) {
            return;
        }
        if (ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId()) == null) {
            return;
        }
        reloadButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        List<String> params = new ArrayList<>();
        // Only the bright gear is requested. loadCallback reads just the first entry of the reply.
        params.add(InterfaceConstant.GearType.bright.name());

        settingModel.deleteChannels(channel.getDeviceId(), params, loadCallback);
    }


    public static void start(Activity activity, DHChannel channel, int requestCode) {
        Intent intent = new Intent(activity, LightBrightnessConfigActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", channel);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    private int savedBrightness;
    private MessageHandler loadCallback = new MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            loadingBar.setVisibility(View.GONE);
            if (msg.what == 1) {
                // The first GearInfo value is parsed as an integer. A non-numeric value would make
                // Integer.parseInt throw.
                List<GearInfo> power = (List<GearInfo>) msg.obj;
                if (power.size() > 0) {
                    brightness = savedBrightness = Integer.parseInt(power.get(0).getValue());
                    int level = levelToProgress(brightness);
                    progressView.setProgressLevel(level);
                    progressView.setVisibility(View.VISIBLE);
                    brightnessLayout.setVisibility(View.VISIBLE);
                } else {
                    // An empty list is treated like a failed request and offers the reload button.
                    reloadButton.setVisibility(View.VISIBLE);
                }
            } else {
                reloadButton.setVisibility(View.VISIBLE);
            }
        }
    };


    private void saveBrightness() {
        showPopupWindow();
        settingModel.setDeviceLevel(channel.getDeviceId(), InterfaceConstant.GearType.bright.name(), brightness, saveCallback);
    }

    private MessageHandler saveCallback = new MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            dismissPopupWindow();
            if (msg.what == 1) {
                // Even when what == 1, obj carries a Boolean result that must also be true before
                // the save counts as done.
                if ((boolean) msg.obj) {
                    savedBrightness = brightness;
                    showToast(R.string.device_manager_save_success);
                    Bundle bundle = new Bundle();
                    // The event carries the progress level, not the raw brightness. For example,
                    // 50 is sent as level 2.
                    bundle.putInt("SPOT_LIGHT_LEVEL", levelToProgress(brightness));
                    BundleEvent event = new BundleEvent(BundleEvent.SPOT_LIGHT_LEVEL_CHANGED, bundle);
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    showToast(R.string.device_manager_save_failed);
                }
            } else {
                showToast(R.string.device_manager_save_failed);
            }
        }
    };

    /**
     * Scales 0–100 to 0–4 and truncates. For example, 75 gives 3.0, so level 3; a stored 60 gives
     * 2.4, so level 2.
     */
    private int levelToProgress(int brightness) {
        return (int) (brightness / 100.0 * 4);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_light_brightness_config);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initContentView() {
        super.initContentView();
        brightnessLayout = (RelativeLayout) findViewById(R.id.light_brightness_layout);
        loadingBar = (ProgressBar) findViewById(R.id.light_brightness_loading);
        progressView = (CustomNumberProgressView) findViewById(R.id.custom_progress_view);
        progressView.setOnTouchNumberListener(new CustomNumberProgressView.OnTouchNumberListener() {
            @Override
            public void onTouchNumber(int position) {
                // Touches arriving in quick succession are ignored, so they neither change the
                // value nor enable Save.
                if (ScreenUtils.isFastDoubleClick()) {
                    return;
                }
                saveButton.setEnabled(true);
                // Position times 25 inverts levelToProgress for whole steps. For example, position
                // 3 gives 75, which maps back to level 3.
                brightness = position * 25;
            }
        });
        reloadButton = (TextView) findViewById(R.id.reload_btn);
        reloadButton.setOnClickListener(this);
        reloadButton.setVisibility(View.GONE);
        saveButton = (TextView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        // Save stays disabled until the user touches the progress control, so an unchanged value
        // is not sent.
        saveButton.setEnabled(false);
    }

    @Override
    public void onSettingTitleClick(int type) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (R.id.save == v.getId()) {
            saveBrightness();
        } else if (v.getId() == R.id.reload_btn) {
            loadBrightness();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("DHCHANNEL_INFO")) {
            channel = (DHChannel) bundle.getSerializable("DHCHANNEL_INFO");
        }
        // Without a channel the activity closes before settingModel is created or a load starts.
        if (channel == null) {
            finish();
            return;
        }
        settingModel = new DeviceSettingModel();
        loadBrightness();
    }

    @Override
    protected View createContentView() {
        titleBar = (CommonSettingTitle) findViewById(R.id.title);
        titleBar.setTitleText(R.string.device_detail_spotlight_brightness);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }
}
