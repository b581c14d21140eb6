/*
 * Shows a month calendar of recording days for one device channel and hands the tapped day back to
 * a listener. onCreateView reads the arguments (record type, device, channel, three authority
 * flags, the mask-query switch) and inflates the layout once. onViewCreated then builds the
 * CalendarAdapter from the "calendar" argument and calls setCalendarDate. Each month change goes
 * through setCalendarDate, which, when queries are enabled, shows the loading layout and asks
 * DeviceRecordService for that month's cloud or local day mask. A reply is applied only if the
 * adapter still shows the requested month; refreshCalendar then fills the grid and hides the
 * loading layout.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.ChannelUuidUtils;
import com.mm.android.mobilecommon.entity.RecordInfo.RecordEventType;
import com.mm.android.mobilecommon.entity.RecordInfo.RecordType;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.adapter.CalendarAdapter;
import com.mm.android.playmodule.liveplaybackmix.entity.CalendarItem;
import com.mm.android.playmodule.service.DeviceRecordService;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日历选择控件
 */
public class RecordCalendarFragment extends BaseFragment implements CalendarAdapter.CalendarItemListener, View.OnClickListener {

    private static final String TAG = RecordCalendarFragment.class.getSimpleName();

    private ImageView backButton; //返回上一级
    private TextView titleView; //日期显示区域
    private ImageView lastMonthButton; //回退一个月
    private ImageView nextMonthButton; //下一个月

    private View rootView;
    private LinearLayout loadingLayout;
    private GridView gridView;

    private CalendarAdapter calendarAdapter; // 日历 Adapter
    private OnDateSelectedListener dateSelectedListener;

    /**
     * Only one mask is used at a time. refreshCalendar shows localMask for DeviceLocal and
     * cloudMask for every other type, and null means the month has no data.
     */
    private boolean[] cloudMask = null; // 公有云蒙版
    private boolean[] localMask = null; // 本地录像蒙版


    /**
     * These flags default to true and are overwritten from the arguments. They decide whether a
     * query is sent and which toast an empty month shows.
     */
    private boolean hasLocalAuthority = true;
    private boolean hasVideoAuthority = true;
    private boolean hasCloudAuthority = true;

    /**
     * When this is false, setCalendarDate only changes the shown month. No query is sent, no masks
     * are set and the loading layout is never shown.
     */
    private boolean needMaskQuery = true;

    private String deviceSn;
    private String channelIndex;
    private RecordType recordType;
    private DeviceRecordService recordQueryModel;

    /**
     * Moves the shown month by shift months. For example, shift 1 from December gives January of
     * the next year, because Calendar.add carries into the year field. Taps are ignored while the
     * fragment is not visible, while a query is still loading, or on a fast double click.
     */
    private void shiftMonth(int shift) {
        if (!isAdded() || !isVisible()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        if (calendarAdapter == null) {
            return;
        }

        // Working on a clone leaves the adapter's calendar untouched until setCalendarDate sets
        // it, always to day 1 of the new month.
        Calendar now = (Calendar) calendarAdapter.getCalendar().clone();
        now.add(Calendar.MONTH, shift);
        setCalendarDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
    }

    private void clearMasks() {
        cloudMask = null;
        localMask = null;
    }

    /**
     * Masks are cleared before querying so the previous month's marks never show with the new
     * month. The cloud branch runs when either video or cloud authority is present. When the
     * needed authority is missing, or for any other record type, no query is sent and
     * refreshCalendar runs at once with empty masks and picks the toast.
     */
    private void queryMasks() {
        loadingLayout.setVisibility(View.VISIBLE);
        clearMasks();
        titleView.setEnabled(true);
        if (recordType == RecordType.PublicCloud && (hasVideoAuthority || hasCloudAuthority)) {
            queryCloudMask(deviceSn, channelIndex);
        } else if (recordType == RecordType.DeviceLocal && hasLocalAuthority) {
            queryLocalMask(deviceSn, channelIndex);
        } else {
            //权限都没有的时候 在 refreshCalendar 中会有提示
            refreshCalendar();
        }
    }

    //查询本地录像
    private void queryLocalMask(final String deviceSnCode, final String channelIndex) {
        // Calendar.MONTH is zero-based, so 1 is added; both the request and the stale-reply check
        // use months 1 to 12.
        int year = calendarAdapter.getCalendar().get(Calendar.YEAR);
        int month = calendarAdapter.getCalendar().get(Calendar.MONTH) + 1;
        LogUtils.debug(TAG, "deviceSnCode:" + deviceSnCode + "channelIndex:" + channelIndex + ", year:" + year + ", month:" + month);
        // The handler keeps the requested year and month so the reply can be compared with
        // whatever the adapter shows when it arrives.
        recordQueryModel.queryDeviceRecordDays(ChannelUuidUtils.buildUuid(deviceSnCode, channelIndex), null, year, month, new MaskQueryHandler(deviceSnCode, channelIndex, year, month) {
            @Override
            public void onMessage(Message msg) {
                if (getActivity() == null) {
                    LogUtils.warn(TAG, "getRecordLocalMask Activity detached");
                    return;
                }
                int currentYear = calendarAdapter.getCalendar().get(Calendar.YEAR);
                int currentMonth = calendarAdapter.getCalendar().get(Calendar.MONTH) + 1;
                LogUtils.debug(TAG, "getRecordLocalMask old year:" + year + ",old month:" + month + ", new year:" + currentYear + ", new month:" + currentMonth);
                // A reply for a month the user has already left is dropped without refreshing. It
                // cannot overwrite the newer month, and the loading layout stays up for the newer
                // query to hide.
                if (year == currentYear && month == currentMonth) {
                    // On failure, localMask stays null from clearMasks, so the month shows no
                    // recording days.
                    if (msg.what == 1) {
                        boolean[] masks = (boolean[]) msg.obj;
                        LogUtils.debug(TAG, "getRecordLocalMask get mark: " + (masks == null ? null : Arrays.toString(masks)));
                        localMask = masks;
                    } else {
                        LogUtils.debug(TAG, "getRecordLocalMask: msg.arg1:" + msg.arg1);
                    }
                    refreshCalendar();
                }
            }
        });
    }

    //查询公有云录像
    private void queryCloudMask(final String deviceSnCode, final String channelIndex) {
        int year = calendarAdapter.getCalendar().get(Calendar.YEAR);
        int month = calendarAdapter.getCalendar().get(Calendar.MONTH) + 1;
        LogUtils.debug(TAG, "deviceSnCode:" + deviceSnCode + "channelIndex:" + channelIndex + ", year:" + year + ", month:" + month);
        // queryMasks calls this only for PublicCloud, so the event type passed here is CloudAll.
        recordQueryModel.queryRecordDays(ChannelUuidUtils.buildUuid(deviceSnCode, channelIndex), null, year, month, recordType == RecordType.PublicCloud ? RecordEventType.CloudAll : RecordEventType.DeviceAll,
                new MaskQueryHandler(deviceSnCode, channelIndex, year, month) {
                    @Override
                    public void onMessage(Message msg) {
                        if (getActivity() == null) {
                            LogUtils.warn(TAG, "getRecordPublicCloudMask Activity detached");
                            return;
                        }

                        int currentYear = calendarAdapter.getCalendar().get(Calendar.YEAR);
                        int currentMonth = calendarAdapter.getCalendar().get(Calendar.MONTH) + 1;
                        LogUtils.debug(TAG, "getRecordPublicCloudMask year:" + year + ",old month:" + month + ", new year:" + currentYear + ", new month:" + currentMonth);

                        if (year == currentYear && month == currentMonth) {
                            if (msg.what == 1) {
                                boolean[] masks = (boolean[]) msg.obj;
                                LogUtils.debug(TAG, "getRecordPublicCloudMask get mark: " + (masks == null ? null : Arrays.toString(masks)));
                                cloudMask = masks;
                            } else {
                                LogUtils.debug(TAG, "getRecordPublicCloudMask: msg.arg1:" + msg.arg1);
                            }

                            refreshCalendar();
                        }
                    }
                });
    }

    /**
     * Builds the title as the year, the localized year piece, then the month from 1 to 12 without
     * padding. It returns an empty buffer when the fragment is not attached, since getString needs
     * an attached context.
     */
    private StringBuffer formatTitle(Calendar calendar) {
        if (!isAdded()) {
            return new StringBuffer().append("");
        } else {
            return new StringBuffer().append(String.format(Locale.getDefault(), "%d", calendar.get(Calendar.YEAR)))
                    .append(getString(R.string.play_module_string_piece_year))
                    .append(String.format(Locale.getDefault(), "%d", calendar.get(Calendar.MONTH) + 1));
        }
    }

    //读取 Arguments 到成员变量
    private void readArguments() {
        // Without arguments, every field keeps its default and no DeviceRecordService is created.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        recordQueryModel = new DeviceRecordService();

        // onSaveInstanceState writes these same keys.
        needMaskQuery = bundle.getBoolean("NEED_MASK_QUERY", true);
        recordType = (RecordType) bundle.getSerializable("TYPE");
        channelIndex = bundle.getString("CHANNEL_INDEX");
        deviceSn = bundle.getString("DEVICE_SNCODE");

        // hasLocalAuthority hasVideoAuthority hasCloudAuthority 三个权限在日历中有用，默认有权限
        hasLocalAuthority = bundle.getBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", true);
        hasVideoAuthority = bundle.getBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", true);
        hasCloudAuthority = bundle.getBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", true);
    }

    //findViewById 初始化控件
    private void bindViews(View view) {
        backButton = (ImageView) view.findViewById(R.id.title_back); //返回键
        titleView = (TextView) view.findViewById(R.id.title_center);
        lastMonthButton = (ImageView) view.findViewById(R.id.iv_last_month);
        nextMonthButton = (ImageView) view.findViewById(R.id.iv_next_month);

        // The background view closes the calendar the same way the back button does.
        view.findViewById(R.id.btn_bg).setOnClickListener(this);
    }

    public static RecordCalendarFragment newInstance(Bundle bundle) {
        RecordCalendarFragment fragment = new RecordCalendarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //更新日期数据
    private void refreshCalendar() {
        // Picks the mask that matches the record type. If the month then has no recording, a toast
        // says why: no authority for that type, or simply no records. It always re-enables the
        // title and hides the loading layout, ending the state queryMasks started.
        if (calendarAdapter != null) {
            calendarAdapter.setMasks(recordType != RecordType.DeviceLocal ? cloudMask : localMask); //更新数据
            if (calendarAdapter.hasNoRecord()) {
                if (recordType == RecordType.PublicCloud && !hasVideoAuthority && !hasCloudAuthority) {
                    showToastRes(R.string.common_no_authority);
                } else if (recordType == RecordType.DeviceLocal && !hasLocalAuthority) {
                    showToastRes(R.string.common_no_authority);
                } else {
                    showToastRes(R.string.play_module_media_play_no_record_here);
                }
            }
        }

        titleView.setEnabled(true);
        loadingLayout.setVisibility(View.GONE);
    }

    //设置日历 adapter 以及 各个控件的点击事件
    private void bindListeners() {
        calendarAdapter.setItemListener(this);
        backButton.setOnClickListener(this);
        lastMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    //根据参数改变日历显示
    private void setCalendarDate(int year, int month, int day) {
        // Month is zero-based as in Calendar, and every call in this class passes day 1.
        calendarAdapter.setDate(year, month, day);

        if (nextMonthButton != null) {
            nextMonthButton.setEnabled(true);
        }

        titleView.setText(formatTitle(calendarAdapter.getCalendar()));
        // With queries enabled, the loading layout stays visible until a matching reply or the
        // direct refreshCalendar call hides it, and shiftMonth ignores taps meanwhile.
        if (needMaskQuery) {
            //Step:1 queryMasks
            queryMasks();
        }
    }

    @Override
    public void onDateItemClick(int delta) {
        // delta is the grid position. Days the adapter reports as not selectable are ignored. The
        // calendar is popped off the back stack before the listener hears of the chosen day.
        Object item = calendarAdapter.getItem(delta);
        if (item != null) {
            Calendar date = ((CalendarItem) item).getCalendar();
            if (date != null) {
                if (calendarAdapter.isSelectable(date)) {
                    if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }
                    if (dateSelectedListener != null)
                        dateSelectedListener.onDateSelected(date);
                }
            }
        }
    }

    public void setDateSelectedListener(OnDateSelectedListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
    }

    @Override
    public boolean onBackPressed() {
        // Pops this calendar when the back stack has an entry, then returns whatever the base
        // class decides.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The back arrow and the background tap both only close the calendar.
        if (vId == R.id.title_back || vId == R.id.btn_bg) {
            if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
        } else if (vId == R.id.iv_last_month) {
            shiftMonth(-1);
        } else if (vId == R.id.iv_next_month) {
            shiftMonth(1);
        }

    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar);
    }

    //Step:0 create view
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        //Step:1 readArguments
        readArguments();

        // rootView is kept across view recreation, so inflation and view binding happen once per
        // fragment instance. readArguments still runs on every call.
        if (rootView == null && getActivity() != null) {
            rootView = inflater.inflate(R.layout.play_module_view_calendar_recorder, container, false);
            //Step:2 bindViews
            bindViews(rootView);

            gridView = (GridView) rootView.findViewById(R.id.grid_date);
            loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        }
        return rootView;
    }

    //保存数据
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the argument fields under the same keys readArguments uses.
        super.onSaveInstanceState(outState);
        outState.putSerializable("TYPE", recordType);
        outState.putString("DEVICE_SNCODE", deviceSn);
        outState.putString("CHANNEL_INDEX", channelIndex);
        outState.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", hasLocalAuthority);
        outState.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", hasVideoAuthority);
        outState.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", hasCloudAuthority);
        outState.putBoolean("NEED_MASK_QUERY", needMaskQuery);
    }

    //Step:3 bindListeners ,初始化 calendarAdapter ,setCalendarDate
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true consumes every touch, so taps never reach views behind the calendar.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                return true;
            }
        });

        Bundle bundle = getArguments();
        // The starting month comes from the "calendar" argument. When it is missing, the adapter
        // is built with null and no mask query is made.
        Calendar calendar = bundle == null ? null : (Calendar) bundle.getSerializable("calendar");
        calendarAdapter = new CalendarAdapter(getActivity(), calendar);
        //标题显示当前年月
        titleView.setEnabled(false);
        titleView.setText(formatTitle(calendarAdapter.getCalendar()));

        //更新UI 以及点击事件
        bindListeners();

        if (calendar != null) {
            //Step:2 setCalendarDate
            setCalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        }
        // The adapter is attached after setCalendarDate, so the grid is first drawn with the
        // chosen month.
        gridView.setAdapter(calendarAdapter);
    }

    @Override
    protected void showToastRes(int resId) {
        // Toasts are dropped while the fragment is not attached or not visible, for example when a
        // late query reply arrives.
        if (isAdded() && isVisible()) {
            super.showToastRes(resId);
        }
    }

    /**
     * Holds the device, channel and 1-based year and month of one mask request, so the anonymous
     * subclasses can check whether the reply still matches the shown month.
     */
    private static abstract class MaskQueryHandler extends MessageHandler {

        final int year;
        final int month;
        final String deviceSn;
        final String channelIndex;

        public MaskQueryHandler(String deviceSn, String channelIndex, int year, int month) {
            this.deviceSn = deviceSn;
            this.channelIndex = channelIndex;
            this.year = year;
            this.month = month;
        }
    }
}
