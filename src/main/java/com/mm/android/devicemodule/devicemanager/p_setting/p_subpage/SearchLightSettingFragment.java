/*
 * Shows a device's search light mode and lets the user change it, along with the light duration,
 * which is shown only when the device has the "AlarmPIRV4" ability and the mode is "motion
 * activation". onCreate takes the device id from the fragment arguments. onViewCreated binds the
 * views, reloads the device by that id and starts loadMode. The mode result decides through
 * refreshTimeVisibility whether the duration rows appear and whether loadTime runs. Choosing a
 * value in the wheel picker calls saveMode or saveTime, which update the row on success. Each of
 * the four requests keeps its MessageHandler in a field, so a repeated request cancels the older
 * one, and onDestroy cancels all four.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.PIRAreaActivity;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class SearchLightSettingFragment extends BaseFragment
        implements CommonTitle.OnTitleClickListener, View.OnClickListener {
    /**
     * Starts as the argument copy from onCreate, then initDevice replaces it with the model's copy
     * for deviceId.
     */
    private DHDevice device;
    private String deviceId;

    private LinearLayout modeLayout;
    private ProgressBar modeProgress;
    private TextView modeValue;
    private TextView modeDesc;

    private TextView pirText;

    private LinearLayout timeLayout;
    private ProgressBar timeProgress;
    private TextView timeValue;

    /**
     * True when the device has "AlarmPIRV4"; without it, the PIR link and duration rows stay
     * hidden in every mode.
     */
    private boolean hasPirAbility;

    /**
     * Maps a device-side key to a raw mode string such as "manual"; the whole map is replaced from
     * the device's response on each successful mode load.
     */
    private TreeMap<Integer, String> modeMap;
    /**
     * Key of the current mode in modeMap; -1 means it is not known yet, or the device reported no
     * mode.
     */
    private int modeIndex = -1;

    /**
     * Maps a device-side key to a minute count as text; the unit string is appended only when the
     * value is shown.
     */
    private TreeMap<Integer, String> timeMap;
    /**
     * Key of the current duration in timeMap; refreshTimeVisibility treats -1 as "not fetched yet"
     * and calls loadTime.
     */
    private int timeIndex = -1;

    /**
     * One pending handler per request type; a new request cancels the old one so a late reply
     * cannot overwrite newer data.
     */
    private MessageHandler modeLoadCallback;
    private MessageHandler modeSaveCallback;
    private MessageHandler timeLoadCallback;
    private MessageHandler timeSaveCallback;

    /**
     * The last picker shown; the save callbacks dismiss it only on success, so it stays open after
     * a failed save.
     */
    private SingleWheelPickerDialog wheelDialog;

    /**
     * Passes the device as a Serializable under "DHDEVICE_INFO", the same key onCreate reads back.
     */
    public static SearchLightSettingFragment newInstance(DHDevice device) {
        SearchLightSettingFragment fragment = new SearchLightSettingFragment();
        Bundle args = new Bundle();
        args.putSerializable("DHDEVICE_INFO", device);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_light_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initDevice();
    }

    /**
     * If the model has no device for this id, the method returns before click listeners are
     * attached, so all three rows stay inert and nothing is loaded.
     */
    private void initDevice() {
        DeviceSettingModel model = new DeviceSettingModel();
        device = model.getDevice(deviceId);
        if (device == null) {
            return;
        }

        hasPirAbility = device.hasAbility("AlarmPIRV4");
        modeLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        pirText.setOnClickListener(this);

        modeMap = new TreeMap<>();
        timeMap = new TreeMap<>();

        loadMode();
    }

    /**
     * Shows the spinner and clears the value so the row reads as loading; onClick ignores taps on
     * the row while the spinner is visible.
     */
    private void loadMode() {
        modeProgress.setVisibility(View.VISIBLE);
        modeValue.setText("");
        if (modeLoadCallback != null) {
            modeLoadCallback.cancel();
            modeLoadCallback = null;
        }
        modeLoadCallback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                // The spinner is hidden before onModeLoaded runs, so it is cleared even when that
                // method returns early because the fragment is detached.
                modeProgress.setVisibility(View.GONE);
                onModeLoaded(msg);
            }
        };
        ProviderLocator.getDeviceProvider().getSearchLightMode(deviceId, modeLoadCallback);
    }

    /**
     * Same pattern as loadMode for the duration row; it runs only from refreshTimeVisibility or
     * from a retry tap on a row that shows the load-failed text.
     */
    private void loadTime() {
        timeProgress.setVisibility(View.VISIBLE);
        timeValue.setText("");
        if (timeLoadCallback != null) {
            timeLoadCallback.cancel();
            timeLoadCallback = null;
        }
        timeLoadCallback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                timeProgress.setVisibility(View.GONE);
                onTimeLoaded(msg);
            }
        };
        ProviderLocator.getDeviceProvider().getSearchLightTime(deviceId, timeLoadCallback);
    }

    /**
     * The mode argument is used both as the value sent to the device and as the key into modeMap
     * for the text shown afterwards.
     */
    private void saveMode(final int mode) {
        showLoading(R.layout.mobile_common_progressdialog_layout);
        if (modeSaveCallback != null) {
            modeSaveCallback.cancel();
            modeSaveCallback = null;
        }
        modeSaveCallback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                // The reply can arrive after the fragment has left its activity; touching
                // resources or views then would fail, so the reply is dropped.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissLoading();
                // A msg.what of 1 is treated as success; any other value only shows the failure
                // toast and leaves the displayed mode unchanged.
                if (1 == msg.what) {
                    showToast(getResources().getString(R.string.device_manager_save_success));
                    if (wheelDialog != null) {
                        wheelDialog.dismiss();
                    }
                    String currentMode = "";
                    // A key missing from modeMap gives an empty string, which showMode turns into
                    // blank labels and which also hides the duration rows below.
                    if (modeMap.get(mode) != null) {
                        currentMode = modeMap.get(mode);
                    }
                    showMode(currentMode);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", deviceId);
                    bundle.putString("mode", currentMode);
                    // Posts the new raw mode string with the device id on the event bus for any
                    // subscribers.
                    EventBus.getDefault().post(new BundleEvent(BundleEvent.SEARCH_LIGHT_MODE_CHANGED, bundle));
                    // The duration rows are shown only when the new mode is "motion activation";
                    // every other result passes false and hides them.
                    boolean showTimeSetting = hasPirAbility
                            && "motion activation".equals(currentMode);
                    refreshTimeVisibility(showTimeSetting);
                } else {
                    showToast(getResources().getString(R.string.device_manager_save_failed));
                }
            }
        };
        ProviderLocator.getDeviceProvider().setSearchLightMode(deviceId, mode, modeSaveCallback);
    }

    /**
     * Mirrors saveMode for the duration. For example, with timeMap {0:"1", 1:"5"}, saving time 1
     * shows "5" followed by the localized minute string.
     */
    private void saveTime(final int time) {
        showLoading(R.layout.mobile_common_progressdialog_layout);
        if (timeSaveCallback != null) {
            timeSaveCallback.cancel();
            timeSaveCallback = null;
        }
        timeSaveCallback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissLoading();
                if (1 == msg.what) {
                    showToast(getResources().getString(R.string.device_manager_save_success));
                    if (wheelDialog != null) {
                        wheelDialog.dismiss();
                    }
                    String currentTime = "";
                    if (timeMap.get(time) != null) {
                        currentTime = timeMap.get(time) + getResources().getString(R.string.common_minute);
                    }
                    timeValue.setText(currentTime);
                    timeValue.setTextColor(getResources().getColor(R.color.c51));
                } else {
                    showToast(getResources().getString(R.string.device_manager_save_failed));
                }
            }
        };
        ProviderLocator.getDeviceProvider().setSearchLightTime(deviceId, time, timeSaveCallback);
    }

    /**
     * Any of these three checks failing shows the load-failed text, and onClick then treats a tap
     * on the row as a retry instead of opening the picker.
     */
    private void onModeLoaded(Message msg) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (1 == msg.what) {
            ResponseMapInfo responseMapInfo = (ResponseMapInfo) msg.obj;
            // modeIndex and modeMap are assigned before they are checked, so after a bad response
            // they hold the device's values rather than the earlier ones.
            modeIndex = responseMapInfo.getIndex();
            modeMap = responseMapInfo.getResponseMap();
            if (modeIndex == -1) {
                showLoadFailed(modeValue);
                return;
            }
            if (modeMap == null || modeMap.size() == 0) {
                showLoadFailed(modeValue);
                return;
            }
            if (modeMap.get(modeIndex) == null) {
                showLoadFailed(modeValue);
                return;
            }
            String currentMode = "";
            if (modeMap.get(modeIndex) != null) {
                currentMode = modeMap.get(modeIndex);
            }
            showMode(currentMode);
            // Decides the duration rows from the loaded mode; refreshTimeVisibility then either
            // reuses a cached duration or fetches it.
            boolean showTimeSetting = hasPirAbility && "motion activation".equals(currentMode);
            refreshTimeVisibility(showTimeSetting);
        } else {
            showLoadFailed(modeValue);
        }
    }

    /**
     * Same checks as onModeLoaded. On success the value is shown as the stored text plus the
     * minute unit, in the normal colour c51, which replaces the c30 failure colour.
     */
    private void onTimeLoaded(Message msg) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (1 == msg.what) {
            ResponseMapInfo responseMapInfo = (ResponseMapInfo) msg.obj;
            timeIndex = responseMapInfo.getIndex();
            timeMap = responseMapInfo.getResponseMap();
            if (timeIndex == -1) {
                showLoadFailed(timeValue);
                return;
            }
            if (timeMap == null || timeMap.size() == 0) {
                showLoadFailed(timeValue);
                return;
            }
            if (timeMap.get(timeIndex) == null) {
                showLoadFailed(timeValue);
                return;
            }
            String currentTime = "";
            if (timeMap.get(timeIndex) != null) {
                currentTime = timeMap.get(timeIndex) + getResources().getString(R.string.common_minute);
            }
            timeValue.setText(currentTime);
            timeValue.setTextColor(getResources().getColor(R.color.c51));
        } else {
            showLoadFailed(timeValue);
        }
    }

    /**
     * Turns a raw mode string into a localized name and description; any string other than the
     * three known ones leaves both fields empty.
     */
    private void showMode(String mode) {
        int modeResId = 0;
        int descResId = 0;
        if ("manual".equals(mode)) {
            modeResId = R.string.device_manager_manual;
            descResId = R.string.device_manager_manual_mode_tip;
        } else if ("dusk to dawn".equals(mode)) {
            modeResId = R.string.device_manager_dusk_to_dawn;
            descResId = R.string.device_manager_dusk_to_dawn_mode_tip;
        } else if ("motion activation".equals(mode)) {
            modeResId = R.string.device_manager_motion_activation;
            descResId = R.string.device_manager_motion_activation_mode_tip;
        }
        modeValue.setText(modeResId != 0 ? getResources().getString(modeResId) : "");
        modeValue.setTextColor(getResources().getColor(R.color.c51));
        modeDesc.setText(descResId != 0 ? getResources().getString(descResId) : "");
    }

    /**
     * The text set here also works as a state flag, because onClick compares the row's text with
     * this same string to choose between retry and picker.
     */
    private void showLoadFailed(TextView textView) {
        textView.setText(getResources().getString(R.string.device_manager_load_failed));
        textView.setTextColor(getResources().getColor(R.color.c30));
    }

    /**
     * The picker lists labels in the map's ascending key order and opens at currentIndex; its
     * confirmed position is passed on as the key to save.
     */
    private void showPicker(int currentIndex, final boolean isMode) {
        String title = isMode ? getResources().getString(R.string.mobile_common_select_mode) :
                getResources().getString(R.string.device_manager_select_light_duration);
        String unit = isMode ? "" : getResources().getString(R.string.common_minute);
        ArrayList<String> items = isMode ? modeLabels(modeMap) : timeLabels(timeMap);
        wheelDialog = SingleWheelPickerDialog.newInstance(title, unit, items, currentIndex);
        wheelDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the network and double-tap checks of onClick, because the confirm button
                // can be pressed long after the picker was opened.
                if (getActivity() == null) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToastRes(R.string.mobile_common_bec_common_timeout);
                    return;
                }
                if (ScreenUtils.isFastDoubleClick()) {
                    return;
                }
                int selectIndex = wheelDialog.getSelectedIndex();
                if (isMode) {
                    // The index is stored before the request is sent, so a later picker opens at
                    // this choice whatever the save result.
                    modeIndex = selectIndex;
                    saveMode(selectIndex);
                } else {
                    timeIndex = selectIndex;
                    saveTime(selectIndex);
                }
            }
        });
        wheelDialog.show(getFragmentManager(), "CommonRollSelectDialog");
    }

    /**
     * Shows or hides both the PIR link and the duration row together; when they are hidden,
     * nothing about the duration is loaded.
     */
    private void refreshTimeVisibility(boolean visible) {
        pirText.setVisibility(visible ? View.VISIBLE : View.GONE);
        timeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        // When timeIndex is known, the cached timeMap is reused; otherwise this is the first time
        // the rows are shown, so the duration is fetched.
        if (timeIndex != -1) {
            String currentTime = "";
            if (timeMap.get(timeIndex) != null) {
                currentTime = timeMap.get(timeIndex) + getResources().getString(R.string.common_minute);
            }
            timeValue.setText(currentTime);
            timeValue.setTextColor(getResources().getColor(R.color.c51));
        } else {
            loadTime();
        }
    }

    /**
     * Returns an empty list when the fragment is detached; otherwise it returns one label per
     * entry, in key order, with the unit left for the picker to show.
     */
    private ArrayList<String> timeLabels(TreeMap<Integer, String> timeList) {
        ArrayList<String> labels = new ArrayList<>();
        if (getActivity() == null) {
            return labels;
        }
        for (Map.Entry<Integer, String> entry : timeList.entrySet()) {
            labels.add(entry.getValue());
        }
        return labels;
    }

    /**
     * Unknown raw modes become empty labels but still take a slot, so label positions keep
     * following the map's key order.
     */
    private ArrayList<String> modeLabels(TreeMap<Integer, String> modeList) {
        ArrayList<String> labels = new ArrayList<>();
        if (getActivity() == null) {
            return labels;
        }
        for (Map.Entry<Integer, String> entry : modeList.entrySet()) {
            String text = "";
            if ("manual".equals(entry.getValue())) {
                text = getActivity().getResources().getString(R.string.device_manager_manual);
            } else if ("dusk to dawn".equals(entry.getValue())) {
                text = getActivity().getResources().getString(R.string.device_manager_dusk_to_dawn);
            } else if ("motion activation".equals(entry.getValue())) {
                text = getActivity().getResources().getString(R.string.device_manager_motion_activation);
            }
            labels.add(text);
        }
        return labels;
    }

    @Override
    public void onViewClick(int position) {
        // Position 0 is the back icon set as the title's left resource in initViews; it closes the
        // hosting activity.
        if (position == 0 && getActivity() != null) {
            getActivity().finish();
        }
    }

    private void initViews(View view) {
        CommonTitle mTitle = view.findViewById(R.id.light_setting_title);

        modeLayout = view.findViewById(R.id.light_mode_setting_ll);
        modeProgress = view.findViewById(R.id.light_mode_pb);
        modeValue = view.findViewById(R.id.light_mode_value);
        modeDesc = view.findViewById(R.id.device_manager_floodlight_camera_mode_desc);

        pirText = view.findViewById(R.id.device_manager_pir_tv);

        timeLayout = view.findViewById(R.id.light_time_setting_ll);
        timeProgress = view.findViewById(R.id.light_time_setting_pb);
        timeValue = view.findViewById(R.id.light_time_value);

        mTitle.setTitleResources(R.drawable.mobile_common_title_back, 0, R.string.device_manager_search_light_setting);
        mTitle.setOnTitleClickListener(this);
    }

    /**
     * These checks apply to all three rows: with no network only a timeout toast is shown, and
     * rapid repeat taps are ignored.
     */
    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            showToastRes(R.string.mobile_common_bec_common_timeout);
            return;
        }
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.light_mode_setting_ll) {
            // A visible spinner means a load is still pending, so the tap is ignored rather than
            // opening a picker on stale data.
            if (modeProgress.getVisibility() == View.VISIBLE) {
                return;
            }
            if (getResources().getString(R.string.device_manager_load_failed).equals(modeValue.getText().toString())) {
                loadMode();
            } else {
                showPicker(modeIndex, true);
            }
        } else if (id == R.id.device_manager_pir_tv) {
            // Opens the PIR area screen for this device and passes the id under "device_id".
            Bundle bundle = new Bundle();
            bundle.putString("device_id", deviceId);
            Intent intent = new Intent(getActivity(), PIRAreaActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.light_time_setting_ll) {
            if (timeProgress.getVisibility() == View.VISIBLE) {
                return;
            }
            if (getResources().getString(R.string.device_manager_load_failed).equals(timeValue.getText().toString())) {
                loadTime();
            } else {
                showPicker(timeIndex, false);
            }
        }
    }

    /**
     * Runs before onViewCreated and sets deviceId, which initDevice and every request depend on.
     * With no device argument the activity is asked to finish and deviceId stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey("DHDEVICE_INFO")) {
            device = (DHDevice) args.getSerializable("DHDEVICE_INFO");
        }
        if (null == device) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        if (null != device) {
            deviceId = device.getDeviceId();
        }
    }

    /**
     * Cancels each handler and clears any messages still queued on it, so no reply runs against
     * views of a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (modeLoadCallback != null) {
            modeLoadCallback.cancel();
            modeLoadCallback.removeCallbacksAndMessages(null);
            modeLoadCallback = null;
        }
        if (modeSaveCallback != null) {
            modeSaveCallback.cancel();
            modeSaveCallback.removeCallbacksAndMessages(null);
            modeSaveCallback = null;
        }
        if (timeLoadCallback != null) {
            timeLoadCallback.cancel();
            timeLoadCallback.removeCallbacksAndMessages(null);
            timeLoadCallback = null;
        }
        if (timeSaveCallback != null) {
            timeSaveCallback.cancel();
            timeSaveCallback.removeCallbacksAndMessages(null);
            timeSaveCallback = null;
        }
    }
}
