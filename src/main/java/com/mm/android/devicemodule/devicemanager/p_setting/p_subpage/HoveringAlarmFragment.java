/*
 * Shows and edits one channel's hovering alarm settings: an on/off switch, a minimum stay time and
 * a detection distance. About 100 ms after initData runs, it requests the current HoverAlarmInfo.
 * queryCallback stores the result in alarmInfo, and bindAlarmInfo fills the rows and attaches
 * their listeners. Each edit (toggleEnable, onTimeSelected from the stay-time picker,
 * changeDistance from the distance picker) shows a progress popup and sends the change. Only on
 * success does it write the new value into alarmInfo and refresh the matching row; otherwise it
 * shows a toast. The device's "HAV2" ability decides both the stay-time choices and whether the
 * distance row can appear.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.HoverAlarmInfo;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.Arrays;

public class HoveringAlarmFragment extends BaseManagerFragment implements CommonTitle.OnTitleClickListener, StayTimeSelectDialog.OnTimeSelectedListener {

    /**
     * Null until the first query succeeds. The listeners that start edits are attached only in
     * bindAlarmInfo, so no edit callback can run before this is set.
     */
    private HoverAlarmInfo alarmInfo;//悬停报警详情
    private CommonItem switchItem;//开关项
    private CommonItem stayTimeItem;//停留时间项
    private CommonItem distanceItem;//侦测距离
    private DHChannel channel;
    private Group stayTimeGroup;
    protected DeviceModel presenter;
    /**
     * Seconds indexed by picker row, used when the device has "HAV2". A value of 0 is shown with
     * the zero-stay-time string rather than a number of seconds.
     */
    private int[] stayTimeValues = new int[]{0, 5, 15, 30, 60};// 最小时长 单位(秒)
    private int[] stayTimeValuesV2 = new int[]{5, 15, 30, 60};// 最小时长 单位(秒)

    /**
     * Maps a picker row to seconds through the array chosen by useStayTimeV2. For example, row 2
     * gives 15 with "HAV2" and 30 without it.
     */
    private int indexToStayTime(int index) {
        int[] stayTimeValue;
        if (useStayTimeV2()) {
            stayTimeValue = stayTimeValues;
        } else {
            stayTimeValue = stayTimeValuesV2;
        }
        if (stayTimeValue.length < index) return 0;
        return stayTimeValue[index];
    }

    /**
     * Reverse of indexToStayTime over the same array. A value not in the array, such as 10, falls
     * back to row 0, so the picker opens on its first entry.
     */
    private int stayTimeToIndex(int stayTime) {
        int[] stayTimeValue;
        if (useStayTimeV2()) {
            stayTimeValue = stayTimeValues;
        } else {
            stayTimeValue = stayTimeValuesV2;
        }
        for (int i = 0; i < stayTimeValue.length; i++) {
            if (stayTimeValue[i] == stayTime)
                return i;
        }
        return 0;
    }

    /**
     * what == 1 means success, with the HoverAlarmInfo in obj. Otherwise arg1 is an error code
     * that ErrorMessageUtil turns into a message. The isAdded and activity check drops replies
     * that arrive after the fragment has left its activity.
     */
    private MessageHandler queryCallback = new MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (isAdded() && getActivity() != null) {
                dismissPopupWindow();
                if (msg.what == 1) {
                    alarmInfo = (HoverAlarmInfo) msg.obj;
                    bindAlarmInfo();
                } else {
                    toast(ErrorMessageUtil.getErrorResId(msg.arg1));
                }
            }
        }
    };


    /**
     * The channel travels as a Serializable under "DHCHANNEL_INFO" and is read back in onCreate.
     * Every later request relies on that read.
     */
    public static HoveringAlarmFragment newInstance(DHChannel channel) {
        HoveringAlarmFragment hoveringAlarmFragment = new HoveringAlarmFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", channel);
        hoveringAlarmFragment.setArguments(bundle);
        return hoveringAlarmFragment;
    }

    /**
     * Until bindAlarmInfo has the device state, the switch is off and disabled, and the stay time and
     * distance rows are hidden.
     */
    @Override
    protected void initViews(View view) {
        switchItem = (CommonItem) view.findViewById(R.id.hovering_alarm);
        switchItem.setSwitchSelected(false);
        switchItem.setTitle(R.string.device_manager_hovering_alarm);
        switchItem.setItemEnable(false);
        stayTimeItem = (CommonItem) view.findViewById(R.id.stay_time);
        stayTimeItem.setTitle(R.string.device_manager_stay_time);
        stayTimeGroup = view.findViewById(R.id.stay_time_group);
        stayTimeGroup.setVisibility(View.GONE);
        distanceItem = (CommonItem) view.findViewById(R.id.detection_distance);
        distanceItem.setTitle(R.string.device_manager_detection_distance);
        distanceItem.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        presenter = new DeviceSettingModel();
        // The query runs 100 ms later. It passes whether the device has the distance ability and
        // answers on queryCallback. The popup shown here is dismissed there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showPopupWindow();
                presenter.setDeviceLight(channel.getDeviceId(), hasDistanceAbility(), queryCallback);
            }
        }, 100);
    }

    @Override
    protected View createTitleBar(View view) {
        CommonTitle commonTitle = (CommonTitle) view.findViewById(R.id.hovering_alarm_title);
        commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_hovering_alarm);
        commonTitle.setOnTitleClickListener(this);
        return commonTitle;
    }

    @Override
    public void onTitleClick(int type) {
        // Type 0 acts as back and forwards to the activity; other title actions do nothing.
        switch (type) {
            case 0:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Replaced on every selection. The handler captures the requested stayTime, so only that value
     * is written into alarmInfo once the device accepts it.
     */
    MessageHandler stayTimeCallback;

    @Override
    public void onTimeSelected(final int stayTime) {
        showPopupWindow();
        stayTimeCallback = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (isAdded() && getActivity() != null) {
                    dismissPopupWindow();
                    if (msg.what == 1) {
                        alarmInfo.setStayLong(stayTime);
                        if (stayTimeDialog != null) {
                            // The picker is closed only on success, so after a failure it stays
                            // open with the same choice for another try.
                            stayTimeDialog.dismiss();
                        }
                        refreshStayTime();
                    } else {
                        toast(R.string.device_manager_save_failed);
                    }
                }
            }
        };
        // Sends the new stay time through presenter.queryChannelInfo for the channel's device.
        presenter.queryChannelInfo(channel.getDeviceId(), stayTime, stayTimeCallback);
    }

    /**
     * This and hasDistanceAbility test the same "HAV2" ability, so the zero-second stay-time
     * option and the distance row always come together.
     */
    public boolean useStayTimeV2() {
        return channel.hasAbilityInDevice("HAV2");
    }

    public boolean hasDistanceAbility() {
        return channel.hasAbilityInDevice("HAV2");
    }

    MessageHandler distanceCallback;

    public void changeDistance(final DHDevice.Distance distance) {
        showPopupWindow();
        distanceCallback = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (isAdded() && getActivity() != null) {
                    dismissPopupWindow();
                    if (msg.what == 1) {
                        if (distanceDialog != null) {
                            distanceDialog.dismiss();
                        }
                        alarmInfo.setDistance(distance);
                        refreshDistance();
                    } else {
                        toast(R.string.device_manager_save_failed);
                    }
                }
            }
        };
        presenter.setDetectDistance(channel.getDeviceId(), distance, distanceCallback);
    }

    MessageHandler enableCallback;

    public void toggleEnable() {
        showPopupWindow();
        // The target state is the inverse of what the switch shows now. The switch itself is not
        // flipped until the reply succeeds and refreshEnable runs.
        final boolean enable = !switchItem.isSwitchSelected();
        enableCallback = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (isAdded() && getActivity() != null) {
                    dismissPopupWindow();
                    if (msg.what == 1) {
                        alarmInfo.setEnable(enable);
                        refreshEnable();
                    } else {
                        toast(R.string.device_manager_save_failed);
                    }
                }
            }
        };
        // Unlike the other edits, this goes through the net provider and is keyed by device id,
        // channel id and the hoveringAlarm ability name.
        ProviderLocator.getDhDeviceNetProvider().setAbilitySwitch(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.hoveringAlarm.name(), enable, enableCallback);
    }


    /**
     * Also shows or hides the dependent rows, using the same rules as bindAlarmInfo. Turning the
     * alarm off therefore hides stay time and distance.
     */
    private void refreshEnable() {
        boolean enable = alarmInfo.isEnable();
        switchItem.setSwitchSelected(enable);
        stayTimeGroup.setVisibility(enable ? View.VISIBLE : View.GONE);
        distanceItem.setVisibility(enable && hasDistanceAbility() ? View.VISIBLE : View.GONE);
    }

    private void refreshDistance() {
        distanceItem.setName(alarmInfo.getDistance() == DHDevice.Distance.remote ? R.string.device_manager_hovering_distance_remote : R.string.device_manager_hovering_distance_near);
    }

    private void refreshStayTime() {
        // For example, a stayLong of 30 becomes "30" followed by the seconds-unit string.
        String stayLong = alarmInfo.getStayLong() == 0
                ? getResources().getString(R.string.device_manager_hovering_staytime_zore)
                : alarmInfo.getStayLong() + getResources().getString(R.string.device_manager_second_unit);
        stayTimeItem.setName(stayLong);
    }

    private void bindAlarmInfo() {
        boolean enable = alarmInfo.isEnable();
        switchItem.setOnSwitchClickListener(new CommonItem.OnSwitchClickListener() {
            @Override
            public void onCommonSwitchClick(View v) {
                HoveringAlarmFragment.this.toggleEnable();
            }
        });
        // This interim enable is overridden at the end of the method. The final enabled state of
        // all three rows depends only on the seniorConfigure function.
        switchItem.setIteEnableWithoutClickEnable(true);
        switchItem.setSwitchSelected(enable);
        stayTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStayTimeDialog();
            }
        });
        stayTimeGroup.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (alarmInfo.getStayLong() == 0) {
            stayTimeItem.setName(R.string.device_manager_hovering_staytime_zore);
        } else {
            stayTimeItem.setName(alarmInfo.getStayLong() + getResources().getString(R.string.device_manager_second_unit));
        }
        stayTimeItem.setSubVisible(true);
        distanceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDistanceDialog();
            }
        });
        distanceItem.setVisibility(enable && hasDistanceAbility() ? View.VISIBLE : View.GONE);
        distanceItem.setName(alarmInfo.getDistance() == DHDevice.Distance.remote ? getResources().getString(R.string.device_manager_hovering_distance_remote) : getResources().getString(R.string.device_manager_hovering_distance_near));
        distanceItem.setSubVisible(true);
        // Without seniorConfigure, the rows show their values but are disabled.
        boolean enableConfig = DeviceUtils.hasFunction(channel, DHDevice.Function.seniorConfigure.name());
        switchItem.setIteEnableWithoutClickEnable(enableConfig);
        stayTimeItem.setIteEnableWithoutClickEnable(enableConfig);
        distanceItem.setIteEnableWithoutClickEnable(enableConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments or a missing channel close the host activity. Later code dereferences
        // channel without checks.
        if (bundle == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        channel = (DHChannel) bundle.getSerializable("DHCHANNEL_INFO");
        if (channel == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hovering_alarm, container, false);
        return view;
    }

    private SingleWheelPickerDialog distanceDialog;

    private void showDistanceDialog() {
        ArrayList<String> values = new ArrayList<>();
        values.add(getResources().getString(R.string.device_manager_hovering_distance_remote));
        values.add(getResources().getString(R.string.device_manager_hovering_distance_near));

        // Row 0 is remote and row 1 is near. The picker starts on the row matching the current
        // distance, and near is chosen for any value other than remote.
        distanceDialog = SingleWheelPickerDialog.newInstance(getResources().getString(R.string.device_manager_detection_distance), "",
                values, alarmInfo.getDistance() == DHDevice.Distance.remote ? 0 : 1);
        distanceDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = distanceDialog.getSelectedPosition();
                changeDistance(position == 0 ? DHDevice.Distance.remote : DHDevice.Distance.near);
            }
        });
        distanceDialog.show(getActivity().getSupportFragmentManager(), "DetectionDistanceDialog");
    }

    private SingleWheelPickerDialog stayTimeDialog;

    private void showStayTimeDialog() {
        // The string array is picked with the same HAV2 test as indexToStayTime and
        // stayTimeToIndex. This keeps each displayed row aligned with the seconds it maps to.
        int id = useStayTimeV2() ? R.array.stay_time : R.array.stay_time_v2;
        ArrayList<String> dataList = new ArrayList<>(Arrays.asList(getResources().getStringArray(id)));

        stayTimeDialog = SingleWheelPickerDialog.newInstance(getResources().getString(R.string.device_manager_stay_time), "",
                dataList, stayTimeToIndex(alarmInfo.getStayLong()));
        stayTimeDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = stayTimeDialog.getSelectedPosition();
                onTimeSelected(indexToStayTime(position));
            }
        });
        stayTimeDialog.show(getActivity().getSupportFragmentManager(), "StayLongSelectDialogNew");
    }
}
