/*
 * Shows one clean record: area with its unit, duration, title, date, map name, a bottom image and
 * a map area. readArguments restores this page's index, the selected position, the ids and the
 * record decoded from JSON. onResume asks the presenter to load the record only when this page is
 * selected or next to it. The MapContainerView methods give the presenter the map layout and
 * switch between loading, failed and loaded states, leaving one of the three visible, while
 * setTaskItem fills in the texts. Tapping the failure layout repeats the load.
 */
package com.mm.android.robot.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.robot.R;
import com.mm.android.robot.adapter.item.CleanTaskItem;
import com.mm.android.robot.base.LCFragment;
import com.mm.android.robot.contract.CleanRecordDetailView;
import com.mm.android.robot.contract.MapContainerView;
import com.mm.android.robot.helper.UnitConverter;
import com.mm.android.robot.model.CleanRecordListItem;
import com.mm.android.robot.presenter.CleanRecordDetailPresenter2;

public class CleanRecordDetailFragment extends LCFragment implements MapContainerView {

    private TextView areaText;
    private TextView timeLengthText;
    private TextView titleText;
    private TextView dateText;
    private TextView mapNameText;
    private ImageView bottomImage;
    private LinearLayout mapLayout;
    private View loadingFailedLayout;
    /**
     * Created in initPresenter with this fragment as its view; used both on resume and for
     * retries.
     */
    CleanRecordDetailView presenter;
    private View loadingLayout;
    private TextView areaUnitText;

    /**
     * If no arguments arrive, index and selectIndex both stay -1, their difference is 0, and
     * onResume still loads.
     */
    private int index = -1;
    private int selectIndex = -1; // 选中Index
    private String deviceId; // 设备ID
    private String productId; // 产品ID
    private CleanRecordListItem alarmElement;

    @Override
    public ViewGroup getMapContainer() {
        return mapLayout;
    }

    /**
     * mapLayout is set INVISIBLE rather than GONE here and in showMapLoading, so it keeps its
     * measured size while hidden.
     */
    @Override
    public void showMapLoadFailed() {
        loadingLayout.setVisibility(View.GONE);
        loadingFailedLayout.setVisibility(View.VISIBLE);
        mapLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showMapLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingFailedLayout.setVisibility(View.GONE);
        mapLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterViewBind(View contentView, Bundle savedInstanceState) {
        super.afterViewBind(contentView, savedInstanceState);
        // Retries with the same arguments that onResume used.
        loadingFailedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show地图，原fragment显示加载地图失败。手动触发显示地图
                presenter.loadRecord(index,deviceId, productId,alarmElement);
            }
        });
    }

    @Override
    public void beforeViewBind(View contentView) {
        super.beforeViewBind(contentView);
        // Sets the page background before the views are bound.
        contentView.setBackgroundColor(getContext().getResources().getColor(R.color.c78));
    }

    @Override
    public void bindView(View contentView) {
        super.bindView(contentView);

        areaText = (TextView) contentView.findViewById(R.id.text_area);
        timeLengthText = (TextView) contentView.findViewById(R.id.text_time_length);
        titleText = (TextView) contentView.findViewById(R.id.title_text);
        dateText = (TextView) contentView.findViewById(R.id.date_text);
        bottomImage = (ImageView) contentView.findViewById(R.id.image_bottom);
        mapLayout = (LinearLayout) contentView.findViewById(R.id.map_layout);
        mapNameText = (TextView) contentView.findViewById(R.id.text_map_name);
        areaUnitText = (TextView) contentView.findViewById(R.id.tv_area_unit);

        loadingLayout = contentView.findViewById(R.id.loading_layout);
        loadingFailedLayout = contentView.findViewById(R.id.loading_map_failed_layout);
    }

    @Override
    public void setTaskItem(CleanTaskItem taskItem) {
        // A null item leaves every text as it was.
        if (taskItem != null) {
            areaText.setText(taskItem.getAreaText());
            timeLengthText.setText(taskItem.getTimeLength());
            titleText.setText(taskItem.getClearTitleText());
            dateText.setText(taskItem.getClearDate());
            bottomImage.setImageResource(taskItem.getBottomImageResource());
            mapNameText.setText(taskItem.getMapName());
            // The unit comes from shared preferences, defaulting to square meters, and updateArea
            // overwrites the area text set above.
            updateArea(taskItem,com.blankj.utilcode.util.SPUtils.getInstance().getString("robot_module_measure_unit","squareMeter"),areaText,areaUnitText);
        }
    }

    private void updateArea(CleanTaskItem taskItem, String unit, TextView textArea, TextView tvAreaUnit) {
        // Any other unit value leaves the area text from setTaskItem and the unit label from the
        // layout unchanged.
        if (TextUtils.equals(unit, "squareMeter")) {
            textArea.setText(taskItem.getAreaText());
            tvAreaUnit.setText("㎡");

        } else if (TextUtils.equals(unit, "squareFeet")) {
            textArea.setText(UnitConverter.toSquareFeet(taskItem.getAreaText()));
            tvAreaUnit.setText("ft²");
        }
    }

    @Override
    public void showMapView() {
        loadingLayout.setVisibility(View.GONE);
        loadingFailedLayout.setVisibility(View.GONE);
        mapLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.recyler_clean_record_detail_item;
    }

    // 只为选中页及其相邻页加载记录详情
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log("303828","清扫记录index = " + index + " 可见   selectIndex = " + selectIndex);
        // With selectIndex 3, pages 2, 3 and 4 load on resume while page 5 does not.
        if (Math.abs(index - selectIndex) <= 1) {
            presenter.loadRecord(index, deviceId, productId, alarmElement);
        }
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        if (bundle != null) {
            // A missing key gives 0 for both ints, not the -1 defaults.
            index = bundle.getInt("index");
            selectIndex = bundle.getInt("robot_cleaning_record_click_position");
            deviceId = bundle.getString("device_id");
            productId = bundle.getString("product_id");
            // The record arrives as JSON and is decoded into a new object for this page.
            alarmElement = JsonUtils.fromJson(bundle.getString("robot_cleaning_record_alarm_element"),CleanRecordListItem.class);
            LogUtils.log("303828","当前清扫记录  mIndex = " + index + "   selectIndex = " + selectIndex);
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new CleanRecordDetailPresenter2(this);
    }
}
