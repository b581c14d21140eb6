/*
 * Scans QR codes from the camera or from an image picked from the gallery, and feeds each decoded
 * text into the device-add flow. Camera and album decodes both end in onDecodeResult. That method
 * may open the share-code page or send an IoT preview code to presenter.checkProduct. Otherwise it
 * records the scan and asks the CodeScanPresenter for device info by product id or by serial
 * number. initData must run before any decode, because it creates the presenter and the
 * timestamped identifier that recordScanInfo later reads back. The scanner starts in onResume,
 * stops with the flashlight off in onPause, and is released in onDestroyView.
 */
package com.mm.android.deviceaddmodule.p_inputsn;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.Result;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.contract.ManualInputPresenter;
import com.mm.android.deviceaddmodule.contract.ManualInputView;
import com.mm.android.deviceaddmodule.presenter.CodeScanPresenter;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.iot.IotAddModuleHelper;
import com.mm.android.deviceaddmodule.views.AddBoxTipDialog;
import com.mm.android.dhqrscanner.BaseScannerView;
import com.mm.android.dhqrscanner.DHScannerView;
import com.mm.android.mobilecommon.entity.ShareCodeJSONInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.scan.decode.DeviceSnInfo;
import com.mm.android.mobilecommon.scan.decode.QrDecodeCallback;
import com.mm.android.mobilecommon.scan.decode.QrDecodeTask;
import com.mm.android.mobilecommon.scan.decode.UriPathUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class ScanFragment extends BaseDevAddFragment implements ManualInputView, BaseScannerView.OnDecodeResultListener, View.OnClickListener {

    TextView nextButton;

    TextView flashButton;

    TextView albumButton;

    DHScannerView scannerView;

    public long startTime; // 扫描起始时间

    ManualInputPresenter presenter;

    /**
     * Tracks the flashlight state shown on the button; only toggleFlash changes it, so the icon,
     * the text and the light stay in step.
     */
    boolean flashOn = false;

    static public ScanFragment newInstance() {
        ScanFragment fragment = new ScanFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void requestCameraPermission() {
        // Both permission callbacks show the same error tip, code 1001, through AddFlowNavigator.
        AddFlowNavigator.showErrorTip(this, 1001);
    }

    @Override
    public void requestStoragePermission() {
        AddFlowNavigator.showErrorTip(this, 1001);
    }

    @Override
    public void onNoop() {

    }

    @Override
    protected void initData() {
        // A new identifier is built from a timestamp on every initData and stored in
        // DeviceAddHelper, so onDecodeResult can read it back with getCodeIdentify.
        String codeIdentify = "codeIdentify" + DeviceAddHelper.getTimestamp();
        DeviceAddHelper.setCodeIdentify(codeIdentify);
        LogUtils.info("225650", "codeIdentify： " + codeIdentify);
        // Records the scan session with an empty type and serial before anything has been decoded.
        DeviceAddHelper.recordScanInfo(codeIdentify, "", "");
        presenter = new CodeScanPresenter(this);
        presenter.clearCache2();
    }

    @Override
    protected void initView(View view) {
        scannerView = (DHScannerView) view.findViewById(R.id.dh_scanview);
        startTime = System.currentTimeMillis();
        scannerView.setHandleDecodeResuleListener(this);

        albumButton = (TextView) view.findViewById(R.id.album_btn);
        albumButton.setOnClickListener(this);

        nextButton = (TextView) view.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);

        flashButton = (TextView) view.findViewById(R.id.tv_flash);
        flashButton.setOnClickListener(this);
        // Resets the stored serial input to empty each time the view is built.
        DeviceAddHelper.setSnInput("");

        // Back finishes the whole host activity, not just this fragment; the null check covers a
        // fragment that is no longer attached.
        view.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    public void toggleFlash() {
        flashOn = !flashOn;
        scannerView.setFlashlight(flashOn);
        // setBounds is needed because setCompoundDrawables draws with the drawable's own bounds.
        // While the light is on, the button shows the close string; otherwise it shows the open
        // string.
        Drawable drawable = getResources().getDrawable(flashOn ? R.drawable
                .adddevice_icon_falshlight_h : R.drawable.adddevice_icon_falshlight_n);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        flashButton.setCompoundDrawables(null, drawable, null, null);
        flashButton.setText(flashOn ? R.string.play_module_close_succuss : R.string.play_module_open_succuss);
    }

    @Override
    public void goNextStep() {
        AddFlowNavigator.showCloudConnect(this);
    }

    @Override
    public void openHelp() {
        AddFlowNavigator.showImeiInput(this);
    }

    @Override
    public void openManualAdd() {
        AddFlowNavigator.showDevLogin(this);
    }

    @Override
    public void addIotDevice() {
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        // Passes the shared DeviceAddInfo held by the manager singleton, which onDecodeResult
        // filled in before the presenter chose the IoT path.
        IotAddModuleHelper.startUpFromFragment(deviceAddInfo, this);
    }

    /**
     * 分享码格式必须是10-32位字母及数字组成
     *
     * @param shareCode 分享码
     * @return true：分享码格式正确，false：分享码格式不正确
     */
    private boolean isValidShareCode(String shareCode) {
        // matches must cover the whole string, so a 9-character or a 33-character value fails, and
        // so does any value containing a dash.
        return shareCode.matches("^[a-z0-9A-Z]{10,32}$");
    }

    /**
     * Tries a JSON parse first and falls back to splitting the text by hand. Because sn, sharedId
     * and the Bluetooth flag start as empty or false, the bundle always gets all four keys, even
     * if parsing throws.
     */
    public void goApplyShareCodePage(String result) {
        String sharedId = "";
        String sn = "";

        boolean isDeviceBluetooth = false;

        LogUtils.log("goApplyShareCodePage - shareInfo: " + result);
        Bundle bundle = new Bundle();
        try {
            ShareCodeJSONInfo shareCodeJSONInfo = null;
            if (!TextUtils.isEmpty(result)) {
                try {
                    shareCodeJSONInfo = JSON.parseObject(result, ShareCodeJSONInfo.class);
                } catch (Exception parseException) {
                    // A parse failure becomes null so that control falls into the manual split
                    // below.
                    shareCodeJSONInfo = null;
                }
            }

            // 解析扫码跳转分享Qrcode
            if (shareCodeJSONInfo != null) {
                sn = shareCodeJSONInfo.getDeviceId();
                sharedId = shareCodeJSONInfo.getSharedId();
                isDeviceBluetooth = shareCodeJSONInfo.isDeviceBluetooth();
            } else {
                // 非JSON时按逗号拆分，取 key":" 之后、末尾引号之前的值
                String subShareInfo = result.substring(1, result.length() - 1);
                for (String str : subShareInfo.split(",")) {
                    if (str.contains("sharedId"))
                        sharedId = str.substring(str.indexOf("sharedId") + 11, str.length() - 1);

                    if (str.contains("deviceId"))
                        sn = str.substring(str.indexOf("deviceId") + 11, str.length() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("225650", "goApplyShareCodePage - Exception: " + e.getMessage());
        }
        // 解析出错时仍以已取得的值跳转
        bundle.putString("DEVICE_SNCODE", sn); //序列号
        bundle.putString("DEVICE_SHARE_ID", sharedId);
        bundle.putString("share_info", result);
        bundle.putBoolean("isDeviceBluetooth", isDeviceBluetooth);
        ProviderLocator.getDeviceModuleHelperProvider().goApplyShareCodePage(getActivity(), bundle);
    }

    @Override
    public void showScanError(int errorCode) {
        showToastInfo(errorCode);
        // After the error toast, scanning is restarted so the user can try another code.
        scannerView.startScan();
    }

    @Override
    public void onDecodeResult(String result, byte[] data, int width, int height) {
        // Ignores results that arrive after the view is gone, for example from a late album
        // decode.
        if (!isViewActive())
            return;
        if (TextUtils.isEmpty(result)) { // 扫描结果为空
            scannerView.startScan();
            return;
        }
        // Any text containing either marker is routed as a share code before any device-add state
        // is reset.
        if (result.contains("sharedId") || result.contains("functions")) {
            goApplyShareCodePage(result);
            return;
        }
        LogUtils.debug("28140", "result : " + result);
        // Clears the previous add info and scan result so that nothing from an earlier scan
        // carries into this one.
        DeviceAddManager.getInstance().resetDeviceAddInfo();
        DeviceAddHelper.setScanResult(null);

        // 启动页面传入的网关序列号
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            String sGateDevID = getActivity().getIntent().getExtras().getString("device_param");
            if (!TextUtils.isEmpty(sGateDevID)) {
                DeviceAddInfo.GatewayInfo info = new DeviceAddInfo.GatewayInfo();
                info.setSn(sGateDevID);
                DeviceAddManager.getInstance().getDeviceAddInfo().setGatewayInfo(info);
            }
        }

        DeviceSnInfo info = presenter.parseScanResult(result, "");
        String sn = info.getSn().trim();
        String deviceType = info.getDeviceType().trim();
        String productId = info.getProductId().trim();
        info.getTime().trim();

        // The IoT check runs only when the OEM config supports IoT, the raw text contains PREVIEW,
        // and product id, key and device name are all non-empty; otherwise control falls through
        // to the normal path.
        if (OemConfigManager.getInstance().isSupportIot()) {
            String productKey = info.getProductKey().trim();
            String deviceName = info.getDeviceName().trim();
            if (result.contains("PREVIEW") && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(productKey) && !TextUtils.isEmpty(deviceName)) {
                presenter.checkProduct(productId, productKey, deviceName);
                return;
            }
        }
        LogUtils.info("225650", "codeIdentify" + DeviceAddHelper.getCodeIdentify());
        DeviceAddHelper.recordScanInfo(DeviceAddHelper.getCodeIdentify(), deviceType, sn);

        // With a product id, the presenter looks up by product; only the serial-number route
        // stores the raw result in DeviceAddHelper.
        if (!TextUtils.isEmpty(productId)) {
            presenter.getProductDeviceInfo(productId, sn, result);
        } else {
            DeviceAddHelper.setScanResult(result);
            // The serial is checked with the share-code rule, so only 10 to 32 letters or digits
            // go on to getDeviceInfo.
            if (!isValidShareCode(sn)) {
                showErrorDialog(false, false, info.getDeviceType(), info.getSn());
            } else {
                DeviceAddHelper.onValidSnScanned();
                presenter.getDeviceInfo(sn, info.getDeviceType(), result);
            }
        }
    }

    @Override
    public void showErrorDialog(boolean tipType, boolean buttonType, String sn, String scanReslut) {
        AddFlowNavigator.showTypeErrorTip(this, tipType, buttonType, sn, scanReslut, true);
    }

    @Override
    public void showAddBoxTipThenNext() {
        // When the stored flag is false, the tip dialog is shown and goNextStep waits for it to be
        // dismissed; otherwise the flow moves on at once. The flag is only read here.
        boolean isTipShow = PreferenceHelper.getInstance(getActivity()).getBoolean("show_add_box_tip");
        if (!isTipShow) {
            AddBoxTipDialog dialog = new AddBoxTipDialog();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    goNextStep();
                }
            });
            dialog.show(getActivity().getSupportFragmentManager(), AddBoxTipDialog.class.getName());
        } else {
            goNextStep();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the gallery pick started in onClick.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            String path = UriPathUtils.getPath(getActivity(), data.getData());
            QrDecodeTask decode = new QrDecodeTask(path, new QrDecodeCallback() {
                @Override
                public void onSuccess(Result result) {
                    // A successful album decode reuses the camera path, with null image data and
                    // zero sizes.
                    onDecodeResult(result.getText(), null, 0, 0);
                }

                @Override
                public void onFail() {
                    showToastInfo(R.string.device_add_scan_error);
                }
            });
            decode.run();
        }
    }

    @Override
    public void onClick(View v) {
        int view = v.getId();

        if (R.id.next_btn == view) {
            AddFlowNavigator.showManualInput(this);
        } else if (R.id.tv_flash == view) {
            toggleFlash();
        } else if (view == R.id.album_btn) {
            Intent pictureIntent = new Intent();
            pictureIntent.setAction(Intent.ACTION_PICK);
            pictureIntent.setType("image/*");
            startActivityForResult(pictureIntent, 10);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.finishScan();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scanner is released with the view it belongs to, so that onResume and onPause never
        // reach a released scanner.
        scannerView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopScan();
        // The light is forced off first; then, if it was on, toggleFlash flips the state back to
        // off and restores the off icon and text for the next resume.
        scannerView.setFlashlight(false);
        if (flashOn) {
            toggleFlash();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.startScan();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DeviceAddHelper.updateTitle(DeviceAddHelper.TitleMode.CAMERA);
    }

}
