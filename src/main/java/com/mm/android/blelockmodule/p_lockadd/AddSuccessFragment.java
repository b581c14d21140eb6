/*
 * Last page of adding a lock: the user names the device, picks a region and can turn on summer
 * time, and the presenter then writes the time zone and the name. onCreateView reads the bind and
 * login info from the arguments; initView builds the name input and the time zone rows;
 * initPresenter creates AddSuccessPresenterImpl and fills in the initial name. The selection
 * activities return the region and the summer-time range as ResultEvents on the EventBus, which
 * are kept in selectedCity, startTime and endTime. Next either renames right away when the
 * presenter reports the time zone as set, or sends the time zone first. onDestroy disconnects the
 * lock if it is still online.
 */
package com.mm.android.blelockmodule.p_lockadd;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.blelockmodule.BleLockAddActivity;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.base.BaseManagerFragment;
import com.mm.android.blelockmodule.contract.AddSuccessPresenter;
import com.mm.android.blelockmodule.contract.AddSuccessView;
import com.mm.android.blelockmodule.entity.bleEntity.BleBindInfo;
import com.mm.android.blelockmodule.entity.bleEntity.BleLoginInfo;
import com.mm.android.blelockmodule.event.BleActionEvent;
import com.mm.android.blelockmodule.helper.TimeZoneUtils;
import com.mm.android.blelockmodule.impl.AddSuccessPresenterImpl;
import com.mm.android.blelockmodule.navigation.BleDeviceUtils;
import com.mm.android.blelockmodule.p_summerTime.AreaZoneSelectActivity;
import com.mm.android.blelockmodule.p_summerTime.TimeZoneSelectActivity;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.eventbus.event.ResultEvent;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MaxLengthInputFilter;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonItemLabel;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddSuccessFragment<T extends AddSuccessPresenter> extends BaseManagerFragment<T>
        implements View.OnClickListener, AddSuccessView, CommonItem.OnSwitchClickListener {

    /**
     * Assigned in initPresenter; every presenter call in this class goes through this field.
     */
    AddSuccessPresenter presenter;

    private BleBindInfo bindInfo;
    private BleLoginInfo loginInfo;

    TextView nextButton;
    ClearEditText deviceNameInput;

    CommonItemLabel areaZoneItem;
    CommonItemLabel summerTimeItem;
    FrameLayout timeZoneItem;
    TextView timeZoneTitle;
    TextView timeZoneTime;

    /**
     * Null until a 5800 event arrives; submitSettings and the summer time switch do nothing useful
     * while it is null.
     */
    CityHelper.City selectedCity;
    /**
     * Summer time range passed to setTimeZone; reset to 0 when the chosen region has no range of
     * its own.
     */
    long startTime, endTime;
    private final int maxNameLength = 20;
    /**
     * 0 makes onCommonSwitchClick show the literal default range text; any other value formats the
     * parsed times.
     */
    int timeFormat = 0;

    public AddSuccessFragment() {
    }

    /**
     * bindInfo and loginInfo go into the arguments and are read back in onCreateView, so a
     * re-created instance has them too. initPresenter, submitSettings and onDestroy all
     * dereference bindInfo.
     */
    public static AddSuccessFragment newInstance(BleBindInfo info, BleLoginInfo loginInfo) {
        Bundle args = new Bundle();
        AddSuccessFragment fragment = new AddSuccessFragment();
        fragment.setArguments(args);
        // The Bundle is attached before it is filled; this works because setArguments keeps this
        // same Bundle object.
        args.putSerializable("bindInfo", info);
        args.putSerializable("loginInfo", loginInfo);
        // Shared static state: creating this page sets BleLockAddActivity.failResult to "success".
        BleLockAddActivity.failResult = "success";
        return fragment;
    }

    @Override
    public void initPresenter() {
        presenter = new AddSuccessPresenterImpl(this, bindInfo, loginInfo, getActivity());
        // If nameWatcher is already attached, this text passes through it and enables Next when
        // the name is not blank.
        deviceNameInput.setText(bindInfo.getInitName());
    }

    @Override
    protected void initView(View root) {
        deviceNameInput = root.findViewById(R.id.device_name_input);
        nextButton = root.findViewById(R.id.tv_next);
        RegexInputFilter regexInputFilter = new RegexInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@\\s]");
        deviceNameInput.setFilters(new InputFilter[]{regexInputFilter, new MaxLengthInputFilter(maxNameLength)});
        deviceNameInput.addTextChangedListener(nameWatcher);

        nextButton.setOnClickListener(this);
        // Stays disabled until nameWatcher sees a non-blank name.
        nextButton.setEnabled(false);

        areaZoneItem = root.findViewById(R.id.areaZoneItem);
        areaZoneItem.setTitle(R.string.summer_time_area_zone);
        areaZoneItem.setName(R.string.mobile_common_please_choose);
        areaZoneItem.setSubVisible(true);
        areaZoneItem.setOnClickListener(this);
        areaZoneItem.setNameTvClickable(false);
        summerTimeItem = root.findViewById(R.id.summerTimeItem);
        summerTimeItem.setTitle(R.string.summer_time);
        summerTimeItem.setSwitchVisible(true);
        summerTimeItem.setSwitchSelected(false);
        summerTimeItem.setOnSwitchClickListener(this);
        summerTimeItem.setClickable(true);
        timeZoneItem = root.findViewById(R.id.timeZoneItem);
        timeZoneItem.setOnClickListener(this);
        timeZoneTitle = root.findViewById(R.id.timeZoneItemTitle);
        timeZoneTitle.setText(R.string.summer_time_zone);
        timeZoneTime = root.findViewById(R.id.timeZoneItemTime);
        timeZoneTime.setText("");
    }

    void submitSettings() {
        // Nothing is sent without a region; a toast asks the user to choose one.
        if (selectedCity == null) {
            showToastRes(R.string.summer_time_set_tip);
            return;
        }
        // The switch decides the call. On sends dst type 1 with startTime and endTime; off sends 0
        // and a 0..0 range. The city's index, id and float offset are sent either way.
        int isDst = 0;
        int dstType = 1;
        if (summerTimeItem.isSwitchSelected()) {
            presenter.setTimeZone(bindInfo.getMacAddress(), selectedCity.timeZoneIndex, dstType, selectedCity.id, startTime, endTime, selectedCity.getTimeZoneFloat());
        } else {
            presenter.setTimeZone(bindInfo.getMacAddress(), selectedCity.timeZoneIndex, isDst, selectedCity.id, 0, 0, selectedCity.getTimeZoneFloat());
        }
    }

    private final TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimmed, so a name made only of spaces counts as empty and disables Next.
            String text = s.toString().trim();
            if (!TextUtils.isEmpty(text)) {
                nextButton.setEnabled(true);
                // The watcher is detached while setText runs; otherwise the replacement text would
                // re-enter onTextChanged recursively. It is attached again afterwards.
                deviceNameInput.removeTextChangedListener(nameWatcher);
                String newString = TimeZoneUtils.keepAllowedChars(text);
                // The text is rewritten only when keepAllowedChars returns something different.
                // The caret is then moved to the end of the shorter string.
                if (!newString.equals(text)) {
                    deviceNameInput.setText(newString);
                    deviceNameInput.setSelection(newString.length());
                }
                deviceNameInput.addTextChangedListener(nameWatcher);
            } else {
                nextButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onFinishAdd() {
        EventBus.getDefault().post(new BundleEvent(BundleEvent.ADD_DEVICE_SUCCESS));
        EventBus.getDefault().post(new BleActionEvent(BleActionEvent.destroyAction));
        BleDeviceUtils.openMainActivity(getActivity());
    }

    @Override
    public void onNameCheckResult(boolean result) {
        // A false result does nothing here, and the user stays on the page.
        if (result) {
            presenter.modifyDeviceName(bindInfo.getSn(), deviceNameInput.getText().toString().trim());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onBusEvent(ResultEvent resultEvent) {
        if (resultEvent == null) {
            return;
        }
        int type = resultEvent.key;
        // 5800: region selected, 5801: summer time range selected
        if (type == 5800) {
            CityHelper.City City = (CityHelper.City) resultEvent.data;
            // The region's own range decides the switch. With a range, its dstStart and dstEnd are
            // parsed into startTime and endTime. Without one, the range and its text are cleared.
            boolean result = City.hasStartEndTime();
            LogUtils.debug("onBusEvent - EventKey_ST_SelectRegion hasSTConfigTime:" + result);
            selectedCity = City;
            areaZoneItem.setName(City.name);
            summerTimeItem.setVisibility(View.VISIBLE);
            summerTimeItem.setSwitchSelected(result);
            if (result) {
                startTime = TimeUtils.parseTime(City.dstStart);
                endTime = TimeUtils.parseTime(City.dstEnd);
            } else {
                startTime = 0;
                endTime = 0;
                timeZoneTime.setText("");
            }
            // Picking a region always hides the custom range row; the switch handler shows it
            // again when needed.
            timeZoneItem.setVisibility(View.GONE);
        } else if (type == 5801) {
            // Expects four strings: two display texts, then start and end as numbers.
            // Long.parseLong throws NumberFormatException if either is not numeric.
            String[] time = (String[]) resultEvent.data;
            LogUtils.debug("onBusEvent - EventKey_SummerTimeZone tranParam:" + time[0] + " -- " + time[1] + " -- " + time[2] + " -- " + time[3]);
            startTime = Long.parseLong(time[2]);
            endTime = Long.parseLong(time[3]);
            timeZoneTime.setText(time[0] + "\n ~ " + time[1]);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_next) {
            // When the presenter already has the time zone set, only the rename is sent; otherwise
            // submitSettings sends the time zone first.
            if (presenter.isTimeZoneSet()) {
                presenter.modifyDeviceName(bindInfo.getSn(), deviceNameInput.getText().toString().trim());
            } else {
                submitSettings();
            }
        } else if (id == R.id.areaZoneItem) {
            // Passes the current city id, or 0 when none has been picked yet.
            AreaZoneSelectActivity.start(getActivity(), selectedCity != null ? selectedCity.id : 0);
        } else if (id == R.id.timeZoneItem) {
            // Passes the current range, so the picker opens on it.
            TimeZoneSelectActivity.launch(getActivity(), startTime, endTime);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCommonSwitchClick(View v) {
        if (v.getId() == R.id.summerTimeItem) {
            LogUtils.debug("onCommonSwitchClick - summerTimeItem.isSwitchSelected(): " + summerTimeItem.isSwitchSelected());
            // The switch ignores taps until a region is chosen, so summer time cannot be turned on
            // without a city.
            if (selectedCity == null) {
                return;
            }
            // The switch state is flipped here by hand before the new state is read below.
            summerTimeItem.setSwitchSelected(!summerTimeItem.isSwitchSelected());
            if (summerTimeItem.isSwitchSelected()) {
                // A region with its own range keeps the custom row hidden. Otherwise the row is
                // shown, and the default range is filled in only when the row's text is empty, so
                // an earlier pick survives turning the switch off and on. Example: the first
                // turn-on sets 03-01 00:00 to 11-01 00:00.
                if (selectedCity.hasStartEndTime()) {
                    timeZoneItem.setVisibility(View.GONE);
                } else {
                    timeZoneItem.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(timeZoneTime.getText())) {
                        startTime = TimeUtils.parseMonthDayTime("03-01 00:00");
                        endTime = TimeUtils.parseMonthDayTime("11-01 00:00");
                        if (timeFormat == 0) {
                            timeZoneTime.setText("03-01 00:00\n ~ 11-01 00:00");
                        } else {
                            timeZoneTime.setText(TimeUtils.formatTime(startTime) + "\n ~ " + TimeUtils.formatTime(endTime));
                        }
                    }
                }
            } else {
                timeZoneItem.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Read each time the view is created, so initPresenter and the click handlers see them.
        bindInfo = (BleBindInfo) getArguments().getSerializable("bindInfo");
        loginInfo = (BleLoginInfo) getArguments().getSerializable("loginInfo");
        return inflater.inflate(R.layout.fragment_add_success, container, false);
    }

    @Override
    public void onDestroy() {

        // Checks the lock's serial number and disconnects only if it is online, before the base
        // teardown runs.
        boolean status = ProviderLocator.getBleProvider().isDeviceOnline(bindInfo.getSn());

        LogUtils.debug("AddSuccessFragment - onDestroy - isOnLine - " + status);

        if (status) ProviderLocator.getBleProvider().disconnect(bindInfo.getSn());
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }


    @Override
    protected View createContentView(View contentView) {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posts hideMoreOption once the view exists, the same event the failure page sends.
        EventBus.getDefault().post(new BleActionEvent(BleActionEvent.hideMoreOption));
    }
}
