/*
 * Web fragment that exposes native features to the loaded page through six JS bridge handlers and
 * returns JSON built by MyCloudJsonHelper. onCreate must run first: it reads the device serial and
 * channel from the arguments and creates the permission helper that the photo menu uses. When the
 * page sends the album action through doProtocolExecute, that handler keeps the page's callback
 * and opens a bottom menu for the camera or the gallery. Both options crop the picture.
 * takeSuccess then answers the stored callback with the image type and its Base64 content. A
 * closeWebView notice from the page finishes the hosting activity.
 */
package com.mm.android.mine.settings.feedback;

import android.Manifest;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.mm.android.mine.R;
import com.mm.android.mine.util.InfoUtils;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.jsbridge.BridgeWebView;
import com.mm.android.mobilecommon.takephoto.model.CropOptions;
import com.mm.android.mobilecommon.takephoto.model.TImage;
import com.mm.android.mobilecommon.takephoto.model.TResult;
import com.mm.android.mobilecommon.takephoto.uitl.TImageFiles;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonMenu4Lc;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFeedbackViewFragment extends BaseWebFragment {
    private Gson gson;
    /**
     * Set together with channelIndex2, and only when both argument keys are present. Otherwise
     * both stay null and are passed as null to buildCloudLoginInfo.
     */
    private String deviceSn;
    private String channelIndex2;


    private final int maxWidth = 600;
    private final int maxHeight = 600;

    /**
     * Callback from the latest doProtocolExecute call. takeSuccess replies through it. Each new
     * call replaces it, and while it is null a captured image is only logged.
     */
    public com.mm.android.mobilecommon.jsbridge.BridgeCallback jsCallback;
    /**
     * Created in readArguments, which onCreate calls. The take-picture menu entry dereferences it.
     */
    private PermissionHelper permissionHelper2;

    public MyFeedbackViewFragment() {
    }

    /**
     * Builds three entries: take picture, choose from album, and cancel. It passes them to the
     * dialog under "BUTTON_KEY_LIST". Clicks are matched by each entry's string resource id.
     * Cancel has no branch, so it only closes the auto-dismissing dialog.
     */
    private void showPhotoPickerMenu() {
        ArrayList<Parcelable> buttonArray = new ArrayList<>();
        CommonMenu4Lc button = new CommonMenu4Lc();
        button.setStringId(R.string.user_account_info_take_picture);
        button.setColorId(R.color.c40);
        button.setDrawId(R.drawable.user_module_greyline_btn);
        button.setTextSize(getResources().getDimensionPixelSize(R.dimen.user_module_text_size_large));
        buttonArray.add(button);
        button = new CommonMenu4Lc();
        button.setStringId(R.string.user_account_info_select_from_album);
        button.setColorId(R.color.c40);
        button.setDrawId(R.drawable.user_module_greyline_btn);
        button.setTextSize(getResources().getDimensionPixelSize(R.dimen.user_module_text_size_large));
        buttonArray.add(button);

        button = new CommonMenu4Lc();
        button.setStringId(R.string.common_cancel);
        button.setColorId(R.color.c30);
        button.setTextSize(getResources().getDimensionPixelSize(R.dimen.user_module_text_size_large));
        // The top margin sets the cancel entry apart from the two actions above it.
        button.setMargins(0, getResources().getDimensionPixelSize(R.dimen.user_module_dp_10), 0, 0);
        button.setDrawId(R.drawable.user_module_greyline_btn);
        buttonArray.add(button);
        final BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
        bottomMenuDialog.setOnMenuClickListener(new BottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuClick(CommonMenu4Lc button) {
                // 1:1 aspect ratio with a 200 by 200 output, the same for camera and gallery.
                CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setOutputX(200).setOutputY(200).create();

                int stringId = button.getStringId();
                // Output path from the app provider. If it is null or empty, neither camera nor
                // gallery starts and the page's stored callback gets no reply.
                String token = ProviderLocator.getAppProvider().getTakePhotoPath();
                if (TextUtils.isEmpty(token)) {
                    return;
                }
                if (stringId == R.string.user_account_info_take_picture) {
                    // The camera starts only after CAMERA is granted. The callback overrides only
                    // onGranted, so a denial does nothing.
                    permissionHelper2.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            MyFeedbackViewFragment.this.getTakePhoto().captureWithCrop(token, cropOptions);
                        }
                    });
                } else if (stringId == R.string.user_account_info_select_from_album) {
                    MyFeedbackViewFragment.this.getTakePhoto().pickFromGalleryWithCrop(token, cropOptions);
                }

            }
        });
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("BUTTON_KEY_LIST", buttonArray);
        bottomMenuDialog.setArguments(bundle);
        bottomMenuDialog.setAutoDismiss(true);
        // Needs the fragment to be attached, because getActivity is dereferenced here.
        bottomMenuDialog.show(getActivity().getSupportFragmentManager().beginTransaction(),
                BottomMenuDialog.class.getSimpleName());
    }

    /**
     * Returns {action, param}. optString gives "" for a missing key, so {"action":"closeWebView"}
     * yields {"closeWebView", ""}. Text that is not valid JSON logs a stack trace and returns
     * null, which callers check for.
     */
    private String[] parseBridgeMessage(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String action = jsonObject.optString("action");
            String param = jsonObject.optString("param");
            return new String[]{action, param};
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void readArguments() {
        // Created before the null-bundle return, so the helper exists even when the fragment has
        // no arguments.
        permissionHelper2 = new PermissionHelper(this);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // Both keys are needed. A bundle with only DEVICE_SNCODE leaves deviceSn and channelIndex2
        // null.
        if (bundle.containsKey("DEVICE_SNCODE")
                && bundle.containsKey("CHANNEL_INDEX")) {
            deviceSn = bundle.getString("DEVICE_SNCODE");
            channelIndex2 = bundle.getString("CHANNEL_INDEX");
        }
    }

    @Override
    public void onSelectPicture() {
        super.onSelectPicture();
        showPhotoPickerMenu();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gson = new Gson();
        readArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onWebViewReady(BridgeWebView webView) {
        super.onWebViewReady(webView);

        // 注册Js可调用的接口
        webView.registerHandler("noticeNative", new com.mm.android.mobilecommon.jsbridge.BridgeHandler() {
            @Override
            public void handle(String message, com.mm.android.mobilecommon.jsbridge.BridgeCallback jsCallback) {
                LogUtils.debug("MyFeedbackViewFragment", "noticeNative:" + message);
                String[] numArr = parseBridgeMessage(message);
                final String notice;
                String param;
                // A message that does not parse returns here without calling jsCallback, so the
                // page gets no answer.
                if (numArr == null || numArr.length < 2) {
                    return;
                }
                notice = numArr[0];
                param = numArr[1];

                // Every parsed action is acknowledged by echoing "app receive:" plus the action
                // before it is acted on.
                jsCallback.onCallback("app receive:" + notice);
                // Only closeWebView has an effect. The activity is finished only while the
                // fragment is attached.
                if ("closeWebView".equals(notice)) {
                    LogUtils.info("MyFeedbackViewFragment", "当前收到了关闭webView的操作");
                    if (getActivity() != null)
                        getActivity().finish();
                }
            }
        });

        //  获取云的登录ticket
        webView.registerHandler("getCloudLoginInfo", new com.mm.android.mobilecommon.jsbridge.BridgeHandler() {

            @Override
            public void handle(String message, com.mm.android.mobilecommon.jsbridge.BridgeCallback jsCallback) {

                // Sends the serial and channel read from the arguments. The remaining fields are
                // empty strings and false.
                String data = com.mm.android.mine.settings.mycloud.MyCloudJsonHelper.buildCloudLoginInfo(deviceSn, channelIndex2, "", "", "", "", false, "");
                LogUtils.debug("MyFeedbackViewFragment", "getCloudLoginInfo:" + data);
                jsCallback.onCallback(data);
            }

        });

        // 获取登录ticket
        webView.registerHandler("getOauthInfo", new com.mm.android.mobilecommon.jsbridge.BridgeHandler() {

            @Override
            public void handle(String message, com.mm.android.mobilecommon.jsbridge.BridgeCallback jsCallback) {

                String data = com.mm.android.mine.settings.mycloud.MyCloudJsonHelper.buildOauthInfo();
                LogUtils.debug("MyFeedbackViewFragment", "getOauthInfo:" + data);
                jsCallback.onCallback(data);
            }

        });

        // 获取登录ticket
        webView.registerHandler("getOauthInfoWithEntryUrl", new com.mm.android.mobilecommon.jsbridge.BridgeHandler() {

            @Override
            public void handle(String message, com.mm.android.mobilecommon.jsbridge.BridgeCallback jsCallback) {

                String data = com.mm.android.mine.settings.mycloud.MyCloudJsonHelper.buildOauthInfoWithEntryUrl();
                LogUtils.debug("MyFeedbackViewFragment", "getOauthInfoWithEntryUrl:" + data);
                jsCallback.onCallback(data);
            }

        });

        webView.registerHandler("shareDeviceSupportPhone", new com.mm.android.mobilecommon.jsbridge.BridgeHandler() {
            @Override
            public void handle(String message, com.mm.android.mobilecommon.jsbridge.BridgeCallback jsCallback) {

                // The support-phone data depends on the overseas flag from InfoUtils.
                String data = com.mm.android.mine.settings.mycloud.MyCloudJsonHelper.buildSupportPhoneInfo(InfoUtils.getOverseasFlag());
                LogUtils.debug("MyFeedbackViewFragment", "shareDeviceSupportPhone:" + data);
                jsCallback.onCallback(data);
            }
        });
        webView.registerHandler("doProtocolExecute", new com.mm.android.mobilecommon.jsbridge.BridgeHandler() {
            @Override
            public void handle(String s, com.mm.android.mobilecommon.jsbridge.BridgeCallback jsCallback) {
                // Stored before parsing, so even a malformed message replaces the earlier callback
                // that takeSuccess would use.
                MyFeedbackViewFragment.this.jsCallback = jsCallback;
                String[] numArr = parseBridgeMessage(s);
                if (numArr == null || numArr.length < 2) return;
                LogUtils.debug("MyFeedbackViewFragment", "doProtocolExecute:" + s);
                String notice = numArr[0];
                String param = numArr[1];

                // Only the album action is handled. Other actions are ignored, and their callback
                // stays stored without a reply.
                switch (notice) {
                    case "lc://common/native/album":
                        showPhotoPickerMenu();
                }
            }
        });
    }

    /**
     * Uses the compressed path when the image was compressed, otherwise the original path. It then
     * sends that file's type and Base64 content to the callback stored by doProtocolExecute.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        String thumb = null;

        TImage image = result.getImage();
        if (image.isCompressed()) {
            thumb = image.getCompressPath();
        } else {
            thumb = image.getOriginalPath();
        }
        LogUtils.info("225650", "doProtocolExecute:takeSuccess" + thumb);
        // With no doProtocolExecute call received yet, the picked image is logged and not
        // delivered.
        if (jsCallback != null) {
            String dataUrl = com.mm.android.mine.settings.mycloud.MyCloudJsonHelper.buildImageResult(TImageFiles.getImageType(thumb), TImageFiles.toBase64(thumb));
            LogUtils.info("MyFeedbackViewFragment", "doProtocolExecute:takeSuccess" + dataUrl);
            jsCallback.onCallback(dataUrl);
        }
    }

    /**
     * After the base release, removes the noticeNative, getCloudLoginInfo and doProtocolExecute
     * handlers.
     */
    @Override
    protected void onWebViewRelease(BridgeWebView webView) {
        super.onWebViewRelease(webView);
        webView.unregisterHandler("noticeNative");
        webView.unregisterHandler("getCloudLoginInfo");
        webView.unregisterHandler("doProtocolExecute");
    }
}
