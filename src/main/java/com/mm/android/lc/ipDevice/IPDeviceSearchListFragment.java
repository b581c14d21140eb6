/*
 * Lists devices found on the local network by a repeating SDK search and lets the user open one to
 * log in, to initialize it, or, in reset mode, to start a password reset. Message 2 on the handler
 * submits SearchRunnable to a background executor, and each run restarts the native search and
 * schedules the next run about five seconds later. SDK callbacks merge each discovered device into
 * foundDevices by serial number and post message 1, which rebuilds the adapter on the UI thread. A
 * 60-second countdown ends the round by clearing the handler; the restart button resets the
 * countdown and the lists and requests a new search. searchLock guards the native search handle
 * between search runs and onDestroyView, while foundDevices is guarded by its own monitor.
 */
package com.mm.android.lc.ipDevice;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.CB_fSearchDevicesCBEx;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.DEVICE_NET_INFO_EX2;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_STARTSERACH_DEVICE;
import com.company.NetSDK.NET_OUT_DESCRIPTION_FOR_RESET_PWD;
import com.company.NetSDK.NET_OUT_STARTSERACH_DEVICE;
import com.mm.android.lc.ipDevice.play.ViewLifecycleListener;
import com.mm.android.lc.ipDevice.reset.DevicePwdResetHelper;
import com.mm.android.lc.ipDevice.reset.ResetPasswordModel;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.adapter.ListAdapterBase;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.common.AppFlags;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.ipdevice.ExitEditModeEvent;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IPDeviceSearchListFragment extends BaseMvpFragment {
    LinearLayout emptyTipsLayout;
    TextView countText;
    ImageView searchIcon;
    Button restartButton;
    LifecycleHandler resetHandler;

    /**
     * Read from the arguments in initData. When true, rows whose device needs initialization or
     * lacks reset support are disabled, and a row click starts a password reset instead of login.
     */
    private boolean resetMode;
    /**
     * Native handle of the open SDK search, 0 when none is open. It is written on executor
     * threads, and SearchRunnable also reads it after leaving the synchronized block.
     */
    private volatile long searchHandle;
    /**
     * Serializes stop and start of searchHandle between SearchRunnable and the stop task queued by
     * onDestroyView.
     */
    private Object searchLock = new Object();
    private ViewLifecycleListener viewLifecycleListener;
    /**
     * Filled by the SDK callback thread and read on the UI thread. Adding, copying into the
     * adapter and clearing all happen while holding this list's monitor.
     */
    private ArrayList<DEVICE_NET_INFO_EX> foundDevices = new ArrayList<>();
    private CB_fSearchDevicesCBEx searchCallback = new SearchCallback();
    Runnable searchRunnable = new SearchRunnable();
    /**
     * Seconds left in the current search round. It starts at 60, drops by one on each
     * CountdownRunnable tick, and the restart button sets it back to 60.
     */
    int countdown = 60;
    Runnable countdownRunnable = new CountdownRunnable();
    /**
     * Devices recorded through ExitEditModeEvent. The click handler sends them to login even when
     * byInitStatus still reports that initialization is needed. Cleared on restart and on detach.
     */
    private ArrayList<DEVICE_NET_INFO_EX> loggedDevices = new ArrayList<>();
    /**
     * what 1 refreshes the list from foundDevices and what 2 submits a search run. The no-argument
     * Handler constructor binds it to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new SearchHandler();

    private ListView listView;
    private ListAdapterBase<DEVICE_NET_INFO_EX> adapter;
    private CommonTitle titleBar;


    /**
     * Renders one row per device, showing IP, formatted serial and detail type, and in reset mode
     * disables the rows the reset flow cannot handle.
     */
    class InitDeviceAdapter extends ListAdapterBase<DEVICE_NET_INFO_EX> {

        public InitDeviceAdapter(int resource, List<DEVICE_NET_INFO_EX> objects, Context context) {
            super(resource, objects, context);
        }

        @Override
        public void convert(ItemViewHolder holder, DEVICE_NET_INFO_EX deviceNetInfoEx, int position, ViewGroup parent) {
            ImageView rightArrow = (ImageView) holder.getView(R.id.iv_right_arrow);
            TextView falseDisableText = (TextView) holder.getView(R.id.tv_enable_false_tips);
            TextView ipText = (TextView) holder.getView(R.id.tv_device_ip);
            TextView snText = (TextView) holder.getView(R.id.tv_sn_code);
            TextView typeText = (TextView) holder.getView(R.id.tv_device_type);

            // SDK fields are fixed byte arrays. They are decoded with the default charset and
            // trimmed, which also strips trailing NUL padding, because trim removes every char up
            // to U+0020.
            String ip = new String(deviceNetInfoEx.szIP).trim();
            ipText.setText(ip);


            String sn = new String(deviceNetInfoEx.szSerialNo).trim();
            // An empty serial is replaced by "--" before formatting, so the row never shows a
            // blank serial.
            sn = StringUtils2.formatSerialNumber(TextUtils.isEmpty(sn) ? "--" : sn);
            snText.setText(sn);

            String type = new String(deviceNetInfoEx.szDetailType).trim();
            typeText.setText(TextUtils.isEmpty(type) ? "--" : type);

            boolean initNeeded = isInitNeeded(deviceNetInfoEx);
            boolean resetSupported = isResetSupported(deviceNetInfoEx);
            // A row is disabled only in reset mode. The init message wins when both conditions
            // hold: a device that needs initialization and also lacks reset support shows the
            // not-initialized text.
            if (resetMode && (initNeeded || !resetSupported)) {
                ScreenUtils.setViewEnabled(false, holder.getConvertView());
                rightArrow.setVisibility(View.GONE);
                falseDisableText.setVisibility(View.VISIBLE);
                falseDisableText.setText(initNeeded ? R.string.device_pwd_reset_not_init : R.string.device_pwd_reset_not_support_reset);
            } else {
                ScreenUtils.setViewEnabled(true, holder.getConvertView());
                rightArrow.setVisibility(View.VISIBLE);
                falseDisableText.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean isEnabled(int position) {
            DEVICE_NET_INFO_EX deviceNetInfoEx = getItem(position);
            boolean initNeeded = isInitNeeded(deviceNetInfoEx);
            boolean resetSupported = isResetSupported(deviceNetInfoEx);
            // Mirrors the rule in convert so disabled rows also ignore clicks. Precedence reads as
            // !resetMode || (!initNeeded && resetSupported), so outside reset mode every row is
            // enabled.
            return !resetMode || !initNeeded && resetSupported;
        }

    }


    /**
     * Called by the SDK on its own thread once per discovery response, possibly many times for the
     * same device during one search.
     */
    private class SearchCallback implements CB_fSearchDevicesCBEx {
        private SearchCallback() {
        }

        @Override
        public void invoke(long lUserID, final DEVICE_NET_INFO_EX2 pstDevDiscoverInfo) {
            if (pstDevDiscoverInfo != null && pstDevDiscoverInfo.stuDevInfo != null) {
                String sn = new String(pstDevDiscoverInfo.stuDevInfo.szSerialNo).trim();
                LogUtils.debug("cacheLog", "_", SearchCallback.class.getSimpleName(), Thread.currentThread().getId(), "invoke "
                        , sn);

                if (TextUtils.isEmpty(sn)) {
                    //屏蔽前端给出的异常sn为空的设备，以免信息错误混乱
                    LogUtils.debug("cacheLog netsdk exist with empty snCode", "_", SearchCallback.class.getSimpleName(), Thread.currentThread().getId(), "invoke "
                            , sn);
                    return;
                }

                // Only IPv4 responses are kept. Others are dropped without a list refresh.
                if (pstDevDiscoverInfo.stuDevInfo.iIPVersion == 4) {
                    if (pstDevDiscoverInfo.stuDevInfo == null) {
                        return;
                    }
                    // Looks the device up by trimmed serial, with three outcomes. If the IP
                    // changed, copy the IP and init status and refresh. If only the init status
                    // changed, copy it and refresh. If both match, drop the response silently. For
                    // example, serial X first seen at .10 and then reported at .11 keeps a single
                    // row whose IP becomes .11.
                    synchronized (foundDevices) {

                    for (DEVICE_NET_INFO_EX existedDeviceNetInfoEx : foundDevices) {
                        String sn1 = new String(existedDeviceNetInfoEx.szSerialNo).trim();
                        String sn2 = new String(pstDevDiscoverInfo.stuDevInfo.szSerialNo).trim();
                        if (TextUtils.equals(sn1, sn2)) {
                            String foundIP = new String(existedDeviceNetInfoEx.szIP).trim();
                            String invokeIP = new String(pstDevDiscoverInfo.stuDevInfo.szIP).trim();

                            if (!TextUtils.equals(foundIP, invokeIP)) {
                                LogUtils.debug("cacheLog netsdk exist ip changed", "_", SearchCallback.class.getSimpleName(), Thread.currentThread().getId(), "invoke "
                                        , new String(existedDeviceNetInfoEx.szIP).trim());

                                // sn 一样，ip不一样
                                existedDeviceNetInfoEx.szIP = pstDevDiscoverInfo.stuDevInfo.szIP;
                                // The init status is copied along with the new IP because the
                                // device may have been initialized while its address changed.
                                existedDeviceNetInfoEx.byInitStatus = pstDevDiscoverInfo.stuDevInfo.byInitStatus;
                                handler.sendEmptyMessage(1);
                                return;
                            } else {
                                if (existedDeviceNetInfoEx.byInitStatus != pstDevDiscoverInfo.stuDevInfo.byInitStatus) {
                                    existedDeviceNetInfoEx.byInitStatus = pstDevDiscoverInfo.stuDevInfo.byInitStatus;
                                    handler.sendEmptyMessage(1);
                                    return;
                                } else {
                                    //两者一样，不处理
                                    LogUtils.debug("cacheLog netsdk exist", "_", SearchCallback.class.getSimpleName(), Thread.currentThread().getId(), "invoke "
                                            , sn);
                                    return;

                                }
                            }

                        }
                    }

                    LogUtils.debug("cacheLog netsdk not exist", "_", SearchCallback.class.getSimpleName(), Thread.currentThread().getId(), "invoke "
                            , sn);

                    // Stores the SDK object itself, not a copy. Later IP and status updates, the
                    // row click and ExitEditModeEvent all mutate this same instance.
                    DEVICE_NET_INFO_EX stuDevInfo = pstDevDiscoverInfo.stuDevInfo;
                    foundDevices.add(stuDevInfo);
                    }

                    // Posted after the monitor is released, so the UI refresh never waits on this
                    // callback.
                    handler.sendEmptyMessage(1);
                    return;
                }
            }
        }
    }

    /**
     * Three specific codes are passed to DevicePwdResetHelper for tailored handling. Every other
     * code shows the generic network-error toast.
     */
    private void handleResetError(int errorCode) {
        switch (errorCode) {
            case 1104:
            case 1105:
            case 1106:
                DevicePwdResetHelper.handleErrorCode(this, errorCode);
                break;
            default:
                showToast(R.string.mobile_common_bec_common_network_unusual);
                break;
        }
    }

    /**
     * Runs on BackgroundExecutor. Each run replaces the previous native search with a new one and
     * then schedules the next run, even when the network is unavailable or the start failed. Only
     * a destroyed view stops the chain from here.
     */
    private class SearchRunnable implements Runnable {
        private SearchRunnable() {
        }

        public void run() {
            LogUtils.debug("cacheLog", "_", SearchRunnable.class.getSimpleName(), Thread.currentThread().getId(), "run ");
            if (isDestroyView) {
                LogUtils.debug("cacheLog netsdk error", "_", SearchRunnable.class.getSimpleName(), Thread.currentThread().getId(), "runnable isDestoryView ");

                return;
            }
            if (NetworkUtils.isNetworkAvailable()) {
                synchronized (searchLock) {
                    // Stopping the earlier handle first keeps at most one native search open from
                    // this fragment.
                    if (searchHandle != 0) {
                        INetSDK.StopSearchDevices(searchHandle);
                        searchHandle = 0L;
                    }
                    // Checked again under the lock because the view may have been destroyed while
                    // this run waited for searchLock.
                    if (isDestroyView) {
                        return;
                    }
                    NET_IN_STARTSERACH_DEVICE startserach_device = new NET_IN_STARTSERACH_DEVICE();
                    startserach_device.cbSearchDevices = searchCallback;
                    NET_OUT_STARTSERACH_DEVICE stuOutStartSerach = new NET_OUT_STARTSERACH_DEVICE();
                    searchHandle = INetSDK.StartSearchDevicesEx(startserach_device, stuOutStartSerach);
                }
                // A failed start is only logged, with the top bit of the error cleared (for
                // example 0x80000017 becomes 0x17). The next scheduled run retries.
                if (searchHandle == 0L) {
                    int errorCode = INetSDK.GetLastError();
                    errorCode = errorCode & 0x7fffffff;
                    LogUtils.debug("cacheLog", "_", SearchRunnable.class.getSimpleName(), Thread.currentThread().getId(), "search error ", errorCode);
                }
            }
            scheduleSearch();
        }
    }

    /**
     * Runs on the UI thread through countText.postDelayed and re-posts itself once a second until
     * the round ends.
     */
    private class CountdownRunnable implements Runnable {
        private CountdownRunnable() {
        }

        public void run() {

            if (isDestroyView) {
                LogUtils.debug("cacheLog netsdk error", "_", CountdownRunnable.class.getSimpleName(), Thread.currentThread().getId(), "runnable isDestoryView ");

                return;
            }

            // The initial display shows 60, and the first tick after one second shows 59. The tick
            // that brings countdown to 0 ends the round, so a round lasts 60 ticks.
            countdown--;

            if (countdown > 0) {
                countText.setText(getString(R.string.p2p_play_search_counting_text, countdown));
                countText.postDelayed(countdownRunnable, 1000L);
            } else {
                // Removing all handler callbacks and messages cancels the pending rescans and list
                // refreshes, which ends the repeat cycle for this round.
                handler.removeCallbacksAndMessages(null);
                countText.removeCallbacks(countdownRunnable);
                restartButton.setVisibility(View.VISIBLE);
                countText.setText(getString(R.string.p2p_play_search_done));
                searchIcon.setImageResource(R.drawable.ip_device_common_icon_searched);


                // With no devices, the adapter is cleared and the no-device tips are shown.
                // Otherwise the list stays as the last refresh left it.
                if (null == foundDevices || foundDevices.size() == 0) {
                    adapter.clearData();
                    adapter.notifyDataSetChanged();

                    emptyTipsLayout.setVisibility(View.VISIBLE);
                    ((ImageView) emptyTipsLayout.findViewById(R.id.iv_null_image)).setImageResource(R.drawable.common_pic_nodevice);
                    ((TextView) emptyTipsLayout.findViewById(R.id.tv_null_tips)).setText(R.string.p2p_play_text_null_device);
                } else {
                    emptyTipsLayout.setVisibility(View.GONE);
                }

            }

        }
    }

    /**
     * Dispatches the two message codes posted by the search callback, requestSearch and
     * scheduleSearch, and ignores anything else.
     */
    private class SearchHandler extends Handler {
        private SearchHandler() {
        }

        public void handleMessage(Message msg) {

            if (isDestroyView) {
                LogUtils.debug("cacheLog netsdk error", "_", SearchHandler.class.getSimpleName(), Thread.currentThread().getId(), "runnable isDestoryView ");
                return;
            }
            switch (msg.what) {
                case 1:
                    // Posted to the UI thread because adapter and view changes must happen there,
                    // whatever thread this handler runs on.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (null == adapter) {
                                return;
                            }

                            if (foundDevices != null && foundDevices.size() > 0) {
                                emptyTipsLayout.setVisibility(View.GONE);
                            } else {
                                emptyTipsLayout.setVisibility(View.VISIBLE);
                            }
                            // The adapter is rebuilt from a full pass over foundDevices under its
                            // monitor, so rows keep discovery order and each serial appears once.
                            adapter.clearData();
                            synchronized (foundDevices) {
                                adapter.addData(foundDevices);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case 2:
                    // Moves the native start and stop calls onto the executor instead of the
                    // handler's thread.
                    BackgroundExecutor.submit(searchRunnable);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Matches by trimmed serial and scans every entry without stopping at the first match. A
     * matching entry with a different IP takes the new IP. Returns true if any entry matched.
     */
    private boolean hasLoggedDevice(DEVICE_NET_INFO_EX deviceNetInfoEx) {
        boolean hasLoggedDevice = false;
        for (int i = 0; i < loggedDevices.size(); i++) {
            DEVICE_NET_INFO_EX loggedDevice = loggedDevices.get(i);
            String sn1 = new String(loggedDevice.szSerialNo).trim();
            String sn2 = new String(deviceNetInfoEx.szSerialNo).trim();
            if (TextUtils.equals(sn1, sn2)) {
                String foundIP = new String(loggedDevice.szIP).trim();
                String invokeIP = new String(deviceNetInfoEx.szIP).trim();

                if (!TextUtils.equals(foundIP, invokeIP)) {
                    // sn 一样，ip不一样 记录新IP
                    loggedDevice.szIP = deviceNetInfoEx.szIP;

                    LogUtils.debug("cacheLog netsdk exist ip changed", "_", getClass().getSimpleName(), Thread.currentThread().getId(), "invoke "
                            , new String(loggedDevice.szIP).trim());
                }

                hasLoggedDevice = true;
            }

        }

        return hasLoggedDevice;
    }

    /**
     * A null Bundle is replaced by an empty one so initData can always read the arguments. The
     * listener is kept only in a field, not in the arguments.
     */
    public static IPDeviceSearchListFragment newInstance(Bundle args, ViewLifecycleListener viewLifecycleListener) {

        IPDeviceSearchListFragment fragment = new IPDeviceSearchListFragment();
        args = null == args ? new Bundle() : args;
        fragment.setArguments(args);
        fragment.viewLifecycleListener = viewLifecycleListener;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ip_device_search_layout, container, false);
    }

    /**
     * Builds the list, title and countdown views first and calls requestSearch last, so search
     * results always find an adapter in place.
     */
    @Override
    protected void initView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.list_view);
        adapter = new InitDeviceAdapter(R.layout.ip_device_search_list_item, new ArrayList<DEVICE_NET_INFO_EX>(), getContext().getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ScreenUtils.isFastDoubleClick()) {
                    return;
                }

                DEVICE_NET_INFO_EX deviceNetInfoEx = adapter.getItem(position);

                // A port of 0 is replaced with a fixed default before the device is passed on. The
                // change is written into the shared object.
                if (deviceNetInfoEx.nPort == 0) {
                    deviceNetInfoEx.nPort = 25001;
                }

                if (resetMode) {
                    startResetPassword(deviceNetInfoEx);
                } else {
                    boolean initNeeded = isInitNeeded(deviceNetInfoEx);

                    // Outside reset mode, a device that needs no initialization, or that was
                    // recorded through ExitEditModeEvent, goes to login. Any other device goes to
                    // the init screen.
                    if (!initNeeded || hasLoggedDevice(deviceNetInfoEx)) {
                        // The password is emptied before the object is handed to the login screen.
                        deviceNetInfoEx.szPassWord = "".getBytes();
                        IPDeviceLoginFragment login = IPDeviceLoginFragment.newInstance(deviceNetInfoEx);
                        // add rather than replace keeps this fragment and its running search under
                        // the new screen. The back stack entry lets Back return to the list.
                        getFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left, R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out)
                                .add(R.id.content, login, IPDeviceLoginFragment.class.getSimpleName())
                                .addToBackStack(null)
                                .commit();

                    } else {
                        InitDeviceFragment initDevice = InitDeviceFragment.newInstance(deviceNetInfoEx);
                        getFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left, R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out)
                                .add(R.id.content, initDevice, InitDeviceFragment.class.getSimpleName())
                                .addToBackStack(null)
                                .commit();
                    }
                }


            }
        });

        titleBar = (CommonTitle) rootView.findViewById(R.id.title);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                // Only title id 0 is handled, and it is treated as back.
                if (id == 0) {
                    IPDeviceSearchListFragment.this.onBackPressed();
                }
            }

        });



        emptyTipsLayout = rootView.findViewById(R.id.ll_null_tips);
        searchIcon = rootView.findViewById(R.id.iv_search_time_count);
        countText = rootView.findViewById(R.id.tv_time_count_text);
        restartButton = rootView.findViewById(R.id.btn_restart);
        // Shows 60 before the first tick, which arrives one second later.
        countText.setText(getString(R.string.p2p_play_search_counting_text, countdown));
        searchIcon.setImageResource(R.drawable.ip_device_common_icon_searching);
        countText.postDelayed(countdownRunnable, 1000);

        emptyTipsLayout.setVisibility(View.VISIBLE);
        ((ImageView) emptyTipsLayout.findViewById(R.id.iv_null_image)).setImageResource(R.drawable.common_pic_nodevice);
        ((TextView) emptyTipsLayout.findViewById(R.id.tv_null_tips)).setText(R.string.p2p_play_text_null_device);

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ScreenUtils.isFastDoubleClick()) {
                    return;
                }

                // Restart order: forget logged devices, queue a search, reset the countdown and
                // its display, then empty both the shared list and the adapter.
                loggedDevices.clear();
                requestSearch();
                restartButton.setVisibility(View.GONE);
                countdown = 60;
                countText.setText(getString(R.string.p2p_play_search_counting_text, countdown));
                searchIcon.setImageResource(R.drawable.ip_device_common_icon_searching);
                countText.postDelayed(countdownRunnable, 1000);


                emptyTipsLayout.setVisibility(View.VISIBLE);

                // Cleared under the monitor because the SDK callback thread may be iterating or
                // adding.
                synchronized (foundDevices) {
                    foundDevices.clear();
                }
                adapter.clearData();
                adapter.notifyDataSetChanged();
            }
        });
        // Hidden until the countdown reaches 0.
        restartButton.setVisibility(View.GONE);

        requestSearch();
    }

    @Override
    protected void initData() {
        // Uses titleBar, which initView assigns, so this must run after initView.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(AppFlags.resetDevicePwdFlag)) {
            resetMode = arguments.getBoolean(AppFlags.resetDevicePwdFlag);
        }
        int titleImage = R.drawable.mobile_common_title_back;
        int titleRight = 0;
        // The title depends on resetMode, so the arguments are read first.
        int titleText = resetMode ? R.string.mobile_common_reset_device_pwd : R.string.mobile_common_lan_preview;
        titleBar.initView(titleImage, titleRight, titleText);
    }

    @Override
    protected IntentFilter createActionFilter() {
        IntentFilter filter = new IntentFilter();
        // Subscribes to connectivity changes so a lost connection can be reported to the user.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return filter;
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);

        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Only a lost connection produces a toast, with text chosen by mode. Reconnection does
            // nothing here, and the next search run checks availability itself.
            if (getActivity() != null && !NetworkUtils.isNetworkAvailable()) {
                int resId = resetMode ? R.string.device_pwd_reset_wifi_disconnect_tips : R.string.local_preview_network_disconnect_tip;
                showToast(resId);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Pops the top back stack entry if there is one and notifies the listener. It always
        // returns true, so Back is always consumed.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }

        if (viewLifecycleListener != null) {
            viewLifecycleListener.onViewDestroyed(getClass().getSimpleName());
        }

        return true;
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);

        // The event comes from the login screen and carries a device. If that device is not
        // recorded yet, the matching found entry is recorded and its IP brought up to date. A new
        // login screen is then opened for the event's device.
        if (event instanceof ExitEditModeEvent && event.getCode().equals(IPDeviceLoginFragment.class.getSimpleName())) {
            DEVICE_NET_INFO_EX deviceNetInfoEx = (DEVICE_NET_INFO_EX) ((ExitEditModeEvent) event).getData();

            if (!hasLoggedDevice(deviceNetInfoEx)) {
                // Iterates over a copy so the monitor is held only while copying and the callback
                // thread cannot change the list mid-loop.
                ArrayList<DEVICE_NET_INFO_EX> clones = new ArrayList<>();
                synchronized (foundDevices) {
                    clones.addAll(foundDevices);
                }

                for (DEVICE_NET_INFO_EX existedDeviceNetInfoEx : clones) {
                    String sn1 = new String(existedDeviceNetInfoEx.szSerialNo).trim();
                    String sn2 = new String(deviceNetInfoEx.szSerialNo).trim();
                    if (TextUtils.equals(sn1, sn2)) {
                        String foundIP = new String(existedDeviceNetInfoEx.szIP).trim();
                        String invokeIP = new String(deviceNetInfoEx.szIP).trim();

                        if (!TextUtils.equals(foundIP, invokeIP)) {
                            // sn 一样，ip不一样 记录新IP
                            existedDeviceNetInfoEx.szIP = deviceNetInfoEx.szIP;

                            LogUtils.debug("cacheLog netsdk exist ip changed", "_", getClass().getSimpleName(), Thread.currentThread().getId(), "invoke "
                                    , new String(existedDeviceNetInfoEx.szIP).trim());
                        }

                        // Only the first entry with the same serial is recorded, then the loop
                        // stops.
                        loggedDevices.add(existedDeviceNetInfoEx);
                        break;
                    }
                }

            }

            // Login opens for the event's own object, not for the recorded entry.
            IPDeviceLoginFragment login = IPDeviceLoginFragment.newInstance(deviceNetInfoEx);
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left, R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out)
                    .add(R.id.content, login, IPDeviceLoginFragment.class.getSimpleName())
                    .addToBackStack(null)
                    .commit();
        } else if (event instanceof ExitEditModeEvent
                && event.getCode().equals("IP_DEVICE_WIFI_DISCONNECTED")) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Pairs with the onViewDestroyed call made from onBackPressed.
        super.onCreate(savedInstanceState);
        if (viewLifecycleListener != null) {
            viewLifecycleListener.onViewCreated(getClass().getSimpleName());
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Both lists are emptied on detach, so a reattached fragment starts with no devices.
        loggedDevices.clear();
        synchronized (foundDevices) {
            foundDevices.clear();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The native stop runs on the executor under searchLock, so it cannot interleave with a
        // SearchRunnable between that run's stop and start.
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (searchLock) {
                    if (searchHandle != 0) {
                        INetSDK.StopSearchDevices(searchHandle);
                        searchHandle = 0L;
                    }
                }
            }
        });

        // Drops queued searches and refreshes so this handler schedules nothing more.
        handler.removeCallbacksAndMessages(null);
    }

    private void requestSearch() {
        // Goes through the handler so the search itself starts on the executor and not on the
        // caller's thread.
        handler.sendEmptyMessage(2);
    }

    // Restart the search after about five seconds, with a small random jitter
    private void scheduleSearch() {
        handler.sendEmptyMessageDelayed(2, 5000 + ((int) (Math.random() * 100)));
    }

    // Lowest bit of byInitStatus set means the device still has to be initialized
    boolean isInitNeeded(DEVICE_NET_INFO_EX deviceNetInfoEx) {
        // byteToBits puts the least significant bit last. For example, byInitStatus 0x81 gives
        // bits[7] = 1, so this returns true.
        byte[] bytes = byteToBits(deviceNetInfoEx.byInitStatus);
        return bytes[bytes.length - 1] == 1;
    }

    // Bits 6-7 of byInitStatus equal to 2 mean password reset is supported
    boolean isResetSupported(DEVICE_NET_INFO_EX deviceNetInfoEx) {
        // byInitStatus is a signed byte, and the mask keeps the two top bits after sign extension.
        // For example, 0x80 is -128, which shifts to -2, and -2 & 3 gives 2, so reset is
        // supported.
        int resetCapability = (deviceNetInfoEx.byInitStatus >> 6) & 0x3;
        return resetCapability == 2;
    }

    /**
     * Fills bits[7] down to bits[0] from the lowest bit upward, so bits[0] is the most
     * significant. For example, 0x05 gives [0,0,0,0,0,1,0,1]. Each bit is read before the shift,
     * so sign extension never affects the result.
     */
    byte[] byteToBits(byte num) {
        byte[] bits = new byte[8];
        byte value = num;
        for (int i = 7; i >= 0; i--) {
            bits[i] = (byte) (value & 1);
            value = (byte) (value >> 1);
        }
        return bits;
    }

    /**
     * A new LifecycleHandler, holding only a weak reference to the fragment, replaces resetHandler
     * on each call. what 1 carries the reset description and opens the reset flow. Any other what
     * carries an Integer error code for handleResetError. The MAC and init status are captured
     * when the request starts.
     */
    private void startResetPassword(DEVICE_NET_INFO_EX deviceNetInfoEx) {
        String macAddress = new String(deviceNetInfoEx.szMac).trim();
        byte byInitStatus = deviceNetInfoEx.byInitStatus;
        resetHandler = new LifecycleHandler(new WeakReference<>(this)) {
            @Override
            protected void onHandleMessage(Message msg) {

                if (msg == null) {
                    return;
                }

                if (msg.what == 1) {


                    NET_OUT_DESCRIPTION_FOR_RESET_PWD reset = (NET_OUT_DESCRIPTION_FOR_RESET_PWD) msg.obj;
                    DevicePwdResetHelper.goToResetPassword(IPDeviceSearchListFragment.this, macAddress, byInitStatus, deviceNetInfoEx.byPwdResetWay, reset, false);
                } else {
                    int errorCode = (Integer) msg.obj;
                    IPDeviceSearchListFragment.this.handleResetError(errorCode);
                }
            }

            @Override
            protected void onStartLoading() {
                IPDeviceSearchListFragment.this.showProgressDialog();
            }

            @Override
            public void onFinishLoading() {
                IPDeviceSearchListFragment.this.dismissProgressDialog();
            }
        };
        // Starts the request. Progress is shown through onStartLoading and dismissed in
        // onFinishLoading.
        new ResetPasswordModel().getDescriptionForResetPwd(macAddress, byInitStatus, resetHandler);
    }
}
