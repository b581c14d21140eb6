/*
 * Shows the CityHelper city list so the user can pick one, and returns the chosen City to the
 * caller as the "CITY" extra with RESULT_OK. The caller passes AREA_INDEX and a title. A known
 * area is highlighted and scrolled to; otherwise the list scrolls to the first city whose zone
 * text contains the device's standard UTC offset. A name search replaces the adapter's contents
 * with matches, and sourceFromCloud decides how an area index maps to a list position.
 */
package com.mm.android.devicemodule.devicemanager.p_timezone;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.TimeZoneAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TimeZoneSelectActivity extends BaseManagerFragmentActivity implements AdapterView.OnItemClickListener {
	/**
	 * -1 when the caller passes no AREA_INDEX, which selects the offset-based scroll.
	 */
	private int areaIndex;
	private String title;
	private ListView listView;
	private TextView titleView;
	private TimeZoneAdapter adapter;
	private EditText searchEdit;
	private LinearLayout searchLayout;

	/**
	 * The full list is kept here while the adapter only ever receives copies or filtered lists, so
	 * clearing the search can restore every city.
	 */
	private List<CityHelper.City> cities;
	private InputMethodManager inputMethodManager;

	/**
	 * Uses the zone's standard offset, without DST, as the city list shows it. E.g. raw 19800000
	 * ms gives 330 minutes, shown as "+05:30"; raw -18000000 gives "-05:00".
	 */
	private String currentUtcOffsetText() {
		int totalMinutes = TimeZone.getDefault().getRawOffset() / 60000;
		String sign = "+";
		if (totalMinutes < 0) {
			sign = "-";
			totalMinutes = -totalMinutes;
		}
		int hours = totalMinutes / 60;
		int minutes = totalMinutes % 60;
		return StringUtils2.concat(sign, String.format("%02d", hours), ":",
				String.format("%02d", minutes));
	}

	@Override
	protected void initData() {
		areaIndex = getIntent().getIntExtra("AREA_INDEX", -1);
		title = getIntent().getStringExtra("title");
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.timezone_list_view);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		listView = (ListView) findViewById(R.id.data_list_lv);
		titleView = (TextView) findViewById(R.id.tv_title);

		if(!TextUtils.isEmpty(title)){
			titleView.setText(title);
		}

		cities = CityHelper.getHelper().getCityList(this);
		// The adapter gets a copy so that later setCities calls leave cities untouched.
		adapter = new TimeZoneAdapter(R.layout.timezone_select_item, new ArrayList<>(cities), this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		if (areaIndex != -1) {
			int citySelected = 0;
			// The cloud list is indexed by city id and the local list by area index; the position
			// found is both highlighted and scrolled to.
			if(CityHelper.getHelper().sourceFromCloud){
				citySelected = CityHelper.getHelper().getListIndexById(this, areaIndex);
			}else{
				citySelected = CityHelper.getHelper().getListIndex(this, areaIndex);
			}
			adapter.setSelectedPosition(citySelected);
			listView.setSelection(citySelected);
		} else {
			// With no area index, the list is only scrolled, not highlighted; if no city's zone
			// text contains the offset, it stays at the top.
			String offsetText = currentUtcOffsetText();
			if (!TextUtils.isEmpty(offsetText)) {
				for (int i = 0; i < cities.size(); i++) {
					String timeZoneText = CityHelper.getHelper().getTimeZoneText(cities.get(i));
					if (timeZoneText.contains(offsetText)) {
						listView.setSelection(i);
						break;
					}
				}
			}
		}

		searchEdit = (EditText) findViewById(R.id.search_edittext);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		// Tapping the search placeholder swaps it for the edit field, focuses that field and
		// forces the keyboard open.
		searchLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setVisibility(View.VISIBLE);
				searchEdit.setFocusable(true);
				searchEdit.setFocusableInTouchMode(true);
				searchEdit.requestFocus();
				inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Matches the trimmed query as a case-insensitive substring of each city name,
				// skipping cities with empty names; an empty query restores a full copy of the
				// list.
				String childStr = s.toString().trim();
				if (!TextUtils.isEmpty(childStr)) {
					List<CityHelper.City> cityList = new ArrayList<>();// 存放搜索出来的城市列表
					for (CityHelper.City city : cities) {
						if (TextUtils.isEmpty(city.getName())) {
							continue;
						}
						if (TextUtils.isEmpty(city.getName())) {
							continue;
						}
						if (city.getName().toLowerCase().contains(childStr.toLowerCase())) {
							cityList.add(city);
						}
					}
					adapter.setCities(cityList);
				} else {
					adapter.setCities(new ArrayList<>(cities));
				}

				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});


		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves the default editor action to run after the keyboard is
				// hidden.
				inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// searchEdit is bound in initContentView, which must have run before this call.
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position refers to the adapter's current, possibly filtered, list, so the adapter
		// rather than cities resolves which City is returned.
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();

		Intent intent = new Intent();
		intent.putExtra("CITY", adapter.getSelectedCity());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected View createContentView() {
		// Back finishes without setting a result, so the caller sees a cancel and keeps its
		// current city.
		View root = findViewById(R.id.title_back);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return root;
	}


}
