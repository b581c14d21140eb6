/*
 * Shows a full-screen popup with three linked wheels for choosing a province, a city within it and
 * a district within that city, and reports the chosen names to a listener. The constructor
 * inflates the layout and builds the PopupWindow at once. setLocations must then supply the
 * DevKeyGroup list before selectLocation, showAt or any wheel change, since all of those read it.
 * Scrolling the province wheel refills the city wheel and resets it to 0, which in turn refills
 * the districts; scrolling the city wheel refills the districts only. Confirm reads the three
 * current indexes back against the list and guards each level by size, so a level with no entry at
 * its index yields a null name.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.entity.CityLocation;
import com.mm.android.devicemodule.devicemanager.entity.DevKeyGroup;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.OnWheelChangedListener;

import java.util.List;

public class LocationPickerPopup implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Called only from confirm. Any of the three names may be null when its level had no entry at
     * the current wheel index.
     */
    interface LocationSelectListener {
        void onLocationSelected(String province, String city, String district);
    }

    /**
     * Province tree: each DevKeyGroup holds CityLocation entries, and each of those holds district
     * strings. Stays null until setLocations runs.
     */
    private List<DevKeyGroup> locations = null;

    private BaseFragmentActivity activity = null;
    private PopupWindow popupWindow = null;
    private LayoutInflater inflater = null;
    private LocationSelectListener listener;
    private TextView confirmButton;
    private TextView cancelButton;
    private AbstractWheel provinceWheel;
    private AbstractWheel cityWheel;
    private AbstractWheel districtWheel;
    private View rootView;

    public LocationPickerPopup(BaseFragmentActivity activity) {
        this.activity = activity;
        initInflater();
    }

    /**
     * Installs the province adapter, then refreshes cities and districts for the wheel's current
     * province index, so the lower wheels match before the popup is shown.
     */
    private void populateProvinces() {
        provinceWheel.setViewAdapter(new ProvinceWheelAdapter(activity, locations));
        updateCities();
        updateDistricts();
    }

    private void initInflater() {
        inflater = activity.getLayoutInflater();
        initViews();
        setupPopup();
    }

    private void setupPopup() {
        // MATCH_PARENT in both directions makes the popup cover the screen. The
        // select_location_layout area around the wheels closes it on tap (see onClick).
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
    }

    private void initViews() {
        // Inflated with a null parent, so the root's own layout_* params are not applied; the size
        // given to the PopupWindow in setupPopup governs instead.
        rootView = inflater.inflate(R.layout.dialog_choose_location, null);
        rootView.findViewById(R.id.select_location_layout)
                .setOnClickListener(LocationPickerPopup.this);

        confirmButton = (TextView) rootView.findViewById(R.id.confirm);
        cancelButton = (TextView) rootView.findViewById(R.id.cancel);

        provinceWheel = (AbstractWheel) rootView.findViewById(R.id.province_wheel);
        cityWheel = (AbstractWheel) rootView.findViewById(R.id.city_wheel);
        districtWheel = (AbstractWheel) rootView.findViewById(R.id.district_wheel);
        confirmButton.setOnClickListener(LocationPickerPopup.this);
        cancelButton.setOnClickListener(LocationPickerPopup.this);

        provinceWheel.setVisibleItems(5);
        cityWheel.setVisibleItems(5);
        districtWheel.setVisibleItems(5);

        // All three wheels share this listener, and onChanged tells them apart by identity.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);

    }

    /**
     * Reads the city list of the current province, so setLocations must have run. A null or empty
     * list returns early and leaves the city and district wheels showing their previous items.
     * Otherwise the city wheel resets to index 0 and the districts are refreshed for that first
     * city.
     */
    private void updateCities() {
        int pCurrent = provinceWheel.getCurrentItem();
        List<CityLocation> cities = locations.get(pCurrent).getCityList();
        if (cities == null || cities.size() <= 0) {
            return;
        }
        cityWheel.setViewAdapter(new CityWheelAdapter(activity, cities));
        cityWheel.setCurrentItem(0);
        updateDistricts();
    }

    /**
     * Checks that the current city index exists in the current province's list. For example, index
     * 3 against a list of 3 cities returns early. A null or empty district list also returns early
     * and leaves the district wheel as it was.
     */
    private void updateDistricts() {
        int pCurrent = provinceWheel.getCurrentItem();
        List<CityLocation> cities = locations.get(pCurrent).getCityList();
        if (cities == null || cities.size() <= cityWheel.getCurrentItem()) {
            return;
        }
        List<String> localDistricts = cities.get(cityWheel.getCurrentItem()).getDistrictList();
        if (localDistricts == null || localDistricts.size() <= 0) {
            return;
        }
        districtWheel.setViewAdapter(new DistrictWheelAdapter(activity, localDistricts));
        districtWheel.setCurrentItem(0);
    }

    /**
     * Moves the wheels to the entries whose names match, ignoring case. An empty province name
     * does nothing, and an empty city or district name stops after the level above. Each matching
     * lower level reinstalls its adapter with the matched parent's list before its index is set.
     * The loops do not break on a match, so with duplicate names the last match wins.
     */
    public void selectLocation(String provinceName, String cityName, String districtName) {
        if (TextUtils.isEmpty(provinceName)) {
            return;
        }
        int provinceIndex = 0;
        int cityIndex = 0;
        int districtIndex = 0;

        for (int i = 0; i < locations.size(); i++) {
            DevKeyGroup province = locations.get(i);
            if (province == null) {
                continue;
            }
            if (province.getName().equalsIgnoreCase(provinceName)) {
                provinceIndex = i;
                provinceWheel.setCurrentItem(provinceIndex);
                if (TextUtils.isEmpty(cityName)) {
                    return;
                }
                List<CityLocation> cities = province.getCityList();
                for (int j = 0; j < cities.size(); j++) {
                    CityLocation city = cities.get(j);
                    if (city == null) {
                        continue;
                    }
                    if (city.getName().equalsIgnoreCase(cityName)) {
                        cityIndex = j;
                        cityWheel.setViewAdapter(new CityWheelAdapter(activity, cities));
                        cityWheel.setCurrentItem(cityIndex);
                        if (TextUtils.isEmpty(districtName)) {
                            return;
                        }
                        List<String> districts = city.getDistrictList();
                        for (int k = 0; k < districts.size(); k++) {
                            String district = districts.get(k);
                            if (district == null) {
                                continue;
                            }
                            if (district.equalsIgnoreCase(districtName)) {
                                districtIndex = k;
                                districtWheel.setViewAdapter(new DistrictWheelAdapter(activity, districts));
                                districtWheel.setCurrentItem(districtIndex);
                            }
                        }
                    }
                }
            }
        }
    }

    public void setListener(LocationSelectListener listener) {
        this.listener = listener;
    }

    public void setLocations(List<DevKeyGroup> list) {
        this.locations = list;
        populateProvinces();
    }

    /**
     * Anchored to the bottom of atView's window with no offset; the popup fills the screen in any
     * case.
     */
    public void showAt(View atView) {
        popupWindow.showAtLocation(atView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the backdrop closes the popup without notifying the listener.
        if (id == R.id.select_location_layout) {
            popupWindow.dismiss();

        } else if (id == R.id.confirm) {
            // A click that ScreenUtils.isFastDoubleClick flags closes the popup without reporting
            // a choice.
            if (ScreenUtils.isFastDoubleClick()) {
                popupWindow.dismiss();
                return;
            }

            if (listener == null) {
                popupWindow.dismiss();
                return;
            }

            // Each index is checked against its list's size before use. For example, if the
            // selected city has 2 districts and dCurrent is 2, districtName stays null, but the
            // listener still gets the province and city names.
            int pCurrent = provinceWheel.getCurrentItem();
            int cCurrent = cityWheel.getCurrentItem();
            int dCurrent = districtWheel.getCurrentItem();
            List<CityLocation> cities = null;
            List<String> districts = null;
            String provinceName = null;
            String cityName = null;
            String districtName = null;

            if (locations != null && locations.size() > pCurrent) {
                DevKeyGroup province = locations.get(pCurrent);
                cities = province.getCityList();
                provinceName = province.getName();
            }

            if (cities != null && cities.size() > cCurrent) {
                CityLocation city = cities.get(cCurrent);
                districts = city.getDistrictList();
                cityName = city.getName();
            }

            if (districts != null && districts.size() > dCurrent) {
                districtName = districts.get(dCurrent);
            }
            listener.onLocationSelected(provinceName, cityName, districtName);
            popupWindow.dismiss();

        } else if (id == R.id.cancel) {
            if (ScreenUtils.isFastDoubleClick()) {
                popupWindow.dismiss();
                return;
            }

            if (listener == null) {
                popupWindow.dismiss();
                return;
            }
            popupWindow.dismiss();
        }
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateDistricts();
        }
    }
}
