/*
 * Lets the user pick a detection time interval for one device channel from a fixed list, save it
 * to the device and return it to the caller. initData reads the device and channel ids and an
 * optional starting interval. initContentView builds the list over the intervals array and, when
 * no interval was passed in, queries the device after a short delay through intervalHandler. Row
 * clicks move the adapter selection and enable the title's save control only when the choice
 * differs from the starting value. Saving goes through setDeviceOption and saveHandler, and
 * onDestroy releases both handlers and the model.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.OptionListAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.Arrays;
import java.util.List;

public class DetectionTimeIntervalActivity
        extends BaseManagerFragmentActivity
        implements CommonTitle.OnTitleClickListener {

    private TextView loadFailedView;
    private LinearLayout contentLayout;
    private CommonTitle titleBar;
    private OptionListAdapter intervalAdapter;
    /**
     * Adapter positions map one-to-one onto these values, so position 3 means 30; every read of
     * the selection goes through this array.
     */
    private final Integer[] intervals = {0, 10, 20, 30, 45, 60};

    /**
     * Baseline interval: -1 while unknown, otherwise the value passed in or loaded from the
     * device, which the current selection is compared against.
     */
    private int selectedInterval = -1;
    private String deviceId;
    private String channelId;
    private DeviceModel deviceModel;

    /**
     * Never reports a change while the baseline is unknown; with baseline 20, picking 45 gives
     * true and picking 20 again gives false.
     */
    private boolean isIntervalChanged(){
        return selectedInterval != -1 && selectedInterval != getSelectedInterval();
    }

    @Override
    protected boolean needsSaveConfirm() {
        return isIntervalChanged();
    }

    public void finishWithInterval(int interval) {
        Intent intent = new Intent();
        // Uses the same key that initData reads, so the caller gets the value back under the name
        // it passed it in.
        intent.putExtra("DETECTION_TIME_INTERVAL", interval);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTitleClick(int controlId) {

        // 0: back button, 2: save button
        if (controlId == 0) {
            onBackPressed();
        } else if (controlId == 2) {
            if (intervalAdapter != null) {
                int sel = intervalAdapter.getSelectedPosition();
                // Nothing is sent when the adapter has no valid selection, such as a negative
                // position.
                if (sel >= 0 && sel < intervals.length) {
                    final int iv = intervals[sel];

                    // The progress popup stays up until saveHandler dismisses it.
                    showPopupWindow();
                    deviceModel.setDeviceOption(deviceId, channelId, iv, saveHandler);

                }
            }
        }
    }

    /**
     * what == 1 carries the device's interval as an Integer in obj; any other code hides the list
     * and shows the load-failure text.
     */
    private MessageHandler intervalHandler = new MessageHandler() {
        @Override
        public void onHandleMessage(Message msg) {

            // Results that arrive after the activity is no longer active are dropped before any
            // view is touched.
            if (!isActivityActive()) {
                return;
            }

            dismissPopupWindow();

            if (msg.what == 1) {
                selectedInterval = (Integer)msg.obj;
                if(intervalAdapter != null) {
                    intervalAdapter.setSelectedValue(selectedInterval);
                }

            } else {
                contentLayout.setVisibility(View.GONE);
                loadFailedView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Maps the selected position back to its value and falls back to 0 when there is no adapter or
     * the position is out of range, a value that is also the first option.
     */
    protected int getSelectedInterval() {
        if (intervalAdapter != null) {
            int sel = intervalAdapter.getSelectedPosition();
            if (sel >= 0 && sel < intervals.length) {
                return intervals[sel];
            }
        }
        return 0;
    }

    /**
     * On what == 1, obj is a Boolean: true shows success and returns the selection, false shows a
     * failure toast; any other code shows the error text for arg1.
     */
    private MessageHandler saveHandler = new MessageHandler() {
        @Override
        public void onHandleMessage(Message msg) {

            if (!isActivityActive()) {
                return;
            }

            dismissPopupWindow();
            if (msg.what == 1) {
                boolean res = (Boolean) msg.obj;
                if (res) {
                    showToast(R.string.device_manager_save_success);
                    finishWithInterval(getSelectedInterval());
                } else {
                    showToast(R.string.device_manager_save_failed);
                }
            } else {
                showToast(ErrorMessageUtil.getErrorMessage(msg.arg1, DetectionTimeIntervalActivity.this));
            }
        }
    };

    @Override
    protected void initData() {
        deviceModel = new DeviceSettingModel();
        if (getIntent() != null && getIntent().getExtras() != null) {
            deviceId = getIntent().getExtras().getString("device_id");
            channelId = getIntent().getExtras().getString("channel_id");

            // Defaults to -1 when the extra is missing, which triggers the device query in
            // initContentView.
            selectedInterval = getIntent().getExtras().getInt("DETECTION_TIME_INTERVAL", -1);

        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_detection_time_interval_list);
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        contentLayout = (LinearLayout)findViewById(R.id.content_layout);
        loadFailedView = (TextView)findViewById(R.id.get_failed_view);
        ListView list = (ListView)findViewById(R.id.time_interval_list);
        List<Integer> ivList = Arrays.asList(intervals);


        intervalAdapter = new OptionListAdapter(ivList, this);
        list.setAdapter(intervalAdapter);
        intervalAdapter.setSelectedValue(selectedInterval);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                intervalAdapter.setSelectedPosition(position);

                // Control 2 is the save button; it is enabled only while the selection differs
                // from the baseline.
                titleBar.updateState(isIntervalChanged(), 2);
            }
        });

        // no interval passed in: query it from the device
        if(selectedInterval == -1) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Skips the query when the page was cancelled during the 100 ms delay.
                    if (isCancelled()) {
                        return;
                    }

                    showPopupWindow();
                    deviceModel.queryDeviceAddress(deviceId, channelId, intervalHandler);
                }
            }, 100);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels each handler and clears its queued messages, so a reply that is already queued
        // is not handled after destroy.
        if (intervalHandler != null) {
            intervalHandler.cancel();
            intervalHandler.removeCallbacksAndMessages(null);
            intervalHandler = null;
        }

        if (saveHandler != null) {
            saveHandler.cancel();
            saveHandler.removeCallbacksAndMessages(null);
            saveHandler = null;
        }

        if (deviceModel != null) {
            deviceModel.destroy();
            deviceModel = null;
        }
    }

    @Override
    protected View createContentView() {

        titleBar = (CommonTitle)findViewById(R.id.title);
        titleBar.setup(R.drawable.common_image_nav_back, R.drawable.selector_common_title_save, R.string.device_manager_title_time_interval);
        titleBar.setOnTitleClickListener(this);
        // Save starts disabled until a row click changes the selection.
        titleBar.updateState(false, 2);

        return titleBar;
    }
}
