/*
 * Shows the city list loaded through TimeZoneUtils as a scrolling list of UTC offset plus name,
 * and reports the tapped city over EventBus. The caller passes the current city id through start,
 * which stores it in a static field before launching because the intent carries no extras.
 * initParam finds the row to scroll to, either by that id or, when the id is not positive, by
 * matching the phone's default raw offset. The adapter highlights rows by the stored id. A tap
 * posts a copy of the city as a ResultEvent with code 5800 and closes the screen.
 */
package com.mm.android.blelockmodule.p_summerTime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.helper.TimeZoneUtils;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.ResultEvent;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.DividerDecoration;

import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class AreaZoneSelectActivity extends BaseFragmentActivity {

    /**
     * Static, so it outlives the instance and is shared by every launch; start overwrites it each
     * time, and it is read in initParam and by the adapter.
     */
    static int summerTimeZoneId;
    /**
     * Stays 0 when nothing matches, so the list then opens at the top; it only drives the initial
     * scroll, not the highlight.
     */
    int selectedPosition;

    RecyclerView recyclerView;
    List<CityHelper.City> areaZoneList;
    AreaZoneAdapter adapter;
    CommonTitle title;

    public static void start(Activity activity, int summerTimeZoneId) {
        AreaZoneSelectActivity.summerTimeZoneId = summerTimeZoneId;
        Intent intent = new Intent(activity, AreaZoneSelectActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.c54));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_area_zone_select);
        initParam();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Called before super on every destroy, including the early finish after a failed load.
        TimeZoneUtils.useLocalCityList();
        super.onDestroy();
    }

    void initParam() {
        areaZoneList = TimeZoneUtils.loadCityList(this);
        LogUtils.info("initParam - summerTimeInfoList: " + (areaZoneList == null ? "null" : areaZoneList.size()));
        // A null or empty list shows a load-failure toast and finishes; finish only schedules
        // closing, so onCreate still goes on to initView.
        if (areaZoneList == null || areaZoneList.size() < 1) {
            showToast(R.string.device_manager_load_failed);
            finish();
            return;
        }

        // Positive ids are matched by city id; zero or a negative id falls back to the default
        // offset below.
        if (summerTimeZoneId > 0) {
            for (int i = 0; i < areaZoneList.size(); i++) {
                if (summerTimeZoneId == areaZoneList.get(i).getId()) {
                    selectedPosition = i;
                    break;
                }
            }
        } else {
            // Raw offset in minutes, without daylight saving, split into hours and leftover
            // minutes written as hundredths. UTC+05:30 gives 330 minutes, then 5 and 30, so 5.30f;
            // UTC-03:30 gives -210, then -3 and -30, so -3.30f.
            long rowOffsetM = TimeZone.getDefault().getRawOffset() / 60000;
            long offsetH = rowOffsetM / 60, remainFH = rowOffsetM % 60;
            float offTimeZone = offsetH + remainFH * 0.01f;
            LogUtils.info("initParam - rowOffsetM: " + rowOffsetM + " offsetH: " + offsetH + " remainFH: " + remainFH + " offTimeZone: " + offTimeZone);

            for (int i = 0; i < areaZoneList.size(); i++) {
                // The first city whose float offset equals that value exactly wins, so cities
                // sharing an offset resolve to the earliest in the list.
                if (offTimeZone == areaZoneList.get(i).getTimeZoneFloat()) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        LogUtils.info("initParam - selectPos: " + selectedPosition + " tranSummerTimeId: " + summerTimeZoneId);
    }

    void initView() {
        title = findViewById(R.id.ctTitle);
        title.setTitleBar(R.drawable.mobile_common_title_back, 0, R.string.mobile_common_device_timezone);
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int type) {
                finish();
            }
        });

        //list
        recyclerView = findViewById(R.id.rvAreaZoneListView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(getBaseContext(), R.color.c64)));
        adapter = new AreaZoneAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(areaZoneList);
        // Selections up to 6 leave the list at the top; beyond that the list scrolls to three rows
        // before the selection, for example selection 10 scrolls to row 7.
        if (selectedPosition > 6) {
            recyclerView.scrollToPosition(selectedPosition - 3);
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectAreaZone(position);
            }
        });
    }

    /**
     * 选择区域
     */
    void selectAreaZone(int selectedPos) {
        LogUtils.info("selectedAreaZone - pos: " + selectedPos);
        CityHelper.City cityInfo = areaZoneList.get(selectedPos);

        // A fresh City is built from the row's fields rather than posting the list entry;
        // SummerTimeSettingActivity treats code 5800 as a chosen city and reads it from the event
        // data.
        EventBus.getDefault().post(new ResultEvent<>(5800, new CityHelper.City(cityInfo.id, cityInfo.name,
                cityInfo.timeZone, cityInfo.timeZoneIndex, cityInfo.dstStart, cityInfo.dstEnd)));
        finish();
    }

    //列表
    class AreaZoneAdapter extends BaseQuickAdapter<CityHelper.City, BaseViewHolder> {
        public AreaZoneAdapter() {
            super(R.layout.item_area_zone);
        }

        @Override
        protected void convert(BaseViewHolder helper, CityHelper.City item) {
            TextView code = helper.getView(R.id.tvAreaZoneCode);
            TextView country = helper.getView(R.id.tvAreaZoneCountry);
            ImageView selectedImg = helper.getView(R.id.ivAreaZoneSelect);
            // The highlight compares against the static id, not selectedPosition. Both branches
            // set color, typeface and check icon, so a recycled row never keeps the previous
            // item's styling.
            if(item.id == summerTimeZoneId){
                code.setTextColor(ContextCompat.getColor(AreaZoneSelectActivity.this.getBaseContext(), R.color.c10));
                country.setTextColor(ContextCompat.getColor(AreaZoneSelectActivity.this.getBaseContext(), R.color.c10));
                code.setTypeface(null, Typeface.BOLD);
                country.setTypeface(null, Typeface.BOLD);
                selectedImg.setVisibility(View.VISIBLE);
            }else {
                code.setTextColor(ContextCompat.getColor(AreaZoneSelectActivity.this.getBaseContext(), R.color.c70));
                country.setTextColor(ContextCompat.getColor(AreaZoneSelectActivity.this.getBaseContext(), R.color.c72));
                code.setTypeface(null, Typeface.NORMAL);
                country.setTypeface(null, Typeface.NORMAL);
                selectedImg.setVisibility(View.GONE);
            }
            // The offset text comes from the same float value used for matching in initParam.
            code.setText(TimeZoneUtils.formatUtcOffset(item.getTimeZoneFloat()));
            country.setText(item.name);
        }
    }
}
