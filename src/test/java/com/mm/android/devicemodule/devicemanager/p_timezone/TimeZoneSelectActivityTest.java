/*
 * Replaces the shared helper's cloud city list with three known cities and forces the cloud
 * source, restoring both after each test. The test opens the city list with the device's area
 * index and checks that the matching city is marked. A search then narrows the list, and tapping
 * the one result returns that city to the caller as RESULT_OK.
 */
package com.mm.android.devicemodule.devicemanager.p_timezone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.TimeZoneAdapter;
import com.mm.android.mobilecommon.utils.CityHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DEV-66: the city list marks the device's city, a search narrows it by name, and the city tapped
 * goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneSelectActivityTest {
    /**
     * The helper's values before the test, put back in restore, because the helper is shared by
     * the whole test run.
     */
    private List<CityHelper.City> cities;
    private boolean fromCloud;

    @Before
    public void cities() {
        cities = CityHelper.getHelper().cloudCityList;
        fromCloud = CityHelper.getHelper().sourceFromCloud;
        // Area indexes 7, 8 and 9; the page is given 9 below.
        CityHelper.getHelper().cloudCityList = new ArrayList<>(Arrays.asList(
                new CityHelper.City(7, "Lisbon", "+00:00", 0),
                new CityHelper.City(8, "Berlin", "+01:00", 1),
                new CityHelper.City(9, "Tokyo", "+09:00", 9)));
        // With the cloud source on, the page lists these three cities, as the count of 3 below
        // expects.
        CityHelper.getHelper().sourceFromCloud = true;
    }

    @After
    public void restore() {
        CityHelper.getHelper().cloudCityList = cities;
        CityHelper.getHelper().sourceFromCloud = fromCloud;
    }

    @Test
    public void aSearchedCityTappedGoesBackToTheCaller() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeZoneSelectActivity.class);
        intent.putExtra("AREA_INDEX", 9);
        TimeZoneSelectActivity page = Robolectric.buildActivity(TimeZoneSelectActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.data_list_lv);
        assertEquals(3, list.getAdapter().getCount());
        // Area index 9 matches Tokyo, so the adapter marks Tokyo as the selected city.
        assertEquals("Tokyo", ((TimeZoneAdapter) list.getAdapter()).getSelectedCity().getName());

        // The search box is opened by tapping the search layout before text is entered.
        page.findViewById(R.id.search_layout).performClick();
        ((EditText) page.findViewById(R.id.search_edittext)).setText("ber");
        // "ber" occurs in no name in that exact case, so a single match (Berlin) shows that the
        // search ignores case.
        assertEquals(1, list.getAdapter().getCount());
        // Position 0 of the filtered list is the one match, Berlin.
        list.performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        CityHelper.City picked = (CityHelper.City) shadowOf(page).getResultIntent().getSerializableExtra("CITY");
        assertEquals("Berlin", picked.getName());
    }
}
