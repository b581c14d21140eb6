/*
 * Host activity that shows one device-setting fragment chosen by the launch intent. onCreate reads
 * the DEVICE_SETTING_SUB_PAGE_TYPE extra and matches it, ignoring case, against a fixed set of
 * page names. It then builds the fragment from the serialized object that page needs: a channel, a
 * device or an access point. The fragment goes into the R.id.comment container, and back presses
 * are offered to it first. If the type is missing or unknown, or the needed object extra is
 * absent, the activity finishes without showing anything.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.ModifyCoverFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingSubPageAIHumanCarFragment;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class CommonSubPageActivity extends BaseFragmentActivity {
    @Override
    public void onBackPressed() {
        // Looks up the fragment added in onCreate; the cast assumes the hosted fragment is a
        // BaseFragment.
        BaseFragment fragment = ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.comment));
        if (fragment != null) {
            // A true return means the fragment consumed the press and the activity stays; false
            // falls back to normal back handling.
            if (!fragment.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        Bundle extras = getIntent().getExtras();
        // Without a page type the else branch at the bottom finishes the activity.
        if (extras != null && extras.containsKey("DEVICE_SETTING_SUB_PAGE_TYPE")) {
            String type = extras.getString("DEVICE_SETTING_SUB_PAGE_TYPE");
            Fragment fragment = null;
            // equalsIgnoreCase means that, for example, "sub_page_smart_track" selects the same
            // page as the upper-case name.
            if ("SUB_PAGE_SMART_TRACK".equalsIgnoreCase(type)) {
                // Each branch checks for its own extra key; a missing key leaves fragment null,
                // which leads to finish below.
                if (extras.containsKey("DHCHANNEL_INFO")) {
                    fragment = SmartTrackFragment.newInstance(((DHChannel) extras.getSerializable("DHCHANNEL_INFO")));
                }
            } else if ("SUB_PAGE_SMART_LOCATE".equalsIgnoreCase(type)) {
                if (extras.containsKey("DHCHANNEL_INFO")) {
                    fragment = SmartLocateFragment.newInstance(((DHChannel) extras.getSerializable("DHCHANNEL_INFO")));
                }
            } else if ("SUB_PAGE_HOVERING_ALARM".equalsIgnoreCase(type)) {
                if (extras.containsKey("DHCHANNEL_INFO")) {
                    fragment = HoveringAlarmFragment.newInstance(((DHChannel) extras.getSerializable("DHCHANNEL_INFO")));
                }
            } else if ("SUB_PAGE_DEVICE_ELECTRIC".equalsIgnoreCase(type)) {
                if (extras.containsKey("DHCHANNEL_INFO")) {
                    fragment = DeviceElectricFragment.newInstance(((DHChannel) extras.getSerializable("DHCHANNEL_INFO")));
                }
            } else if ("SUB_PAGE_BRIGHTNESS_SETTING".equalsIgnoreCase(type)) {
                if (extras.containsKey("DHCHANNEL_INFO")) {
                    fragment = WhiteLightSettingFragment2K.newInstance(((DHChannel) extras.getSerializable("DHCHANNEL_INFO")));
                }
            } else if ("SUB_PAGE_LOCAL_ALARM".equalsIgnoreCase(type)) {
                // The local alarm, search light, scene mode and carrier pages take the whole
                // device under DHDEVICE_INFO rather than a channel.
                if (extras.containsKey("DHDEVICE_INFO")) {
                    fragment = LocalAlarmFragment.newInstance(((DHDevice) extras.getSerializable("DHDEVICE_INFO")));
                }
            } else if ("SUB_PAGE_SEARCH_LIGHT_SETTING".equalsIgnoreCase(type)) {
                if (extras.containsKey("DHDEVICE_INFO")) {
                    fragment = SearchLightSettingFragment.newInstance(((DHDevice) extras.getSerializable("DHDEVICE_INFO")));
                }
            } else if ("SUB_PAGE_LINKAGE_SCOUT_SIREN".equalsIgnoreCase(type)) {
                // Only the siren page takes an access-point object, stored under DHAP_INFO.
                if (extras.containsKey("DHAP_INFO")) {
                    fragment = LinkageScoutSirenFragment.newInstance(((DHAp) extras.getSerializable("DHAP_INFO")));
                }
            } else if ("SUB_PAGE_SCENE_MODE_SETTING".equalsIgnoreCase(type)) {
                if (extras.containsKey("DHDEVICE_INFO")) {
                    fragment = SceneModeSettingFragment.newInstance(((DHDevice) extras.getSerializable("DHDEVICE_INFO")));
                }
            } else if ("SUB_PAGE_DEVICE_CARRIER".equalsIgnoreCase(type)) {
                if (extras.containsKey("DHDEVICE_INFO")) {
                    // The carrier page also gets the signal text, or "" when CARRIER_SIGNAL_VALUE
                    // is absent.
                    fragment = DeviceCarrierFragment.newInstance(
                            ((DHDevice) extras.getSerializable("DHDEVICE_INFO")),
                            extras.getString("CARRIER_SIGNAL_VALUE", "")
                    );
                }
            } else if ("SUB_PAGE_AI_HUMAN_CAR".equalsIgnoreCase(type)) {
                if (extras.containsKey("DHCHANNEL_INFO")) {
                    fragment = DeviceSettingSubPageAIHumanCarFragment.newInstance(((DHChannel) extras.getSerializable("DHCHANNEL_INFO")));
                }
            } else if ("SUB_PAGE_DEVICE_PREVIEW".equalsIgnoreCase(type)) {
                if (extras.containsKey("DHCHANNEL_INFO")) {
                    fragment = ModifyCoverFragment.newInstance(((DHChannel) extras.getSerializable("DHCHANNEL_INFO")));
                }
            } else if ("SUB_PAGE_VIDEO_SETTING".equalsIgnoreCase(type)) {
                if (extras.containsKey("DHCHANNEL_INFO")) {
                    fragment = VideoSettingFragment.newInstance(((DHChannel) extras.getSerializable("DHCHANNEL_INFO")));
                }
            } else if ("SUB_PAGE_BOUNDING_BOX".equalsIgnoreCase(type)) {
                if (extras.containsKey("DHCHANNEL_INFO")) {
                    fragment = BoundingBoxFragment.newInstance(((DHChannel) extras.getSerializable("DHCHANNEL_INFO")));
                }
            }

            if (fragment != null) {
                // commitAllowingStateLoss lets the add go through even after state has been saved,
                // at the cost that the transaction may be lost on restore.
                getSupportFragmentManager().beginTransaction().add(R.id.comment, fragment).commitAllowingStateLoss();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
