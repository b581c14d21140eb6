/*
 * Lets the user choose a city/time zone and a daylight-saving range for one device, then saves
 * them through the presenter by day or by week. In initContentView, the device is looked up from
 * the "device_id" extra, the shared CityHelper.sourceFromCloud flag is set, views are bound and
 * presenter.loadSummerTime is posted 100 ms later. The loaded SummerTimeInfo is applied in
 * showSummerTimeDetail and becomes the baseline that confirmExit compares against.
 * TimeZoneSelectActivity (request 217) returns a city and SummerTimeActivity (request 218) returns
 * a range; both land in onActivityResult. sourceFromCloud is global state read here and by the
 * city picker, and onDestroy puts it back to false.
 */
package com.mm.android.devicemodule.devicemanager.p_timezone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.SummerTimeDetailView;
import com.mm.android.devicemodule.devicemanager.constract.SummerTimeView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant.SummerTimeMode;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.mvp.presenter.SummerTimePresenter;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.SummerTimeInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

/**
 * The type parameter only types the inherited presenter field; createPresenter fills that field
 * with a SummerTimePresenter cast to T.
 */
public class TimeZoneConfigActivity<T extends SummerTimeView> extends BaseManagerFragmentActivity<T> implements SummerTimeDetailView, CommonSettingTitle.OnSettingTitleClickListener,
        View.OnClickListener, CommonItem.OnSwitchClickListener {

	CommonSettingTitle settingTitle;
	CommonItem timeZoneItem;
	CommonItem summerTimeItem;
	LinearLayout summerTimeLayout;
	TextView summerTimeFrom;
	TextView summerTimeTo;
	TextView saveView;

	private DHDevice device;
	/**
	 * Picks the presenter call that saveSummerTime makes and the comparison that
	 * hasSummerTimeChanged uses. It comes from the loaded mode or from the SUMMER_TIME_TYPE extra,
	 * which gives -1 when absent; with -1 neither save branch runs.
	 */
	private int summerTimeType = 1;// 默认为1:按日 ,2:按周

	private SummerTimeInfo summerTimeInfo;
	/**
	 * City index that starts at 0; initData writes the same value into the placeholder info, so
	 * confirmExit sees no area change before anything loads.
	 */
	private int areaIndex = 0;
	/**
	 * 编辑前夏令时开关的状态
	 */
	private boolean summerTimeValid = false;
	/**
	 * 所选城市是否带有夏令时起止日期
	 */
	private boolean hasDstDates = false;
	/**
	 * Shown only for devices with the AUTODSTV2 ability.
	 */
	private TextView autoTipView;

	/**
	 * Sets the singleton flag that decides whether city data and indices come from the cloud list;
	 * devices without the ability also have hasDstDates cleared.
	 */
	private void updateCloudSource(DHDevice device) {
		if (device.hasAbility("AUTODSTV2")) {
			CityHelper.getHelper().sourceFromCloud = true;
		}else {
			CityHelper.getHelper().sourceFromCloud = false;
			hasDstDates = false;
		}
	}

	/**
	 * Compares the shown range with the loaded one, in the same format the fields display. Day
	 * values with a mode lose their seconds first, e.g. "03-01 02:00:00" becomes "03-01 02:00";
	 * mode-less ones are read in dash form. Any type other
	 * than 1 or 2 counts as unchanged.
	 */
	private boolean hasSummerTimeChanged() {
		if (summerTimeType == 1) {// 按日
			return !this.getSummerTimeFromText().equalsIgnoreCase(this.loadedDayTimeText(this.summerTimeInfo.getBeginSumTime()))
					|| !this.getSummerTimeToText().equalsIgnoreCase(this.loadedDayTimeText(this.summerTimeInfo.getEndSumTime()));
		} else if (summerTimeType == 2) {// 按周
			return !this.getSummerTimeFromText().equalsIgnoreCase(DateUtils.formatWeekSummerTime(this.summerTimeInfo.getBeginWeekSumTime()))
					|| !this.getSummerTimeToText().equalsIgnoreCase(DateUtils.formatWeekSummerTime(this.summerTimeInfo.getEndWeekSumTime()));
		}
		return false;
	}

	/**
	 * Returns true only when a mode-less or "day" info has both day times, or a "week" info has
	 * both week times. The mode is matched case-insensitively, so "WEEK" with an empty begin week
	 * time gives false; a null info also gives false.
	 */
	private boolean isSummerTimeInfoValid(SummerTimeInfo summerTimeInfo) {
		if (summerTimeInfo != null) {
			if (TextUtils.isEmpty(summerTimeInfo.getMode())) {
				if (TextUtils.isEmpty(summerTimeInfo.getBeginSumTime()) || TextUtils.isEmpty(summerTimeInfo.getEndSumTime())) {
					return false;
				}
			} else {
				if (SummerTimeMode.day.name().equalsIgnoreCase(summerTimeInfo.getMode())) {
					if (TextUtils.isEmpty(summerTimeInfo.getBeginSumTime()) || TextUtils.isEmpty(summerTimeInfo.getEndSumTime())) {
						return false;
					}
				} else if (SummerTimeMode.week.name().equalsIgnoreCase(summerTimeInfo.getMode())) {
					if (TextUtils.isEmpty(summerTimeInfo.getBeginWeekSumTime()) || TextUtils.isEmpty(summerTimeInfo.getEndWeekSumTime())) {
						return false;
					}
				} else if (SummerTimeMode.none.name().equalsIgnoreCase(summerTimeInfo.getMode())) {
					// An explicit "none" mode is treated like an unknown mode, so the switch loads
					// as off.
					return false;
				} else {
					return false;
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * Builds a new SummerTimeInfo instead of editing the loaded one, so the request carries only
	 * the zone, the area, the auto flag, the range and, for the day mode, the offset.
	 */
	private void saveSummerTime() {
		SummerTimeInfo summerTimeInfo = new SummerTimeInfo();

		CityHelper.City city = CityHelper.getHelper().getCityByIndex(this, areaIndex);
		// Drops the first three characters of the zone text; the local-source path then matches
		// the rest as a substring of the zone names.
		String timeZone = CityHelper.getHelper().getTimeZoneText(city).substring(3);

		if (!CityHelper.getHelper().sourceFromCloud) {
			List<CityHelper.Zone> zoneList = CityHelper.getHelper().getZoneList(this);
			// The first zone whose name contains the text wins; if none matches, the time zone
			// index and the area index stay unset.
			for (CityHelper.Zone zone : zoneList) {
				if (zone.getName().contains(timeZone)) {
					summerTimeInfo.setTimeZoneIndex(zone.getId());
					summerTimeInfo.setAreaIndex(areaIndex + "");
					break;
				}
			}
		}else {
			// Cloud cities carry their own zone index, so no name matching is needed.
			summerTimeInfo.setTimeZoneIndex(city.timeZoneIndex);
			summerTimeInfo.setAreaIndex(areaIndex + "");
		}

		String beginSummerTime = getSummerTimeFromText();
		String endSummerTime = getSummerTimeToText();

		SummerTimeInfo currentSummerTimeInfo = this.summerTimeInfo;

		summerTimeInfo.setAutoSummerTime(city.isAutoSummerTime());



		if (summerTimeType == 1) {
			if (summerTimeItem.isSwitchSelected()) {
				// The fields show minutes only, so ":00" seconds are appended, e.g. "03-01 02:00"
				// is sent as "03-01 02:00:00", the form that trimSeconds strips on load.
				setSummerTimeRange(summerTimeInfo, beginSummerTime + ":00", endSummerTime+":00");

				// The range must be longer than one hour in either direction: 03-01 00:00 to 03-01
				// 01:00 gives exactly 3600000 ms, so a toast is shown and nothing is sent.
				long diff = Math.abs(DateUtils.getTimeMillis(endSummerTime) - DateUtils.getTimeMillis(beginSummerTime));
				if (diff <= 3600000) {
					showToast(R.string.device_manager_summer_time_rule);
					return;
				}
			} else {
				// With the switch off, empty begin and end times are sent.
				setSummerTimeRange(summerTimeInfo, "", "");
			}
			// Only the day branch copies the offset from the loaded info.
			if(currentSummerTimeInfo != null){
				summerTimeInfo.setOffset(currentSummerTimeInfo.getOffset());
			}
			presenter.setSummerTimeByDay(summerTimeInfo);
		} else if (summerTimeType == 2) {
			if (summerTimeItem.isSwitchSelected()) {
				// The displayed week text is converted back with DateUtils.parseWeekSummerTime
				// into the stored form.
				setSummerTimeRange(summerTimeInfo, DateUtils.parseWeekSummerTime(beginSummerTime),
						DateUtils.parseWeekSummerTime(endSummerTime));

				if (presenter.isWeekSummerTimeInvalid(DateUtils.parseWeekSummerTime(beginSummerTime),
						DateUtils.parseWeekSummerTime(endSummerTime))) {
					// An invalid week range blocks the save only for the local source; under the
					// cloud source the request is still sent.
					if(!CityHelper.getHelper().sourceFromCloud){
						showToast(R.string.device_manager_summer_time_rule);
						return;
					}
				}
			} else {
				setSummerTimeRange(summerTimeInfo, "", "");
			}
			presenter.setSummerTimeByWeek(summerTimeInfo);
		}
	}

	private void setSummerTimeRange(SummerTimeInfo info, String start, String end) {
		info.setBeginSumTime(start);
		info.setEndSumTime(end);
	}

	private void setSaveEnabled(boolean enabled) {
		saveView.setEnabled(enabled);
	}

	/**
	 * Reports a change when the area index string differs, when the switch state differs from the
	 * loaded validity, or, only while the switch is on, when the range text differs. With no
	 * change the screen closes without asking.
	 */
	private void confirmExit() {
		boolean hasChanges = false;
		hasChanges |= !String.valueOf(areaIndex).equalsIgnoreCase(summerTimeInfo.getAreaIndex());
		hasChanges |= summerTimeValid != summerTimeItem.isSwitchSelected();
		if (summerTimeItem.isSwitchSelected()) {
			hasChanges |= hasSummerTimeChanged();
		}

		if (hasChanges) {
			showAbandonDialog();
		} else {
			closeView();
		}
	}

	/**
	 * Runs both on load (with the validity result) and on every switch toggle, refilling the
	 * fields from the loaded info each time. A day mode has its seconds trimmed, a week mode is
	 * formatted, and mode-less dash values are converted; otherwise defaults are used.
	 */
	private void setSummerTimeEnabled(boolean enabled) {
		if (enabled) {
			summerTimeItem.setSwitchSelected(true);
			// Under the cloud source, a city with its own DST dates hides the range row, since
			// those dates come from the city.
			summerTimeLayout.setVisibility(CityHelper.getHelper().sourceFromCloud && hasDstDates ? View.GONE : View.VISIBLE);

			if (SummerTimeMode.day.name().equalsIgnoreCase(summerTimeInfo.getMode())) {
				summerTimeFrom.setText(this.trimSeconds(summerTimeInfo.getBeginSumTime()));
				summerTimeTo.setText(this.trimSeconds(summerTimeInfo.getEndSumTime()));
				summerTimeType = 1;
			} else if (SummerTimeMode.week.name().equalsIgnoreCase(summerTimeInfo.getMode())) {
				summerTimeFrom.setText(DateUtils.formatWeekSummerTime(summerTimeInfo.getBeginWeekSumTime()));
				summerTimeTo.setText(DateUtils.formatWeekSummerTime(summerTimeInfo.getEndWeekSumTime()));
				summerTimeType = 2;
			} else {
				if(!TextUtils.isEmpty(summerTimeInfo.getBeginSumTime()) && !TextUtils.isEmpty(summerTimeInfo.getEndSumTime())){
					summerTimeFrom.setText(formatSummerTimeDisplay(summerTimeInfo.getBeginSumTime()));
					summerTimeTo.setText(formatSummerTimeDisplay(summerTimeInfo.getEndSumTime()));
					summerTimeType = 1;
				} else {//默认值
					// Default range: the city's DST dates when the source is the cloud and both
					// are set, otherwise 03-01 00:00 to 11-01 00:00, always by day.
					CityHelper.City city = CityHelper.getHelper().getCityByIndex(this, areaIndex);
					if (CityHelper.getHelper().sourceFromCloud && !TextUtils.isEmpty(city.dstStart) && !TextUtils.isEmpty(city.dstEnd)) {
						summerTimeFrom.setText(city.dstStart);
						summerTimeTo.setText(city.dstEnd);
					} else {
						summerTimeFrom.setText("03-01 00:00");
						summerTimeTo.setText("11-01 00:00");
					}

					summerTimeType = 1;
				}
			}
		} else {
			summerTimeItem.setSwitchSelected(false);
			summerTimeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Formats a loaded day value the same way setSummerTimeEnabled displayed it, so the change
	 * check compares like with like.
	 */
	private String loadedDayTimeText(String time) {
		return TextUtils.isEmpty(summerTimeInfo.getMode()) ? formatSummerTimeDisplay(time) : trimSeconds(time);
	}

	/**
	 * Cuts at the last colon, e.g. "03-01 02:00:00" becomes "03-01 02:00"; with no colon endIndex
	 * stays 0 and the result is "".
	 */
	private String trimSeconds(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}

		int endIndex = 0;
		if (time.contains(":")) {
			endIndex = time.lastIndexOf(":");
		}

		return time.substring(0, endIndex);
	}

	/**
	 * Needs at least four dash-separated parts, e.g. "03-01-02-00" becomes "03-01 02:00"; any
	 * extra parts are ignored, and fewer parts or empty input give "".
	 */
	private String formatSummerTimeDisplay(String time) {
		String[] split = null;
		if (!TextUtils.isEmpty(time)) {
			split = time.split("-");
		}

		if (split != null && split.length >= 4) {
			StringBuilder sb = new StringBuilder();
			sb.append(split[0]).append("-").append(split[1]).append(" ");
			sb.append(split[2]).append(":").append(split[3]);

			return sb.toString();
		} else {
			return "";
		}
	}

	private String getSummerTimeFromText() {
		return summerTimeFrom.getText() == null ? "" : summerTimeFrom.getText().toString();
	}

	private String getSummerTimeToText() {
		return summerTimeTo.getText() == null ? "" : summerTimeTo.getText().toString();
	}

	@Override
	public void onSettingTitleClick(int viewId) {
		// Only id 1 runs the exit check; every other title click is ignored.
		switch (viewId) {
			case 1:
				confirmExit();
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the prompt and disables save until a city is picked (request 217) or a loaded area is
	 * applied.
	 */
	public void resetTimeZone() {
		timeZoneItem.setName(R.string.mobile_common_please_choose);
		setSaveEnabled(false);
	}

	@Override
	protected void initData() {
		// The intent is handed to the presenter before the placeholder info is created.
		presenter.dispatchIntentData(getIntent());

		// Placeholder so that confirmExit and setSummerTimeEnabled have a non-null info before the
		// load returns.
		summerTimeInfo = new SummerTimeInfo();
		summerTimeInfo.setAreaIndex(String.valueOf(areaIndex));
		summerTimeInfo.setBeginSumTime("");
		summerTimeInfo.setEndSumTime("");
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_time_zone_config);
	}

	@Override
	public void resetSummerTime() {
		resetTimeZone();
		summerTimeLayout.setVisibility(View.GONE);
		summerTimeItem.setSwitchSelected(false);
	}

	@Override
	public void showSummerTimeDetail(SummerTimeInfo summerTimeInfo) {
		// A null result is ignored and the placeholder stays in place.
		if (summerTimeInfo != null) {
			this.summerTimeInfo = summerTimeInfo;
			if (!TextUtils.isEmpty(summerTimeInfo.getAreaIndex())) {
				// An AUTODSTV2 device with no area ID has its selection reset even when an area
				// index is present.
				if (device != null && device.hasAbility("AUTODSTV2") && TextUtils.isEmpty(summerTimeInfo.getAreaID())) {
                    resetTimeZone();
				} else {
					setSaveEnabled(true);
					selectCity(Integer.valueOf(summerTimeInfo.getAreaIndex()));
				}
			} else {
				resetTimeZone();
			}

			boolean valid = isSummerTimeInfoValid(summerTimeInfo);
	  		setSummerTimeEnabled(valid);
			// Recorded after the switch is set, so confirmExit compares the current switch state
			// against the loaded validity.
			summerTimeValid = valid;
		}
	}

	@SuppressWarnings({"unchecked", "deprecation"})
	@Override
	public void createPresenter() {
		super.createPresenter();
		presenter = (T) new SummerTimePresenter(this);

	}

	/**
	 * Updates areaIndex, the "(zone)name" label and hasDstDates from the city at that index.
	 */
	private void selectCity(int areaIndex) {
		this.areaIndex = areaIndex;
		CityHelper.City city = CityHelper.getHelper().getCityByIndex(this, areaIndex);
		String timeZoneText = CityHelper.getHelper().getTimeZoneText(city);
		String cityStr = StringUtils2.concat("(", timeZoneText, ")", city.getName());

		hasDstDates = !TextUtils.isEmpty(city.dstStart) && !TextUtils.isEmpty(city.dstEnd);

		timeZoneItem.setName(cityStr);
	}

	@Override
	public void closeView() {
		this.finish();
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		// The device must be resolved here, before the titles are chosen and before the delayed
		// load, because both depend on its AUTODSTV2 ability.
		if(getIntent() != null && getIntent().getExtras() != null){
			String deviceId = getIntent().getStringExtra("device_id");
			if(!TextUtils.isEmpty(deviceId)){
				DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDeviceById(deviceId);
				if(dhDevice != null){
					updateCloudSource(dhDevice);
					device = dhDevice;
				}
			}
		}

		timeZoneItem = (CommonItem) findViewById(R.id.time_zone_item);
		summerTimeItem = (CommonItem) findViewById(R.id.summer_time_item);
		summerTimeLayout = (LinearLayout) findViewById(R.id.summer_time_layout);
		summerTimeFrom = (TextView) findViewById(R.id.summer_time_from);
		summerTimeTo = (TextView) findViewById(R.id.summer_time_to);
		autoTipView = (TextView) findViewById(R.id.tv_summer_auto_tip);
		saveView = (TextView) findViewById(R.id.save);

		if(device != null && device.hasAbility("AUTODSTV2")){
			timeZoneItem.setTitle(R.string.summer_time_area_zone);
			autoTipView.setVisibility(View.VISIBLE);
		}else{
			timeZoneItem.setTitle(R.string.device_manager_time_zone);
			timeZoneItem.hideSwitch();
			autoTipView.setVisibility(View.GONE);
		}

		summerTimeItem.setTitle(R.string.summer_time);
		saveView.setEnabled(false);

		timeZoneItem.setOnClickListener(this);
		// Tapping the name text opens the same picker as tapping the item in onClick, passing the
		// current areaIndex and a title chosen by ability.
		timeZoneItem.getNameTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String device_timezone = getString(R.string.mobile_common_device_timezone);

				if(device != null && device.hasAbility("AUTODSTV2")){
					device_timezone = getString(R.string.summer_time_area_zone);
				}
				Bundle bundle = new Bundle();
				bundle.putInt("AREA_INDEX", areaIndex);
				bundle.putString("title", device_timezone);
				DeviceNavigator.startActivityForResultWithBundle(TimeZoneConfigActivity.this, TimeZoneSelectActivity.class, bundle, 217);
			}
		});
		saveView.setOnClickListener(this);

		summerTimeItem.setOnSwitchClickListener(this);

		summerTimeLayout.setOnClickListener(this);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The delayed load is skipped if the activity is no longer active when the 100 ms
				// delay ends.
				if (isActivityActive())
					presenter.loadSummerTime();
			}
		}, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, or results without data, are ignored, so a cancelled
		// picker changes nothing.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				switch (requestCode) {
					case 217:// 时区选择
					{
						CityHelper.City city = (CityHelper.City) data.getSerializableExtra("CITY");
						// The picked city's id becomes the new areaIndex.
						areaIndex = city.getId();
						String timeZoneText = CityHelper.getHelper().getTimeZoneText(city);
						String cityZone = StringUtils2.concat("(", timeZoneText, ")", city.getName());
						timeZoneItem.setName(cityZone);
						setSaveEnabled(true);
						// The range row is hidden and the switch is set directly, without
						// setSummerTimeEnabled, so the fields are not reloaded from the loaded
						// info.
						summerTimeLayout.setVisibility(View.GONE);

						if (!TextUtils.isEmpty(city.dstStart) && !TextUtils.isEmpty(city.dstEnd)) {
							summerTimeFrom.setText(city.dstStart);
							summerTimeTo.setText(city.dstEnd);
							hasDstDates = true;
							summerTimeItem.setSwitchSelected(true);
						} else {
							hasDstDates = false;
							summerTimeItem.setSwitchSelected(false);
							// For a city without DST dates, the fields are reset to the default
							// range only under the cloud source; otherwise they keep their earlier
							// text.
							if(CityHelper.getHelper().sourceFromCloud){
								summerTimeFrom.setText("03-01 00:00");
								summerTimeTo.setText("11-01 00:00");
								summerTimeType = 1;
							}
						}
					}
					break;
					case 218:// 夏令时选择
					{
						String summerTimeFromStr = data.getStringExtra("SUMMER_TIME_FROM");
						String summerTimeToStr = data.getStringExtra("SUMMER_TIME_TO");

						// The range editor also returns the mode; if the extra is missing this is
						// -1.
						summerTimeType = data.getIntExtra("SUMMER_TIME_TYPE", -1);

						summerTimeFrom.setText(summerTimeFromStr == null ? "" : summerTimeFromStr);
						summerTimeTo.setText(summerTimeToStr == null ? "" : summerTimeToStr);
					}
					break;
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Save is recognised by id and the other two views by identity.
		if (v == timeZoneItem) {
			String device_timezone = getString(R.string.mobile_common_device_timezone);

			if (device!=null && device.hasAbility("AUTODSTV2")) {
				device_timezone = getString(R.string.summer_time_area_zone);
			}
			Bundle bundle = new Bundle();
			bundle.putInt("AREA_INDEX", areaIndex);
			bundle.putString("title", device_timezone);
			DeviceNavigator.startActivityForResultWithBundle(TimeZoneConfigActivity.this, TimeZoneSelectActivity.class, bundle, 217);
		} else if (v == summerTimeLayout) {
			Bundle bundle = new Bundle();
			// The range editor receives the device id and the current text of both fields.
			bundle.putString("device_id", presenter.getDeviceId());
			bundle.putString("SUMMER_TIME_FROM", this.getSummerTimeFromText());
			bundle.putString("SUMMER_TIME_TO", this.getSummerTimeToText());

			DeviceNavigator.startActivityForResultWithBundle(TimeZoneConfigActivity.this, SummerTimeActivity.class, bundle, 218);

		} else if (v.getId() == R.id.save) {
			saveSummerTime();
		}
	}

	@Override
	public void onCommonSwitchClick(View v) {
		if (v == summerTimeItem) {
			// Toggling goes through setSummerTimeEnabled, so switching on reloads the fields from
			// the loaded info and replaces any range picked earlier.
			setSummerTimeEnabled(!summerTimeItem.isSwitchSelected());
		}
	}

	private void showAbandonDialog() {
		// Cancel has no listener and only dismisses the dialog; confirm closes the screen.
		BaseDialogFragment dialog = new LCAlertDialog.Builder(this).setTitleRes(R.string.common_notice)
				.setMessageRes(R.string.common_is_abandon_change)
				.setLeftButtonRes(R.string.common_cancel, null)
				.setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
					@Override
					public void onButtonClick(LCAlertDialog dialog, int id, boolean isCheckBoxChecked) {
						closeView();
					}
				}).create();

		dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared flag so that other users of CityHelper fall back to the local source.
		CityHelper.getHelper().sourceFromCloud = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through the same unsaved-change check as the title click.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.confirmExit();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected View createContentView() {
		// The title bar is wired to this activity, whose onSettingTitleClick handles it.
		settingTitle = (CommonSettingTitle) findViewById(R.id.title);
		settingTitle.setTitleText(R.string.device_settings_time_zone_setting);
		settingTitle.setOnTitleClickListener(this);

		return settingTitle;
	}

}
