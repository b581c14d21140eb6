/*
 * Lets the user choose between a large and a small device list layout and stores the choice per
 * user in preferences under devListModeKey plus an underscore and the user id, then posts
 * DEVICE_DISPLAY_MODE_CHANGED. Opened from the splash flow, the guide page, a tap only marks a
 * layout as selected and the Done button saves it; opened elsewhere, each tap saves at once.
 * setupViews builds the title, preview and buttons, then restores the saved selection.
 */
package com.mm.android.devicehomemodule.p_home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.constract.DeviceMode;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;

public class DeviceDisplayActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {

    private ImageView displayImage;
    private LinearLayout bigViewLayout;
    private LinearLayout smallViewLayout;

    private boolean guildPage;

    /**
     * startIsFromSplash is stored under the extra that setupViews reads back into guildPage.
     */
    public static void start(Activity activity,boolean startIsFromSplash) {
        Intent intent = new Intent(activity, DeviceDisplayActivity.class);
        intent.putExtra("INTENT_EXTRA_KEY_IS_GUILD_PAGE",startIsFromSplash);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_display_layout);
        setupViews();

    }

    private void setupViews(){

        // A missing extra defaults to false, so a start that skips start() behaves as the normal
        // settings screen.
        guildPage=getIntent().getBooleanExtra("INTENT_EXTRA_KEY_IS_GUILD_PAGE", false);

        CommonTitle title= (CommonTitle) findViewById(R.id.device_display_title);
        // The guide page shows a text item in the title instead of the back drawable; either title
        // side just closes the screen.
        if (guildPage) {
            title.initView(0, R.string.splash_jump_icon, 0);
        } else {
            title.initView(R.drawable.mobile_common_title_back, 0, 0);
        }
        title.setVisibleBottom(View.GONE);
        title.setOnTitleClickListener(this);

        displayImage= (ImageView) findViewById(R.id.device_display_image);
        // The preview image is hidden on tablets, though taps still change its source.
        if (ScreenUtils.isTablet(DeviceDisplayActivity.this)) {
            displayImage.setVisibility(View.GONE);
        } else {
            displayImage.setVisibility(View.VISIBLE);
        }
        if(guildPage){
            findViewById(R.id.device_display_done).setVisibility(View.VISIBLE);
            findViewById(R.id.device_display_switch_tip).setVisibility(View.VISIBLE);
            findViewById(R.id.device_display_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the choice from the selected state, small if smallViewLayout is
                    // selected and large otherwise, saves it, then closes.
                    saveDeviceMode( smallViewLayout.isSelected() ? DeviceMode.SMALL_DEVICE : DeviceMode.LARGE_DEVICE);
                    finish();
                }
            });
        } else {
            findViewById(R.id.device_display_done).setVisibility(View.GONE);
            findViewById(R.id.device_display_switch_tip).setVisibility(View.GONE);
        }

        bigViewLayout = (LinearLayout) findViewById(R.id.big_view_layout);
        bigViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayImage.setImageResource(R.drawable.setting_pic_lphone);

                bigViewLayout.setSelected(true);
                smallViewLayout.setSelected(false);
                // On the guide page nothing is written here; the choice waits in the selected
                // state until Done.
                if(!guildPage){
                    saveDeviceMode(DeviceMode.LARGE_DEVICE);
                }

            }
        });
        smallViewLayout = (LinearLayout) findViewById(R.id.small_view_layout);
        smallViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayImage.setImageResource(R.drawable.setting_pic_sphone);

                bigViewLayout.setSelected(false);
                smallViewLayout.setSelected(true);

                if(!guildPage){
                    saveDeviceMode(DeviceMode.SMALL_DEVICE);
                }
            }
        });

        long uId = ProviderLocator.getAccountProvider().getUserId();

        // Restores the stored mode: only a value equal to SMALL's type selects the small layout,
        // any other value selects large. Setting the selected state directly does not run the
        // click listeners, so nothing is saved or posted here.
        int deviceListSelectMode = PreferenceHelper.getInstance(DeviceDisplayActivity.this).getInt(DeviceHomeHelper.devListModeKey + "_" + uId);
        if (deviceListSelectMode == DeviceMode.SMALL_DEVICE.getDeviceModeType()) {
            smallViewLayout.setSelected(true);
            bigViewLayout.setSelected(false);
        }else{
            bigViewLayout.setSelected(true);
            smallViewLayout.setSelected(false);
        }

    }

    private void saveDeviceMode(DeviceMode deviceMode){
        long uId = ProviderLocator.getAccountProvider().getUserId();
        PreferenceHelper.getInstance(DeviceDisplayActivity.this).putInt(DeviceHomeHelper.devListModeKey + "_"+ uId,  deviceMode.getDeviceModeType());
        // Posted after the preference write, so subscribers are told the mode changed once the new
        // value is stored.
        EventBus.getDefault().post(new BundleEvent(BundleEvent.DEVICE_DISPLAY_MODE_CHANGED));
    }

    @Override
    public void onCommonTitleClick(int position) {
        // Both title buttons only finish; on the guide page this leaves without saving the current
        // choice.
        if (position == CommonTitle.ID_LEFT) {
            finish();
        } else if (position == CommonTitle.ID_RIGHT) {
            finish();
        }
    }

}
