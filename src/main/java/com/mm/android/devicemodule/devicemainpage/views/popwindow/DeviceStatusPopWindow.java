/*
 * Shows a popup with one device status (power, Wi‑Fi, lock, cellular signal or network type),
 * picked by the PopWindowType given to a constructor. init binds the views and dispatches on that
 * type. A query shows the progress bar and sends a request through the device request API with one
 * of four MessageHandlers. On success (what == 1) a handler copies the fetched values into the
 * device, channel and AP objects and then renders them. The build methods turn a result into
 * StatusItems of text, sub text and icon, and showItems writes up to two of them into the two
 * content rows; restricted power status or a cached signal skips the request.
 */
package com.mm.android.devicemodule.devicemainpage.views.popwindow;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.devicehomemodule.views.PopWindowFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BasePopupWindow;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHApState;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDoorLockState;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

public class DeviceStatusPopWindow extends BasePopupWindow
{
    private static final String TAG = "LC_ui_DeviceHomeModule_" + DeviceStatusPopWindow.class.getSimpleName();
    Activity activity;
    PopWindowFactory.PopWindowType popWindowType;
    DHDevice device;
    /**
     * Set only by the channel constructor; when null, the device queries send channel id "0".
     */
    DHChannel deviceListChannelMsg;
    /**
     * Set only by the AP constructor; when non-null, power and Wi‑Fi queries use the AP endpoints
     * with the AP id instead of a channel id.
     */
    DHAp ap;

    /**
     * First status row, and the only one that showLoading and showContent toggle.
     */
    LinearLayout contentContainer;
    /**
     * Second status row, made visible only when showItems receives a second item.
     */
    LinearLayout contentContainer2;
    ProgressBar progressBar;

    /**
     * Handles the power reply: on success it writes the result back into every non-null source
     * object, so code that reads those objects later sees the fresh values; any other what renders
     * a single "query failed" item.
     */
    private MessageHandler electricHandler = new MessageHandler()
    {
        @Override
        public void handleResult(Message msg)
        {
            if (1 == msg.what)
            {
                DeviceEletricInfo eletricInfo = (DeviceEletricInfo) msg.obj;

                if (null != device)
                {
                    device.setElectricType(eletricInfo.getType());
                    device.setElectric(eletricInfo.getElectric());
                    device.setAlkElec(eletricInfo.getAlkElec());
                    device.setLitElec(eletricInfo.getLitElec());
                }
                if (null != deviceListChannelMsg)
                {
                    deviceListChannelMsg.setElectricType(eletricInfo.getType());
                    deviceListChannelMsg.setElectric(eletricInfo.getElectric());
                    deviceListChannelMsg.setAlkElec(eletricInfo.getAlkElec());
                    deviceListChannelMsg.setLitElec(eletricInfo.getLitElec());
                }
                // An AP takes only the electric value, and only when it already has a state object
                // to update.
                if (null != ap && null != ap.getApState())
                {
                    DHApState apState = ap.getApState();
                    apState.setElectric(eletricInfo.getElectric());
                    ap.setApState(apState);
                }
                showElectric(eletricInfo);
            } else
            {
                showElectric(null);
            }
            // Runs in both branches, so the progress bar is hidden whether the query succeeded or
            // failed.
            showContent();
        }
    };

    /**
     * Handles the Wi‑Fi reply the same way as electricHandler. The link flag is stored as
     * "exist"/"noExist" and the intensity as a decimal string, e.g. 3 becomes "3"; the restricted
     * path of queryWifi reads both back in that form.
     */
    private MessageHandler wifiHandler = new MessageHandler()
    {
        @Override
        public void handleResult(Message msg)
        {
            if (1 == msg.what)
            {
                WifiStateInfo wifiState = (WifiStateInfo) msg.obj;
                if (null != device)
                {
                    device.setWifiLinkEnable(wifiState.isLinkEnable() ? "exist" : "noExist");
                    device.setWifiSsId(wifiState.getSSID());
                    device.setWifiIntensity("" + wifiState.getIntensity());
                }
                if (null != deviceListChannelMsg)
                {
                    deviceListChannelMsg.setWifiLinkEnable(wifiState.isLinkEnable() ? "exist" : "noExist");
                    deviceListChannelMsg.setWifiSsId(wifiState.getSSID());
                    deviceListChannelMsg.setWifiIntensity("" + wifiState.getIntensity());
                }
                if (null != ap && null != ap.getApState())
                {
                    DHApState apState = ap.getApState();
                    // The AP keeps only the intensity, as its signal intensity string.
                    apState.setSigIntensity("" + wifiState.getIntensity());
                    ap.setApState(apState);
                }
                showWifi(wifiState);
            } else
            {
                showWifi(null);
            }
            showContent();
        }
    };

    /**
     * Handles the lock reply by storing the state on device and rendering it; any other what
     * renders "query failed".
     */
    private MessageHandler lockHandler = new MessageHandler()
    {
        @Override
        public void handleResult(Message msg)
        {
            if (1 == msg.what)
            {
                DHDoorLockState dhDoorLockState = (DHDoorLockState) msg.obj;
                device.setLockState(dhDoorLockState);
                showLockState(dhDoorLockState);
            } else
            {
                showLockState(null);
            }
            showContent();
        }
    };

    /**
     * Handles the cellular signal reply. The signal is stored on device before showSignal runs,
     * and buildSimSignalStatus reads it back from there.
     */
    private MessageHandler signalHandler = new MessageHandler()
    {
        @Override
        public void handleResult(Message msg)
        {
            if (1 == msg.what)
            {
                DHNetworkSignal dhNetSignal = (DHNetworkSignal) msg.obj;
                device.setNetworkSignal(dhNetSignal);
                showSignal(dhNetSignal);
            } else
            {
                showSignal(null);
            }
            showContent();
        }
    };

    /**
     * Resolves device from the device cache provider by the channel's device id, so updates from
     * the handlers land on that cached instance.
     */
    protected DeviceStatusPopWindow(View contentView, int width, int height, PopWindowFactory.PopWindowType popWindowType, DHChannel deviceListChannelMsg)
    {
        super(contentView, width, height);
        this.popWindowType = popWindowType;
        this.device = ProviderLocator.getDeviceCacheProvider().getDeviceById(deviceListChannelMsg.getDeviceId());
        this.deviceListChannelMsg = deviceListChannelMsg;
    }

    /**
     * Built from a device alone: channel and AP stay null, so queries use channel "0".
     */
    protected DeviceStatusPopWindow(View contentView, int width, int height, PopWindowFactory.PopWindowType popWindowType, DHDevice device)
    {
        super(contentView, width, height);
        this.popWindowType = popWindowType;
        this.device = device;
    }

    /**
     * The device is taken from the AP, so device-level values such as the id come from it while
     * the AP fields pick the AP endpoints.
     */
    protected DeviceStatusPopWindow(View contentView, int width, int height, PopWindowFactory.PopWindowType popWindowType, DHAp ap)
    {
        super(contentView, width, height);
        this.popWindowType = popWindowType;
        this.device = ap.getDhDevice();
        this.ap = ap;
    }

    /**
     * Must run before any handler or build method, because they use activity and the views bound
     * here. Types with no query branch go to showNetworkType, which renders without a request.
     */
    @Override
    public void init(final Activity activity)
    {
        this.activity = activity;
        View contentView = getContentView();
        ImageView close = (ImageView) contentView.findViewById(R.id.close_img);
        contentContainer = (LinearLayout) contentView.findViewById(R.id.status_content_container);
        contentContainer2 = (LinearLayout) contentView.findViewById(R.id.status_content_container2);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);

        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        if (popWindowType == PopWindowFactory.PopWindowType.POWER)
        {
            queryElectric();
        } else if (popWindowType == PopWindowFactory.PopWindowType.WIFI)
        {
            queryWifi();
        } else if (popWindowType == PopWindowFactory.PopWindowType.LOCK)
        {
            queryLock();
        } else if (popWindowType == PopWindowFactory.PopWindowType.SIGNAL)
        {
            querySignal();
        }else{
            showNetworkType();
        }
    }

    /**
     * Renders the network type at once from popWindowType, with no request and no loading state.
     */
    private void showNetworkType()
    {
        StatusItem statusItem = buildNetworkTypeStatus(popWindowType);
        List<StatusItem> items = new ArrayList<>();
        items.add(statusItem);
        showItems(items);
    }

    /**
     * Switches on the field popWindowType rather than the parameter; showNetworkType passes that
     * same field, so both hold the same value. LAN, SIMCARD and NO_SIMCARD get their own text and
     * icon, and any other type keeps the "query failed" text and icon.
     */
    private StatusItem buildNetworkTypeStatus(PopWindowFactory.PopWindowType type)
    {
        String temText = activity.getString(R.string.common_query_failed);
        int source = R.drawable.home_stateicon_noquery;
        switch(this.popWindowType)
        {
            case LAN:
                source = R.drawable.home_frame_wirenetwork;
                temText = activity.getString(R.string.mobile_common_wired);
                break;
            case SIMCARD:
                source = R.drawable.home_frame_datenetwork;
                temText = activity.getString(R.string.mobile_common_cellular);
                break;
            case NO_SIMCARD:
                source = R.drawable.home_frame_nosim;
                temText = activity.getString(R.string.device_netaccess_no_simcard_tip);
                break;
            default:
                break;
        }
        return new StatusItem(temText, "", source);
    }

    /**
     * Cancels requests on the device request API after the window is dismissed.
     */
    @Override
    public void dismiss()
    {
        super.dismiss();
        ProviderLocator.getDeviceRequestApi().cancelRequests();
    }

    /**
     * Shows the loading state first, then queries power. An AP goes through the AP endpoint, a
     * device through the channel endpoint. If the power status restricts fetching, it renders the
     * device's cached values and sends no request.
     */
    private void queryElectric()
    {
        showLoading();
        if (null != ap)
        {
            ProviderLocator.getDeviceRequestApi().queryApElectric(device.getDeviceId(), ap.getApId(), electricHandler);
        } else
        {
            if (DeviceUtils.isFetchRestricted(device.getPowerStatus()))
            {
                LogUtils.log(TAG, " getDeviceElelectric : (isStintStatus or DEVSHA) , fetch is not allowed!!!");
                // The content is shown directly here because no handler will run to hide the
                // progress bar.
                showContent();
                DeviceEletricInfo eletricInfo = new DeviceEletricInfo();
                eletricInfo.setAlkElec(device.getAlkElec());
                eletricInfo.setElectric(device.getElectric());
                eletricInfo.setLitElec(device.getLitElec());
                eletricInfo.setType(device.getElectricType());
                showElectric(eletricInfo);
                return;
            }
            // Channel "0" is used when the window was opened without a channel.
            String channelId = "0";
            if (null != deviceListChannelMsg)
            {
                channelId = deviceListChannelMsg.getChannelId();
            }
            ProviderLocator.getDeviceRequestApi().queryDeviceElectric(device.getDeviceId(), channelId, electricHandler);
        }
    }

    /**
     * Works like queryElectric for Wi‑Fi. In the restricted case the cached intensity string is
     * parsed back to an int and the cached link flag is matched against "exist" ignoring case.
     */
    private void queryWifi()
    {
        showLoading();
        if (null != ap)
        {
            ProviderLocator.getDeviceRequestApi().queryApWifiState(device.getDeviceId(), ap.getApId(), wifiHandler);
        } else
        {

            if (DeviceUtils.isFetchRestricted(device.getPowerStatus()))
            {
                LogUtils.log(TAG, " getDeviceWifiStatus : (isStintStatus or DEVSHA) , fetch is not allowed!!!");
                showContent();
                try
                {
                    WifiStateInfo wifiState = new WifiStateInfo();
                    // A null or non-numeric cached intensity throws NumberFormatException. The
                    // catch only logs it, so no Wi‑Fi item is written and the row keeps whatever
                    // it already shows.
                    int rssiId = Integer.parseInt(device.getWifiIntensity());
                    wifiState.setIntensity(rssiId);
                    wifiState.setLinkEnable(("exist".equalsIgnoreCase(device.getWifiLinkEnable())));
                    showWifi(wifiState);
                } catch (NumberFormatException ex)
                {
                    LogUtils.log(TAG, "NumberFormatException ," + ex.getMessage());
                } catch (Exception ex)
                {
                    LogUtils.log(TAG, "Exception ," + ex.getMessage());
                }
                return;
            }
            String channelId = "0";
            if (null != deviceListChannelMsg)
            {
                channelId = deviceListChannelMsg.getChannelId();
            }
            ProviderLocator.getDeviceRequestApi().queryDeviceWifiState(device.getDeviceId(), channelId, wifiHandler);
        }
    }

    // The lock state is not queried from this window.
    private void queryLock()
    {

    }

    /**
     * When DeviceUtils allows the cached signal, it renders device.getNetworkSignal() through
     * buildSignalStatus and sends no request. Otherwise it loads, and the reply goes through
     * signalHandler to buildSimSignalStatus. The two builders read different fields on different
     * scales.
     */
    private void querySignal()
    {
        if(DeviceUtils.shouldUseCachedSignal(this.device)){
        List<StatusItem> statusItems = new ArrayList<>();
        StatusItem statusItem = buildSignalStatus(this.device.getNetworkSignal());
        statusItems.add(statusItem);
        showItems(statusItems);
        return;
        }
        showLoading();
        String temChannelId = "0";
        if(this.deviceListChannelMsg != null){
            temChannelId = this.deviceListChannelMsg.getChannelId();
        }
        ProviderLocator.getDeviceRequestApi().queryNetworkSignal(this.device.getDeviceId(), temChannelId, signalHandler);
    }

    private void showWifi(WifiStateInfo wifiStateInfo)
    {
        StatusItem statusItem = buildWifiStatus(wifiStateInfo);
        List<StatusItem> statusItems = new ArrayList<>();
        statusItems.add(statusItem);
        showItems(statusItems);
    }

    private void showLockState(DHDoorLockState lockState)
    {
        StatusItem statusItem = buildLockStatus(lockState);
        List<StatusItem> statusItems = new ArrayList<>();
        statusItems.add(statusItem);
        showItems(statusItems);
    }

    private void showSignal(DHNetworkSignal signal)
    {
        StatusItem statusItem = buildSimSignalStatus(signal);
        List<StatusItem> statusItems = new ArrayList<>();
        statusItems.add(statusItem);
        showItems(statusItems);
    }

    private void showElectric(DeviceEletricInfo eletricInfo)
    {
        List<StatusItem> statusItems = buildElectricStatus(eletricInfo);
        showItems(statusItems);
    }

    /**
     * Hides only the first row; the second row's visibility is left to showItems.
     */
    private void showLoading()
    {
        progressBar.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
    }

    private void showContent()
    {
        progressBar.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Writes at most two items: index 0 fills the first row's views and index 1 the second row's
     * views with suffixed ids. Any further items are ignored, and an empty list changes nothing.
     * An empty sub text hides the sub text view, so a row never shows stale sub text.
     */
    private void showItems(List<StatusItem> items)
    {
        int count = Math.min(items.size(), 2);
        for (int i = 0; i < count; i++)
        {
            View temContainer;
            ImageView imageView;
            TextView subText;
            TextView textView;
            if (i == 0)
            {
                temContainer = contentContainer;
                subText = (TextView) temContainer.findViewById(R.id.state_info_sub);
                textView = (TextView) temContainer.findViewById(R.id.state_info);
                imageView = (ImageView) temContainer.findViewById(R.id.state_img);

            } else
            {
                temContainer = contentContainer2;
                subText = (TextView) temContainer.findViewById(R.id.state_info_sub2);
                textView = (TextView) temContainer.findViewById(R.id.state_info2);
                imageView = (ImageView) temContainer.findViewById(R.id.state_img2);
            }
            StatusItem statusItem = items.get(i);
            temContainer.setVisibility(View.VISIBLE);
            textView.setText(statusItem.text);
            imageView.setImageResource(statusItem.iconRes);
            if (!TextUtils.isEmpty(statusItem.subText))
            {
                subText.setVisibility(View.VISIBLE);
                subText.setText(statusItem.subText);
            } else
            {
                subText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the Wi‑Fi state to one item. Null gives "query failed", and a disabled link gives "not
     * connected". Otherwise the intensity level sets the text and icon: 0–1 weak, 2–3 normal, 4–5
     * strong. For example, 3 gives the signal-strength label, a space and "normal", with the
     * normal Wi‑Fi icon.
     */
    private StatusItem buildWifiStatus(WifiStateInfo wifiStateInfo)
    {
        String result = activity.getString(R.string.common_query_failed);
        int source = R.drawable.home_stateicon_noquery;
        if (null == wifiStateInfo)
        {
            result = activity.getString(R.string.common_query_failed);
        } else if (!wifiStateInfo.isLinkEnable())
        {
            result = activity.getString(R.string.mobile_common_not_connect);
            source = R.drawable.home_frame_wifi_nonetwork;
        } else
        {
            int wifiStatue = wifiStateInfo.getIntensity();
            StringBuilder builder = new StringBuilder();
            builder.append(activity.getString(R.string.device_manager_signal_strength));
            builder.append(" ");
            switch (wifiStatue)
            {
                case 0:
                case 1:
                    result = builder.append(activity.getString(R.string.mobile_common_weak)).toString();
                    source = R.drawable.home_frame_wifi_less;

                    break;
                case 2:
                case 3:
                    result = builder.append(activity.getString(R.string.mobile_common_normal)).toString();
                    source = R.drawable.home_frame_wifi_normal;
                    break;
                case 4:
                case 5:
                    result = builder.append(activity.getString(R.string.mobile_common_strong)).toString();
                    source = R.drawable.home_frame_wifi_more;
                    break;
                // Levels outside 0–5 show "query failed" but keep the default no-query icon set
                // above.
                default:
                    result = activity.getString(R.string.common_query_failed);
                    break;
            }
        }

        return new StatusItem(result, "", source);
    }

    /**
     * Picks the text and icon from the state string and objectType. An empty objectType counts as
     * "lock" for "beClosed" and as "door" for the other states; e.g. "notClosed" with "" gives the
     * door-not-closed text and icon. Any unmatched state or objectType keeps "query failed".
     */
    private StatusItem buildLockStatus(DHDoorLockState state)
    {
        String result = activity.getString(R.string.common_query_failed);
        int source = R.drawable.home_stateicon_noquery;
        if (state == null)
        {
            result = activity.getString(R.string.common_query_failed);
        } else if ("beClosed".equals(state.state))
        {
            if ("door".equals(state.objectType))
            {
                result = activity.getString(R.string.device_lock_be_closed);
                source = R.drawable.home_frame_door_locked;
            } else if ("lock".equals(state.objectType) || TextUtils.isEmpty(state.objectType))
            {
                result = activity.getString(R.string.device_doorlock_be_closed);
                source = R.drawable.home_frame_doorlock_lockup;
            }
        } else if ("notClosed".equals(state.state))
        {
            if ("door".equals(state.objectType) || TextUtils.isEmpty(state.objectType))
            {
                result = activity.getString(R.string.device_lock_not_closed);
                source = R.drawable.home_frame_door_unlocked;
            } else if ("lock".equals(state.objectType))
            {
                result = activity.getString(R.string.device_doorlock_not_closed);
                source = R.drawable.home_frame_doorlock_locked;
            }
        } else if ("falseLock".equals(state.state))
        {
            if ("door".equals(state.objectType) || TextUtils.isEmpty(state.objectType))
            {
                result = activity.getString(R.string.device_lock_false_lock);
                source = R.drawable.home_frame_door_lock;
            } else if ("lock".equals(state.objectType))
            {
                result = activity.getString(R.string.device_doorlock_false_lock);
                source = R.drawable.home_frame_doorlock_lock;
            }
        } else if ("antiLock".equals(state.state))
        {
            if ("door".equals(state.objectType) || TextUtils.isEmpty(state.objectType))
            {
                result = activity.getString(R.string.device_lock_anti_lock);
                source = R.drawable.home_frame_door_antilock;
            } else if ("lock".equals(state.objectType))
            {
                result = activity.getString(R.string.device_doorlock_anti_lock);
                source = R.drawable.home_frame_doorlock_antilock;
            }
        }
        return new StatusItem(result, "", source);
    }

    /**
     * Null gives "query failed". Otherwise the type and intensity come from
     * device.getNetworkSignal(), which signalHandler has just set to this value.
     */
    private StatusItem buildSimSignalStatus(DHNetworkSignal dhNetworkSignal)
    {
        String result = activity.getString(R.string.common_query_failed);
        int source = R.drawable.home_stateicon_noquery;
        if(dhNetworkSignal == null){
            return new StatusItem(result, "", source);
        }
        String signalType = device.getNetworkSignal().getType();
        // An empty type counts the same as the NOSIM type and shows the no-SIM tip.
        if (TextUtils.isEmpty(signalType)
                || DHDevice.SignalType.NOSIM.getSignalTypeStr().equalsIgnoreCase(signalType))
        {
            result = activity.getString(R.string.device_netaccess_no_simcard_tip);
            source = R.drawable.home_frame_nosim;
        } else
        {
            String signalStrength = device.getNetworkSignal().getIntensity();
            int signalNum = 0;
            // An empty intensity becomes 0, which falls to the default branch and shows weak.
            if (TextUtils.isEmpty(signalStrength))
            {
                signalNum = 0;
            } else
            {
                signalNum = Integer.parseInt(signalStrength);
            }
            StringBuilder builder = new StringBuilder();
            builder.append(activity.getString(R.string.device_signal_common_tip));
            // Levels 2–3 give normal and 4–5 give strong; every other value, such as 0, 1 or 6,
            // gives weak with the weak icon.
            switch (signalNum)
            {
                case 2:
                case 3:
                    source = R.drawable.home_frame_signal_normal;
                    result = builder.append(activity.getString(R.string.mobile_common_normal)).toString();
                    break;
                case 4:
                case 5:
                    source = R.drawable.home_frame_signal_more;
                    result = builder.append(activity.getString(R.string.mobile_common_strong)).toString();
                    break;
                default:
                    source = R.drawable.home_frame_signal_less;
                    result = builder.append(activity.getString(R.string.mobile_common_weak)).toString();
                    break;
            }
        }
        return new StatusItem(result, "", source);
    }

    /**
     * Renders the cached signal from its sig strength string rather than from the level that
     * buildSimSignalStatus uses. A value of 0 means empty or unparsable and shows "query failed".
     * Below -115 is weak, -115 to -109 inclusive is normal, and above -109 is strong. For example,
     * "-112" gives normal and "-100" gives strong.
     */
    private StatusItem buildSignalStatus(DHNetworkSignal dhNetworkSignal)
    {
        String result = activity.getString(R.string.common_query_failed);
        int source = R.drawable.home_stateicon_noquery;
        int signalNum = 0;
        String sigStrength = dhNetworkSignal.getSigStrength();
        String errorText = "";
        try
        {
            if (!TextUtils.isEmpty(sigStrength))
            {
                signalNum = Integer.parseInt(sigStrength);
            }
        } catch (NumberFormatException ex)
        {
            // Set only when parsing fails, so this fixed text is appended to "query failed" just
            // in that case.
            errorText = "服务转化强度失败";
            ex.printStackTrace();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(activity.getString(R.string.device_signal_common_tip));
        if (signalNum == 0)
        {
            // The signal prefix built above is discarded in this branch; only the failure text is
            // shown.
            result = activity.getString(R.string.common_query_failed) + errorText;
            source = R.drawable.home_stateicon_noquery;
        } else if (signalNum < -115)
        {
            source = R.drawable.home_frame_signal_less;
            result = builder.append(activity.getString(R.string.mobile_common_weak)).toString();
        } else if (signalNum >= -115 && signalNum <= -109)
        {
            source = R.drawable.home_frame_signal_normal;
            result = builder.append(activity.getString(R.string.mobile_common_normal)).toString();
        } else if (signalNum > -109)
        {
            source = R.drawable.home_frame_signal_more;
            result = builder.append(activity.getString(R.string.mobile_common_strong)).toString();
        }

        return new StatusItem(result, "", source);
    }

    /**
     * Returns one item for the power result; null gives a single "query failed" item. An empty
     * type is treated as "battery", and minElectric sets the icon and sub text.
     */
    private List<StatusItem> buildElectricStatus(DeviceEletricInfo eletricInfo)
    {
        List<StatusItem> statusItems = new ArrayList<>();
        if (null == eletricInfo){
            statusItems.add(new StatusItem(activity.getString(R.string.common_query_failed), "", R.drawable.home_stateicon_noquery));
            return statusItems;
        }
        String type = eletricInfo.getType();
        if (TextUtils.isEmpty(type))
        {
            type = "battery";
        }
        String result = activity.getString(R.string.common_query_failed);
        String subResult = "";
        int source = R.drawable.home_frame_electric_warning;
        int minElectric = eletricInfo.getMinElectric();

        if ("battery".equals(type))
        {
            result = activity.getString(R.string.device_power_using);
            // The sub text formats the tip with minElectric and then appends "%"; e.g. 35 gives
            // the tip text for 35 followed by "%".
            subResult = String.format(activity.getResources().getString(R.string.device_power_status_tip), minElectric) + "%";
            source = R.drawable.home_frame_electric_warning;
            // Icon bands: 40–100 more, 20–39 normal, 0–19 less. Values outside 0–100 keep the
            // warning icon; e.g. 35 gives the normal icon.
            if (40 <= minElectric && minElectric <= 100)
            {
                source = R.drawable.home_frame_electric_more;
            } else if (20 <= minElectric && minElectric < 40)
            {
                source = R.drawable.home_frame_electric_normal;
            }

            if (0 <= minElectric && minElectric < 20)
            {
                source = R.drawable.home_frame_electric_less;
            }
        } else if ("adapter".equals(type))
        {
            // Adapter-only power has no sub text, so showItems hides the sub text view.
            result = activity.getString(R.string.device_power_adapter);
            source = R.drawable.home_frame_electric_adapter;
        } else if ("batteryAdapter".equals(type))
        {
            // Only exactly 100 counts as charge completed; for example, 99 still shows charging.
            if (minElectric == 100)
            {
                result = activity.getString(R.string.device_power_charge_completed);
                source = R.drawable.home_frame_electric_success;
            } else
            {
                result = activity.getString(R.string.device_power_charging);
                source = R.drawable.home_frame_electric_charge;
            }
        } else
        {
            // An unknown type shows "query failed" with the warning icon set above.
            result = activity.getString(R.string.common_query_failed);
        }
        statusItems.add(new StatusItem(result, subResult, source));
        if (statusItems.size() == 0)
        {
            statusItems.add(new StatusItem(result, subResult, source));
        }
        return statusItems;
    }

    /**
     * One rendered row: main text, sub text (empty hides its view in showItems) and the drawable
     * resource id of the icon.
     */
    class StatusItem
    {
        String text;
        String subText;
        int iconRes;

        public StatusItem(String text, String subText, int iconRes)
        {
            this.text = text;
            this.subText = subText;
            this.iconRes = iconRes;
        }
    }
}
