/*
 * Extends the common web view screen with the JavaScript bridge that cloud service pages use to
 * talk to the app. On creation it reads device and share details from its arguments, and the
 * getCloudLoginInfo handler hands them back to the page. The noticeNative handler decodes an
 * action and a param from JSON and dispatches to one handler per action; most of these turn the
 * param into an EventBus event, a new screen or a finished activity. The offline-log action runs a
 * lookup on a TaskExecutor task and reports back through messageHandler, which the destroyed flag
 * and onDestroy cut off once the fragment is gone. URLs that match the account-linking redirect
 * are caught in handleUrlLoading.
 */
package com.mm.android.mine.settings.mycloud;

import com.alibaba.android.arouter.launcher.ARouter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.android.mine.R;
import com.mm.android.mine.util.InfoUtils;
import com.mm.android.mine.settings.AlexaBindingActivity;
import com.mm.android.mine.settings.model.UserShareBean;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.ClientLogFileInfo;
import com.mm.android.mobilecommon.entity.DeviceLabelInfo;
import com.mm.android.mobilecommon.entity.ShareCodeFunctionBean;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.webview.JumpBrowserBean;
import com.mm.android.mobilecommon.eventbus.event.ApplySuccessEvent;
import com.mm.android.mobilecommon.eventbus.event.CloudStrategyChangeEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceCodeFunctionEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceShareStateChangeEvent;
import com.mm.android.mobilecommon.eventbus.event.HumanStrategyChangeEvent;
import com.mm.android.mobilecommon.eventbus.event.common.ExitEditModeEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.jsbridge.BridgeCallback;
import com.mm.android.mobilecommon.jsbridge.BridgeHandler;
import com.mm.android.mobilecommon.jsbridge.BridgeWebView;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.utils.CalendarUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.webview.CommonWebViewFragment;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MyCloudWebViewFragment extends CommonWebViewFragment {
    /**
     * Created in onCreate, so the handlers that use this field rather than a fresh Gson depend on
     * onCreate having run first.
     */
    private Gson gson;
    /**
     * Set in onDestroy so that a log-lookup result arriving afterwards is dropped instead of
     * opening a screen for a fragment that is gone.
     */
    private boolean destroyed;
    /**
     * Receives the result of requestOfflineDeviceLog: what 1 carries a DeviceLabelInfo, and what 2
     * marks a failed lookup with no payload.
     */
    private MessageHandler messageHandler = new MessageHandler() {
        @Override
        public void onHandleMessage(Message message) {
            if (MyCloudWebViewFragment.this.destroyed) {
                return;
            }
            MyCloudWebViewFragment.this.dismissLoading();
            // On failure or a null label the code stays empty, yet the upload page below still
            // opens, just without a code.
            String scCode = "";
            if (1 == message.what) {
                DeviceLabelInfo deviceLabelInfo = (DeviceLabelInfo) message.obj;
                if (deviceLabelInfo != null) {
                    String temp = deviceLabelInfo.getCode();
                    String labelDeviceId = deviceLabelInfo.getDeviceId();
                    // The label code is encrypted with the OEM key and the label's own device id,
                    // and an empty result is normalised to an empty string.
                    scCode = StringUtils2.encrypt(OemConfig.getInstance().getEncryptKey(), temp, labelDeviceId);
                    if (TextUtils.isEmpty(scCode)) {
                        scCode = "";
                    }
                }
            }

            // The device password, when set, is encrypted the same way but keyed by the cached
            // device's id; a device with no password sends an empty string.
            DHDevice dhDevice = ProviderLocator.getDeviceProvider().getDeviceById(MyCloudWebViewFragment.this.deviceId);
            String devicePwd = "";
            if (!TextUtils.isEmpty(dhDevice.getDevicePassword())) {
                devicePwd = StringUtils2.encrypt(OemConfig.getInstance().getEncryptKey(), dhDevice.getDevicePassword(), dhDevice.getDeviceId());
            }

            Bundle bundle = new Bundle();
            bundle.putString("device_id", MyCloudWebViewFragment.this.deviceId);
            bundle.putString("sc_code_param", scCode);
            bundle.putString("device_pwd_param", devicePwd);
            bundle.putSerializable("COLLECT_DEVICE_LOG_FUNCTION_ID", ClientLogFileInfo.FunctionId.OfflineDeviceLog);
            // Both encrypted values go with the device id to the upload-log screen, tagged as an
            // offline device log collection.
            ARouter.getInstance().build("/DeviceLogModule/activity/UploadDeviceLogActivity").with(bundle).navigation(MyCloudWebViewFragment.this.getActivity());
        }
    };
    /**
     * deviceId through devCatalog are filled only by readArguments and are echoed back to the page
     * by getCloudLoginInfo. They keep null or false when the arguments lack the expected keys.
     */
    private String deviceId;
    private String channelIndex;
    private String deviceModel;
    private String shareId;
    private String shareFrom;
    private String scanShareCode;
    private boolean deviceBluetooth;
    private String devCatalog;
    /**
     * Holds the last address that jumpToBrowser was asked to open.
     */
    private String browserUrl;

    /**
     * Shows a loading dialog, then fetches the device label on a TaskExecutor task. The handler is
     * read into a local and null-checked because onDestroy nulls it, so a lookup that finishes
     * late posts nothing.
     */
    private void requestOfflineDeviceLog() {
        showLoadingWithLayout(R.layout.mobile_common_progressdialog_layout);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DeviceLabelInfo deviceLabelInfo = ProviderLocator.getDeviceLabelProvider().getDeviceLabelInfo(MyCloudWebViewFragment.this.deviceId, 15000);
                    MessageHandler handler = MyCloudWebViewFragment.this.messageHandler;
                    if (handler != null) {
                        handler.obtainMessage(1, deviceLabelInfo).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    MessageHandler handler = MyCloudWebViewFragment.this.messageHandler;
                    if (handler != null) {
                        // A BusinessException is reported as message 2, and the handler still
                        // dismisses the loading dialog for it.
                        handler.obtainMessage(2).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Arguments are read only when a device key and CHANNEL_INDEX are both present; otherwise
     * every field keeps its default.
     */
    private void readArguments() {
        Bundle mBundle = getArguments();
        if (mBundle == null) {
            return;
        }
        if (mBundle.containsKey("DEVICE_SNCODE") || mBundle.containsKey("device_id")) {
            if (mBundle.containsKey("CHANNEL_INDEX")) {
                // DEVICE_SNCODE wins over device_id. For example, an empty DEVICE_SNCODE with
                // device_id X gives deviceId X, while with both set the DEVICE_SNCODE value is
                // kept.
                this.deviceId = mBundle.getString("DEVICE_SNCODE");
                if (TextUtils.isEmpty(this.deviceId)) {
                    this.deviceId = mBundle.getString("device_id");
                }

                this.deviceModel = mBundle.getString("DEVICE_MODEL");
                this.shareId = mBundle.getString("DEVICE_SHARE_ID");
                this.scanShareCode = mBundle.getString("Scan_SHARE_CODE_STR");
                this.shareFrom = mBundle.getString("SHARE_FROM");
                this.channelIndex = mBundle.getString("CHANNEL_INDEX");
                this.devCatalog = mBundle.getString("devCatalog");
                this.deviceBluetooth = mBundle.getBoolean("isDeviceBluetooth");
            }
        }
    }

    private void performLogout() {
        ProviderLocator.getUserProvider().logout();
    }

    /**
     * 注销
     */
    private void logout() {
        //登出
        performLogout();
        // The user is logged out before the host activity is finished, and the operation
        // notification is sent last, so the fragment must still be attached when this runs.
        getActivity().finish();
        CalendarUtils.notifyOperation(2027);
    }

    /**
     * 云服务状态改变
     *
     * @param param
     */
    private void handleCloudStrategyChange(String param) {
        // Collects the distinct device ids of the changed channels, refreshes them in the device
        // cache and posts CloudStrategyChangeEvent only when the refresh reports what 1. Malformed
        // JSON, or a request with no channels, posts nothing.
        try {
            ChannelRequest channelRequest = this.gson.fromJson(param, ChannelRequest.class);
            if ((channelRequest == null) || (channelRequest.getChannels() == null) || (channelRequest.getChannels().isEmpty())) {
                return;
            }
            // Channels for devices A, A and B yield the list [A, B], so each device is refreshed
            // and reported once.
            final List<String> deviceIds = new ArrayList<>();
            for (ChannelRequest.ChannelBean bean : channelRequest.getChannels()) {
                if (!deviceIds.contains(bean.getDeviceId())) {
                    deviceIds.add(bean.getDeviceId());
                }
            }
            ProviderLocator.getDeviceCacheProvider().refreshDevices(deviceIds, new ArrayList<>(), new MessageHandler() {

                @Override
                public void onHandleMessage(Message message) {
                    if (1 == message.what) {
                        // deviceIds is final, so the callback posts the same list that was
                        // refreshed.
                        EventBus.getDefault().post(new CloudStrategyChangeEvent(deviceIds));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备状态改变
     *
     * @param param
     */
    private void handleDeviceShareStateChange(String param) {
        try {
            // Any parse failure is caught and logged, so a bad param posts no event.
            ChannelRequest.ChannelBean channelBean = new Gson().fromJson(param, ChannelRequest.ChannelBean.class);
            EventBus.getDefault().post(new DeviceShareStateChangeEvent(channelBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the parsed channel request as HumanStrategyChangeEvent. Unlike the cloud case, it
     * posts even when the parsed request is null or has no channels.
     */
    private void handleHumanStrategyChange(String param) {
        try {
            ChannelRequest channelRequest = this.gson.fromJson(param, ChannelRequest.class);
            EventBus.getDefault().post(new HumanStrategyChangeEvent(channelRequest));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repackages the channel's device and channel ids under DEVICE_SNCODE and CHANNEL_INDEX, the
     * same keys readArguments reads, and posts them tagged pay_human_strategy_success. Unlike the
     * neighbouring handlers, this one has no try/catch around parsing.
     */
    private void handlePayHumanStrategySuccess(String param) {
        ChannelRequest.ChannelBean channelBean = this.gson.fromJson(param, new TypeToken<ChannelRequest.ChannelBean>() {
        }.getType());
        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_SNCODE", channelBean.getDeviceId());
        bundle.putString("CHANNEL_INDEX", channelBean.getChannelId());
        EventBus.getDefault().post(new ExitEditModeEvent("pay_human_strategy_success", bundle));
    }

    /**
     * 发送短信
     *
     * @param param
     */
    private void sendShareSms(String param) {
        // The page sends UserShareBean JSON. Its phone becomes the smsto: recipient, and the app
        // download URL string becomes the message body.
        String phoneNumber = new Gson().fromJson(param, UserShareBean.class).getPhone();
        String content = getString(R.string.app_download_url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:" + phoneNumber));
        intent.putExtra("sms_body", content);
        startActivity(intent);
    }

    /**
     * Opens the share-code function page for the device named in the param. It adds the Bluetooth
     * flag and, only when non-empty, the catalog, both taken from this fragment's own arguments.
     */
    private void handleShareCodeFunction(String param) {
        LogUtils.info("225650", "noticeShareCodeFunctionChange param" + param);
        ShareCodeFunctionBean codeFunctionBean = new Gson().fromJson(param, ShareCodeFunctionBean.class);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", codeFunctionBean.getDeviceId());
        bundle.putString("DEVICE_SHARE_CODE_FUNCTION", codeFunctionBean.getFunctions());
        bundle.putBoolean("isDeviceBluetooth", this.deviceBluetooth);
        if (!TextUtils.isEmpty(this.devCatalog)) {
            bundle.putString("devCatalog", this.devCatalog);
        }
        ProviderLocator.getShareProvider().goShareCodeFunctionPage(this.getActivity(), bundle);
    }

    /**
     * Parsing happens before the attached check, so a detached fragment still parses the param but
     * opens nothing. A null bean or an empty url also returns early.
     */
    private void jumpToBrowser(String param) {
        JumpBrowserBean jumpBrowserBean = gson.fromJson(param, new TypeToken<JumpBrowserBean>() {
        }.getType());
        if (getActivity() == null) {
            return;
        }

        String url = jumpBrowserBean == null ? "" : jumpBrowserBean.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        //记录传过来的url
        browserUrl = url;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //受包可见性限制无法查询，直接尝试打开
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            //查询结果
            List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(intent, 0);
            boolean canResolve = activities != null && !activities.isEmpty();
            if (canResolve) {
                startActivity(intent);
            }
        }
    }

    /**
     * Splits bridge data into {action, param}. optString yields an empty string for a missing key,
     * so {"action":"logout"} gives [logout, ""], and invalid JSON returns null.
     */
    private String[] parseBridgeMessage(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String action = jsonObject.optString("action");
            String param = jsonObject.optString("param");
            return new String[]{action, param};
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void registerBridgeHandlers(BridgeWebView webView) {
        super.registerBridgeHandlers(webView);
        // Every action with parsable data, known or not, is acknowledged with app receive:<action>
        // before dispatch; unknown actions do nothing further.
        webView.registerHandler("noticeNative", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                LogUtils.debug("MyCloudWebViewFragment", "noticeNative:" + data);
                String[] parts = parseBridgeMessage(data);

                if ((parts != null) && (parts.length >= 2)) {
                    String action = parts[0];
                    String param = parts[1];
                    callback.callback("app receive:" + action);
                    if ("cloudStrategyStateChange".equals(action)) {
                        handleCloudStrategyChange(param);
                    } else if ("getShareCodeFunction".equals(action)) {
                        LogUtils.info("225650", "NOTICE_SHARE_CODE_FUNCTIONS_PAGE");
                        handleShareCodeFunction(param);
                    } else if ("getDeviceCodeFunction".equals(action)) {
                        LogUtils.info("225650", "NOTICE_DEVICE_CODE_FUNCTIONS_PAGE");
                        handleDeviceCodeFunction(param);
                    } else if ("goApplySuccessView".equals(action)) {
                        notifyApplySuccess();
                    } else if ("humanStrategyStateChange".equals(action)) {
                        handleHumanStrategyChange(param);
                    } else if ("payHumanStrategySuccess".equals(action)) {
                        handlePayHumanStrategySuccess(param);
                    } else if("paySuccess".equals(action)) {
                        // paySuccess is only acknowledged.
                        return;
                    } else if ("logout".equals(action)) {
                        logout();
                    } else if ("deviceShareStateChange".equals(action)) {
                        handleDeviceShareStateChange(param);
                    } else if ("shareDeviceSendSMS".equals(action)) {
                        sendShareSms(param);
                    } else if ("jumpBrowserWithURL".equals(action)) {
                        jumpToBrowser(param);
                    } else if ("collectionOfflineLog".equals(action)) {
                        // Offline log collection needs a device id from the arguments, and without
                        // one the action is dropped. If the permissions are already held the
                        // lookup starts at once; otherwise it starts only from
                        // onPermissionGranted.
                        if (TextUtils.isEmpty(deviceId)) {
                            return;
                        }
                        PermissionHelper helper = new PermissionHelper(getActivity());
                        if (PermissionManager.hasPermissions(getContext())) {
                            requestOfflineDeviceLog();
                        } else {
                            helper.requestPermissions(PermissionManager.getPermissions(), new PermissionCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    requestOfflineDeviceLog();
                                }
                            });
                        }
                    }
                }
            }
        });

        webView.registerHandler("getCloudLoginInfo", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                // Sends back the fields captured by readArguments, passing null or false for any
                // that readArguments left unset.
                String info = MyCloudJsonHelper.buildCloudLoginInfo(deviceId, channelIndex,
                        deviceModel, shareId,
                        shareFrom, scanShareCode, deviceBluetooth, devCatalog);
                LogUtils.print("MyCloudWebViewFragment - registerHandler - logInfo: " + info);
                callback.callback(info);
            }
        });

        webView.registerHandler("getClientInfo", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                String info = InfoUtils.buildClientInfoJson();
                LogUtils.info("225650", "REGISTER_GET_CLIENT_INFO" + info);
                callback.callback(info);
            }
        });

        webView.registerHandler("shareDeviceSupportPhone", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                // The support-phone reply depends on the overseas flag from InfoUtils.
                String info = MyCloudJsonHelper.buildSupportPhoneInfo(InfoUtils.getOverseasFlag());
                LogUtils.debug("MyCloudWebViewFragment", "shareDeviceSupportPhone:" + info);
                callback.callback(info);
            }
        });

        webView.registerHandler("getOauthInfo", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                String info = MyCloudJsonHelper.buildOauthInfo();
                LogUtils.debug("MyCloudWebViewFragment", "getOauthInfo:" + info);
                callback.callback(info);
            }
        });

        //获取入口url
        webView.registerHandler("getOauthInfoWithEntryUrl", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                String info = MyCloudJsonHelper.buildOauthInfoWithEntryUrl();
                LogUtils.debug("MyCloudWebViewFragment", "getOauthInfoWithEntryUrl:" + info);
                callback.callback(info);
            }
        });

    }

    @Override
    protected boolean handleUrlLoading(String url) {
        LogUtils.debug("306862", "reload : " + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String alexaUrl = ProviderLocator.getAppProvider().getAlexaAuthUrl();
        Uri uri = Uri.parse(TextUtils.isEmpty(alexaUrl) ? "https://www.amazon.com/ap/oa?client_id=YOUR_CLIENT_ID&scope=alexa::skills:account_linking&response_type=code&state=0&redirect_uri=https://app.cloud.example/alexa/redirect?app=demoapp" : alexaUrl);
        String redirectUri = uri.getQueryParameter("redirect_uri");
        LogUtils.debug("306862", TextUtils.isEmpty(redirectUri) ? "https://app.cloud.example/alexa/redirect?app=demoapp" : redirectUri);
        if (url.startsWith(TextUtils.isEmpty(redirectUri) ? "https://app.cloud.example/alexa/redirect?app=demoapp" : redirectUri)) {
            String code = Uri.parse(url).getQueryParameter("code");
            Intent intent = new Intent(getContext(), AlexaBindingActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("isFromLwa", true);
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    protected void unregisterBridgeHandlers(BridgeWebView webView) {
        // Beyond what the parent removes, only noticeNative and getCloudLoginInfo are unregistered
        // here.
        super.unregisterBridgeHandlers(webView);
        webView.unregisterHandler("noticeNative");
        webView.unregisterHandler("getCloudLoginInfo");
    }

    /**
     * Finishes the host activity and then posts ApplySuccessEvent; finish only schedules the
     * close, so the post still runs, and a post failure is logged rather than thrown.
     */
    public void notifyApplySuccess() {
        MyCloudWebViewFragment.this.getActivity().finish();
        try {
            EventBus.getDefault().post(new ApplySuccessEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // gson has to exist before the bridge handlers run, and the arguments are read here so
        // that the getCloudLoginInfo reply and the offline-log action can use them.
        this.gson = new Gson();

        readArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set before the handler is torn down, and messageHandler is nulled so that
        // the background task's null check stops late results from being sent.
        this.destroyed = true;
        if (messageHandler != null) {
            messageHandler.release();
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    /**
     * Follows the same order as notifyApplySuccess: the activity is finished, then the raw param
     * is posted unparsed in DeviceCodeFunctionEvent.
     */
    public void handleDeviceCodeFunction(String param) {
        MyCloudWebViewFragment.this.getActivity().finish();
        try {
            EventBus.getDefault().post(new DeviceCodeFunctionEvent(param));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
