/*
 * Drives the add-device flow after a QR code scan. onScanResult rejects empty codes and devices
 * already on the account, then asks DeviceAddManager to add the device. Through dispatchResult it
 * routes the server's answer by bind status, device type and online status. Offline and online
 * devices are handled separately: box devices are stopped or sent to a box guide, and other
 * devices go to the device introduction or to an add page. All flow state lives in the
 * DeviceAddInfo held by the DeviceAddManager singleton, which each step reads and updates. Each
 * outcome is reported through DeviceAddHelper with the time elapsed since
 * DeviceAddHelper.startTime.
 */
package com.mm.android.deviceaddmodule.presenter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.contract.AddPresenter;
import com.mm.android.deviceaddmodule.contract.AddView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.DeviceErrorHelper;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

@SuppressLint({ "HandlerLeak" })
public class DeviceAddPresenterImpl implements AddPresenter
{
    // A weak reference, so pending query callbacks do not keep the view alive; the synchronous
    // paths call get() directly and so expect the view to still exist.
    WeakReference<AddView> viewRef;
    
    // Holds whatever setDeviceAddInfo receives; the flow below reads and writes the manager's
    // DeviceAddInfo instead.
    private DeviceAddInfo deviceInfo;
    
    public DeviceAddPresenterImpl(AddView view)
    {
        viewRef = new WeakReference<AddView>(view);
    }
    
    // 设备介绍页面数据准备
    private void checkDevIntroductionInfo(final String deviceModelName,
            final boolean isOnlineAction)
    {
        // Loads the introduction for a model name and shows a loading indicator until this query
        // or the online fallback finishes; isOnlineAction is passed through unchanged to
        // showDevIntroduction.
        LogUtils.info("checkDevIntroductionInfo - deviceModelName: "
                + deviceModelName + " isOnlineAction: " + isOnlineAction);
        
        // 显示进度条
        viewRef.get().showLoading();
        
        // Runs when queryDeviceIntroduction answers; a what value of 1 carries the
        // DeviceIntroductionInfo in obj.
        MessageHandler loadInfoHandler = new MessageHandler()
        {
            
            @Override
            public void handleBusiness(Message msg)
            {
                // Acts only while the view is still referenced and reports itself active, so a
                // closed page gets no updates.
                if (viewRef.get() != null && (viewRef.get() == null
                        || viewRef.get().isViewActive()))
                {
                    // Any other what value, or a null obj, counts as no introduction found.
                    DeviceIntroductionInfo introInfo = (msg.what == 1) ? (DeviceIntroductionInfo) msg.obj
                            : null;
                    // 未获取到设备介绍时，再查询在线设备介绍
                    if (introInfo == null)
                    {
                        // Falls back to the online query, whose handler ends the loading state
                        // whatever its result.
                        fetchDeviceIntroduction(deviceModelName,
                                isOnlineAction);
                    }
                    // 加载设备介绍成功
                    else
                    {
                        onDeviceReady(isOnlineAction);
                    }
                    // Success is reported as soon as this first query returns, in both branches,
                    // before any online fallback completes.
                    DeviceAddHelper.reportAddResult(true, 200, "",
                            String.valueOf(System.currentTimeMillis()
                                    - DeviceAddHelper.startTime),
                            DeviceAddManager.getInstance().getDeviceAddInfo());
                }
            }
        };
        // 查询设备介绍信息
        DeviceAddManager.getInstance()
                .queryDeviceIntroduction(deviceModelName, loadInfoHandler);
    }
    
    // 处理离线设备
    private void handleOfflineDevice()
    {
        // Reached from dispatchResult when the device is not on the server, is offline, or cannot
        // be bound.
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance()
                .getDeviceAddInfo();
        
        // 判断是否是box设备
        if (DeviceErrorHelper.isBoxDevice(deviceAddInfo.getDeviceCodeModel()))
        {
            // An offline box device ends the flow here with a report and a toast, and no
            // introduction is loaded.
            DeviceAddHelper.reportAddResult(false, 209, "boxOffline",
                    String.valueOf(System.currentTimeMillis()
                            - DeviceAddHelper.startTime),
                    deviceAddInfo);
            DeviceAddHelper.reportBindEvent(false, "codeScan", "deviceBind",
                    "", "deviceBind",
                    String.valueOf(System.currentTimeMillis()
                            - DeviceAddHelper.startTime),
                    deviceAddInfo.getDeviceSn(), deviceAddInfo.getDeviceModel(),
                    DeviceAddManager.getInstance().getDeviceAddInfo()
                            .getCurConfigMode(),
                    38);
            viewRef.get().showToast(R.string.add_device_box_is_offline);
            // Returning here keeps an offline box from reaching the NC checks below.
            return;
        }
        
        // 设备带有NC信息时的处理
        if (!TextUtils.isEmpty(deviceAddInfo.getNc()))
        {
            // With NC present but neither model name known, there is nothing to look up, so the
            // introduction page opens directly without a loading step.
            if (TextUtils.isEmpty(deviceAddInfo.getDeviceCodeModel())
                    && TextUtils.isEmpty(deviceAddInfo.getModelName()))
            {
                viewRef.get().showDevIntroduction(false);
            }
            else
            {
                // The model name takes priority, and the code model is used only when the model
                // name is empty; for example, modelName "" with code model "X" gives "X".
                String deviceModelName = deviceAddInfo.getModelName();
                if (TextUtils.isEmpty(deviceModelName))
                {
                    deviceModelName = deviceAddInfo.getDeviceCodeModel();
                }
                
                // 针对通用设备的处理
                if ("IPC Other".equalsIgnoreCase(deviceModelName)
                        || TextUtils.isEmpty(deviceAddInfo.getConfigMode()))
                {
                    // A generic "IPC Other" model or a missing config mode skips the introduction
                    // entirely.
                    viewRef.get().showNoIntroduction();
                    return;
                }
                // Offline devices load the introduction with isOnlineAction false.
                checkDevIntroductionInfo(deviceModelName, false);
            }
        }
        // 设备无NC信息时的处理
        else
        {
            // 通用设备或无配网模式时不展示设备介绍
            if ("IPC Other".equalsIgnoreCase(deviceAddInfo.getModelName())
                    || TextUtils.isEmpty(deviceAddInfo.getConfigMode()))
            {
                viewRef.get().showNoIntroduction();
                return;
            }
            
            // 直接展示设备介绍
            viewRef.get().showDevIntroduction(false);
        }
    }
    
    // 处理在线设备
    private void handleOnlineDevice()
    {
        // Uses the same lookup as the offline path, but an online box device is refused only when
        // one already exists on the account.
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance()
                .getDeviceAddInfo();
        // 判断是否是box设备
        boolean isBoxDevice = DeviceErrorHelper.isBoxDevice(deviceAddInfo.getDeviceCodeModel());
        if (isBoxDevice)
        {
            // 添加的在线box在账号下存在
            if (DeviceErrorHelper.hasBoxDevice())
            {
                // Reported as a failure because the account already holds a box.
                DeviceAddHelper.reportAddResult(false, 209, "boxExisted",
                        String.valueOf(System.currentTimeMillis()
                                - DeviceAddHelper.startTime),
                        deviceAddInfo);
                DeviceAddHelper.reportBindEvent(false, "codeScan",
                        "deviceBind", "", "deviceBind",
                        String.valueOf(System.currentTimeMillis()
                                - DeviceAddHelper.startTime),
                        deviceAddInfo.getDeviceSn(),
                        deviceAddInfo.getDeviceModel(),
                        DeviceAddManager.getInstance().getDeviceAddInfo()
                                .getCurConfigMode(),
                        39);
                viewRef.get().showToast(R.string.add_device_box_existed);
            }
            // 添加的在线box在账号下不存在
            else
            {
                // An online box not yet on the account gets its own add guide instead of an
                // introduction.
                viewRef.get().showBoxAddGuide();
            }
        }
        // 非box设备的处理
        else
        {
            if (TextUtils.isEmpty(deviceAddInfo.getDeviceCodeModel())
                    && TextUtils.isEmpty(deviceAddInfo.getModelName()))
            {
                // With no model name to look up, the introduction is skipped and the add page is
                // chosen at once.
                startOnlineAdd();
            }
            else
            {
                String deviceModelName = deviceAddInfo.getModelName();
                if (TextUtils.isEmpty(deviceModelName))
                {
                    deviceModelName = deviceAddInfo.getDeviceCodeModel();
                }
                
                // Online devices load the introduction with isOnlineAction true, which
                // showDevIntroduction receives once loading ends.
                checkDevIntroductionInfo(deviceModelName, true);
            }
        }
    }
    
    // 设备介绍准备完成
    private void onDeviceReady(boolean isOnlineAction)
    {
        // Ends the loading started in checkDevIntroductionInfo before the introduction is shown.
        viewRef.get().hideLoading();
        viewRef.get().showDevIntroduction(isOnlineAction);
    }
    
    // Routes the result of addDevice using the fields the server filled into the shared
    // DeviceAddInfo; it is called after success and after any error other than the four codes
    // handled in onScanResult.
    private void dispatchResult()
    {
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance()
                .getDeviceAddInfo();
        
        // Logs the three fields that decide the branches below.
        LogUtils.info("dispatchResult - deviceAddInfo - getDeviceExist: "
                + deviceAddInfo.getDeviceExist() + " getBindStatus: "
                + deviceAddInfo.getBindStatus() + " getType: "
                + deviceAddInfo.getType());
        
        String bindStatus = deviceAddInfo.getBindStatus();
        String type = deviceAddInfo.getType();
        
        // Reporting a nonexistent device does not end the method; the bind-status checks below
        // still run on the same info.
        if ("notExist".equals(deviceAddInfo.getDeviceExist()))
        {
            String costTime = String.valueOf(System.currentTimeMillis()
                    - DeviceAddHelper.startTime);
            DeviceAddHelper.reportBindEvent(false, "codeScan", "deviceBind", "",
                    "deviceBind",
                    String.valueOf(System.currentTimeMillis()
                            - DeviceAddHelper.startTime),
                    deviceAddInfo.getDeviceSn(), deviceAddInfo.getDeviceModel(),
                    DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(), 33); // 添加不存在的设备
            DeviceAddHelper.reportAddResult(false, 202, "notExist", costTime,
                    deviceAddInfo);
        }
        
        // 设备被本用户绑定
        if (DeviceAddInfo.BindStatus.bindByMe.name().equals(bindStatus))
        {
            // bindByMe and bindByOther compare against enum constant names, so the server's
            // bindStatus must match those names exactly, case included.
            DeviceAddHelper.reportAddResult(false, 205, "bindByMe",
                    String.valueOf(System.currentTimeMillis()
                            - DeviceAddHelper.startTime),
                    deviceAddInfo);
            DeviceAddHelper.reportBindEvent(false, "codeScan", "deviceBind", "",
                    "deviceBind",
                    String.valueOf(System.currentTimeMillis()
                            - DeviceAddHelper.startTime),
                    deviceAddInfo.getDeviceSn(), deviceAddInfo.getDeviceModel(),
                    DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(), 34); // 设备已被自己绑定
            // 给出提示
            viewRef.get()
                    .showToast(R.string.add_device_device_bind_by_yourself);
        }
        // 设备被其它用户绑定
        else if (DeviceAddInfo.BindStatus.bindByOther.name().equals(bindStatus))
        {
            String costTime = String.valueOf(System.currentTimeMillis()
                    - DeviceAddHelper.startTime);
            
            // A device bound by another user gets a dedicated prompt and a bind event, but no
            // reportAddResult call.
            DeviceAddHelper.reportBindEvent(false, "codeScan", "deviceBind", "",
                    "deviceBind",
                    String.valueOf(System.currentTimeMillis()
                            - DeviceAddHelper.startTime),
                    deviceAddInfo.getDeviceSn(), deviceAddInfo.getDeviceModel(),
                    DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(), 35); // 设备已被其他人绑定
                                                                                               
            // 提示设备已被其他人绑定
            viewRef.get().showBoundByOther();
        }
        else if (DeviceAddInfo.DeviceType.ap.name().equals(type))
        {
            // 直接进入设备介绍部分
            checkDevIntroductionInfo(deviceAddInfo.getModelName(), false);
        }
        // 设备未被绑定
        else
        {
            // 设备不在服务器上的处理
            if (!deviceAddInfo.isDeviceInServer())
            {
                // Only unbound, non-ap devices reach here, and a device absent from the server
                // takes the offline path whatever its status.
                handleOfflineDevice();
            }
            
            // 设备在服务器上，但服务器判断设备离线或不可绑定，均按离线设备处理
            else if (DeviceAddInfo.Status.offline.name().equals(deviceAddInfo.getStatus())
                    || "false".equalsIgnoreCase(
                            deviceAddInfo.getCanBeBind()))
            {
                // A device on the server that is offline, or whose canBeBind is "false" in any
                // letter case, is also treated as offline.
                handleOfflineDevice();
            }
            
            // 设备在服务器上在线
            else if (DeviceAddInfo.Status.online.name().equals(deviceAddInfo.getStatus())
                    || DeviceAddInfo.Status.sleep.name().equals(deviceAddInfo.getStatus())
                    || DeviceAddInfo.Status.upgrading.name()
                            .equals(deviceAddInfo.getStatus()))
            {
                // Online, sleep and upgrading all count as online; any other status matches no
                // branch, and the method does nothing further.
                handleOnlineDevice();
            }
        }
        
    }
    
    // 查询在线设备的设备介绍
    private void fetchDeviceIntroduction(final String deviceModelName,
            final boolean isOnlineAction)
    {
        // A second, online lookup, used when the local query found no introduction.
        MessageHandler queryOnlineIntroductionHandler = new MessageHandler()
        {
            
            @Override
            public void handleBusiness(Message msg)
            {
                // The introduction page opens whether or not the online query succeeded; msg is
                // not inspected.
                if (viewRef.get() != null && (viewRef.get() == null
                        || viewRef.get().isViewActive()))
                {
                    // 无论查询成功与否，均进入设备介绍
                    onDeviceReady(isOnlineAction);
                }
            }
        };
        
        DeviceAddManager.getInstance().queryOnlineIntroduction(deviceModelName,
                queryOnlineIntroductionHandler);
    }
    
    // Marks the add as ONLINE, reports success, then picks the page according to
    // DeviceAddHelper.isOnlineAddSupported.
    private void startOnlineAdd()
    {
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance()
                .getDeviceAddInfo();
        deviceAddInfo.setCurDeviceAddType(DeviceAddInfo.DeviceAddType.ONLINE);
        DeviceAddHelper.reportAddResult(true, 200, "",
                String.valueOf(System.currentTimeMillis()
                        - DeviceAddHelper.startTime),
                DeviceAddManager.getInstance().getDeviceAddInfo());
        // 根据是否支持在线添加选择页面
        if (DeviceAddHelper.isOnlineAddSupported(deviceAddInfo))
        {
            viewRef.get().showOnlineAddPage();
        }
        else
        {
            viewRef.get().showOfflineAddPage();
        }
    }
    
    // The entry point after a scan: scanCode is sent to addDevice, and scanCode and scanModel are
    // stored as serial and model name only on success.
    @Override
    public void onScanResult(final String scanCode, final String scanModel)
    {
        // An empty or null code is rejected with a report and a toast, and no add request is sent.
        if (TextUtils.isEmpty(scanCode))
        {
            DeviceAddHelper.reportBindEvent(false, "codeScan", "deviceBind", "",
                    "deviceBind",
                    String.valueOf(System.currentTimeMillis()
                            - DeviceAddHelper.startTime),
                    DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn(),
                    DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceModel(),
                    DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(), 30);// 二维码解析为空
            DeviceAddHelper.reportAddResult(false, 221, "error code",
                    String.valueOf(System.currentTimeMillis()
                            - DeviceAddHelper.startTime),
                    DeviceAddManager.getInstance().getDeviceAddInfo());
            viewRef.get()
                    .showToast(R.string.add_device_scan_lorreno_device_qr_code);
        }
        // 该设备已存在于账号下
        else if (ProviderLocator.getDeviceProvider().getDeviceByCode(scanCode) != null)
        {
            // 给出提示
            viewRef.get()
                    .showToast(R.string.add_device_device_bind_by_yourself);
            // A code the device provider already returns a device for is treated as bound by this
            // user, without asking the server.
            DeviceAddHelper.reportAddResult(false, 205, "bindByMe",
                    String.valueOf(System.currentTimeMillis()
                            - DeviceAddHelper.startTime),
                    DeviceAddManager.getInstance().getDeviceAddInfo());
            
            DeviceAddHelper.reportBindEvent(false, "codeScan", "deviceBind", "",
                    "deviceBind",
                    String.valueOf(System.currentTimeMillis()
                            - DeviceAddHelper.startTime),
                    DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn(),
                    DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceModel(),
                    DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(), 31); // 设备已被自己绑定
                                                                                               
        }
        else
        {
            // 显示加载进度
            viewRef.get().showLoading();
            
            // Handles the addDevice reply, where a what value of 1 means success and otherwise
            // arg1 carries the error code.
            MessageHandler addDeviceDirectHandler = new MessageHandler()
            {
                
                @Override
                public void handleBusiness(Message msg)
                {
                    if (viewRef.get() != null && (viewRef.get() == null
                            || viewRef.get().isViewActive()))
                    {
                        // Loading is hidden first, so every branch below, including the early
                        // returns, leaves the indicator off.
                        viewRef.get().hideLoading();
                        // 成功，记录设备序列号和型号
                        if (msg.what == 1)
                        {
                            DeviceAddInfo deviceAddInfo = DeviceAddManager
                                    .getInstance().getDeviceAddInfo();
                            // Only success stores the scanned serial and model; on a generic
                            // error, dispatchResult runs with whatever the info already holds.
                            deviceAddInfo.setDeviceSn(scanCode);
                            deviceAddInfo.setModelName(scanModel);
                        }
                        else
                        {
                            // 展示错误
                            if (msg.arg1 == 3062)
                            { // 请使用支持当前apk所对应品牌的设备
                                viewRef.get().showToast(
                                        R.string.mobile_common_bec_device_vendor_invalid);
                                // Each of these four codes stops the flow after its toast, and
                                // dispatchResult is not called.
                                return;
                            }
                            else if (msg.arg1 == 3059)
                            { // 输入的设备序列号与设备imei不匹配
                                viewRef.get().showToast(
                                        R.string.add_device_device_sn_or_imei_not_match);
                                return;
                            }
                            else if (msg.arg1 == 3063)
                            {// 从黑名单里添加设备
                                viewRef.get().showToast(
                                        R.string.mobile_common_add_device_balck_list_error);
                                return;
                            }
                            else if (msg.arg1 == 3064)
                            {// 设备型号在黑名单里
                                viewRef.get().showToast(
                                        R.string.mobile_common_add_device_model_balck_list_error);
                                return;
                            }
                            else
                            {
                                // Any other error code is mapped to a message by ErrorMessageUtil,
                                // and the flow still continues to dispatchResult.
                                viewRef.get().showToast(
                                        ErrorMessageUtil.getErrorResId(
                                        msg.arg1));
                            }
                        }
                        
                        dispatchResult();
                    }
                    
                }
            };
            
            // The request sends the model name already in the shared info, not scanModel, which is
            // written only after success.
            String deviceModel = DeviceAddManager.getInstance()
                    .getDeviceAddInfo().getModelName();
            
            DeviceAddManager.getInstance().addDevice(scanCode, "",
                    deviceModel, "", addDeviceDirectHandler);
        }
    }
    
    @Override
    public void setDeviceAddInfo(DeviceAddInfo deviceAddInfo)
    {
        this.deviceInfo = deviceAddInfo;
    }
    
    @Override
    public Bitmap loadDeviceBitmap(String imgPath)
    {
        // Loads the image at 160 dp by 160 dp, converted to pixels through the view's context.
        return ProviderLocator.getImageProvider().loadBitmap(imgPath,
                ScreenUtils.dpToPx(viewRef.get().getContext(), 160.0f),
                ScreenUtils.dpToPx(viewRef.get().getContext(), 160.0f));
    }
    
}
