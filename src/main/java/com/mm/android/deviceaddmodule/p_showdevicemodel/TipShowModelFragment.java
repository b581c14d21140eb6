/*
 * Shows the scanned device's model, serial number, QR code and product image, and lets the user
 * change the model, edit the serial number, or save an info card as a JPEG before moving into the
 * add-device flow. Views are bound in initViews and then filled in initData from the shared
 * DeviceAddInfo held by the DeviceAddManager singleton. Tapping next hands the trimmed serial
 * number and model to the presenter, which calls back through the AddView methods such as
 * bindDevice, checkAddBoxTip and goNext. bindDevice then either runs the online login path or
 * dispatchPageNavigation, which picks the next configuration page from the device type and
 * config-mode string. The serial number is shared through DeviceAddHelper's input SN, which is set
 * by the edit dialog and cleared after next is tapped.
 */
package com.mm.android.deviceaddmodule.p_showdevicemodel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.common.base.context.app.AppContextProvider;
import com.mm.android.deviceaddmodule.DeviceSearchManager;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.AddPresenter;
import com.mm.android.deviceaddmodule.contract.AddView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.presenter.DeviceAddPresenterImpl;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.ImageOptionsHelper;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.views.AddBoxTipDialog;
import com.mm.android.deviceaddmodule.views.DeviceBottomMenuDialog;
import com.mm.android.deviceaddmodule.views.ModfySnDialog;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.helper.file.CertificateInstaller;
import com.mm.android.mobilecommon.qrcode.parser.DeviceSnInfo;
import com.mm.android.mobilecommon.qrcode.parser.SafetyCodeFactory;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Implements AddView so DeviceAddPresenterImpl can drive navigation back through this fragment;
 * its own onClick handles the module image, SN edit icon, save card, help icon and clear icon,
 * while other views get anonymous listeners.
 */
public class TipShowModelFragment<T extends AddPresenter> extends BaseDevAddFragment implements View.OnClickListener, AddView {
    private TextView tv_tip;
    private RelativeLayout rl_device_info;
    private RelativeLayout rl_device_info_export;
    private RelativeLayout rl_device_info_save;
    private ImageView iv_device;
    private ImageView iv_device_code;
    private ImageView iv_device_save;
    private ImageView iv_device_code_save;
    private TextView tv_next;
    private TextView tv_module;
    private ImageView iv_tip_clear;
    private TextView tv_module_save_tv;
    private TextView tv_sn;
    private TextView tv_sn_save_tv;
    private TextView tv_tip_safety_code;
    private TextView tv_safety_code;
    private ImageView iv_tip_help;
    private ImageView iv_module_img;
    private ImageView iv_sn_edit;
    private TextView tv_watch_video;
    private TextView tv_scan_sn_again;
    private View rl_sn_invalid_info;
    private View save_qr_card;
    private View device_save_option;

    /**
     * Created in initData with this fragment as its view, so presenter callbacks land in the
     * AddView overrides below.
     */
    AddPresenter presenter;
    private Context mContext;
    /**
     * Filled from the online_action argument in initData; bindDevice acts on its own parameter
     * instead.
     */
    private boolean online;

    /**
     * When false, initData shows the invalid-SN banner and hides the save option; newInstance
     * always passes true.
     */
    private boolean snValid;

    /**
     * Bundle keys shared by newInstanceWithArgs, which writes them, and initData, which reads them
     * back.
     */
    private static String onlineActionKey = "online_action";
    private static String snValidKey = "key_is_sn_valid";
    private static String scanResultSnKey = "key_scan_result_sn";
    private static String scanResultDtKey = "key_scan_result_dt";
    private static String addTypeKey = "key_add_type";
    /**
     * Keeps this true only if the fragment has no arguments at all; with arguments and no add-type
     * key, initData reads false.
     */
    private boolean addTypeEnabled = true;
    PermissionHelper permissionRequester;
    /**
     * Kept as fields so a second tap on the same icon can check whether the dialog is still
     * showing and dismiss it instead.
     */
    private ModfySnDialog modifySnDialog = null;
    private DeviceBottomMenuDialog bottomMenuDialog = null;

    /**
     * The same object returned by DeviceAddManager.getInstance().getDeviceInfo(), so setters
     * called on it change the state seen by later pages of the flow.
     */
    private DeviceAddInfo deviceAddInfo;
    private String scanSn;
    private String scanDeviceType;

    public static TipShowModelFragment newInstance(boolean onlineAction, String scanDeviceType, String scanSn, boolean addTypeEnabled) {
        // Convenience factory that always marks the serial number valid.
        return newInstanceWithArgs(onlineAction, true, scanDeviceType, scanSn, addTypeEnabled);
    }

    public static TipShowModelFragment newInstanceWithArgs(boolean onlineAction, boolean snValid, String scanDeviceType, String scanSn, boolean addTypeEnabled) {
        // Arguments go in a Bundle so the values survive the fragment being recreated by the
        // framework.
        TipShowModelFragment fragment = new TipShowModelFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(onlineActionKey, onlineAction);
        bundle.putBoolean(snValidKey, snValid);
        bundle.putString(scanResultDtKey, scanDeviceType);
        bundle.putString(scanResultSnKey, scanSn);
        bundle.putBoolean(addTypeKey, addTypeEnabled);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tip_show_model, container, false);
    }

    @Override
    protected void initData() {
        // Both helpers need this fragment, so they are built before any argument or view work.
        permissionRequester = new PermissionHelper(this);
        presenter = new DeviceAddPresenterImpl(this);
        if (getArguments() != null) {
            online = getArguments().getBoolean(onlineActionKey);
            // The fallbacks (SN valid, empty strings, add type off) apply only when a key is
            // missing from arguments that exist.
            snValid = getArguments().getBoolean(snValidKey, true);
            scanSn = getArguments().getString(scanResultSnKey, "");
            scanDeviceType = getArguments().getString(scanResultDtKey, "");
            addTypeEnabled = getArguments().getBoolean(addTypeKey, false);
        }
        // Not null-checked, so the manager must already hold device info when this page opens.
        deviceAddInfo = DeviceAddManager.getInstance().getDeviceInfo();

        presenter.setDeviceAddInfo(deviceAddInfo);

        // Prefers the model alias from the device info; if it is empty the type from the scan is
        // shown instead, e.g. alias empty and scan type X gives X.
        tv_module.setText(TextUtils.isEmpty(deviceAddInfo.getDeviceModelNameAlias()) ? scanDeviceType : deviceAddInfo.getDeviceModelNameAlias());
        tv_sn.setText(TextUtils.isEmpty(deviceAddInfo.getDeviceSn()) ? scanSn : deviceAddInfo.getDeviceSn());
        // Hides the banner when adding by type is disabled, but the snValid block below runs
        // afterwards and can show it again for an invalid SN.
        if (!addTypeEnabled) {
            rl_sn_invalid_info.setVisibility(View.GONE);
        }
        // The watch-video link only appears when the device info carries a non-empty setup video
        // URL.
        if (deviceAddInfo.getWatchSetupVideoUrl() == null || deviceAddInfo.getWatchSetupVideoUrl().equals("")) {
            tv_watch_video.setVisibility(View.GONE);
        } else {
            tv_watch_video.setVisibility(View.VISIBLE);
        }
        if (snValid) {
            setSnInvalidVisible(false);
        } else {
            rl_sn_invalid_info.setVisibility(View.VISIBLE);
            setSnInvalidVisible(true);
        }
        // The QR image is rebuilt from the raw scan result, not from the SN field, so editing the
        // SN does not change it.
        Bitmap qrCode = presenter.createQrCode(DeviceAddHelper.getScanResult());
        iv_device_code.setImageBitmap(qrCode);
        loadDeviceImage();
        DeviceAddHelper.updateTitleMode(DeviceAddHelper.TitleMode.MORE);
        // Runs last because it copies text and drawables from views filled just above; the device
        // image may still be loading, which is why saving refreshes again.
        refreshSaveContent();
    }


    @Override
    protected void initViews(View root) {
        iv_device = root.findViewById(R.id.tip_device_img);
        rl_device_info = root.findViewById(R.id.device_info_rl);
        tv_module = root.findViewById(R.id.tip_module);
        iv_module_img = root.findViewById(R.id.tip_module_img);
        iv_module_img.setOnClickListener(this);
        tv_sn = root.findViewById(R.id.tip_sn);
        iv_sn_edit = root.findViewById(R.id.tip_sn_edit_img);
        iv_sn_edit.setOnClickListener(this);
        iv_device_code = root.findViewById(R.id.device_code_img);
        rl_sn_invalid_info = root.findViewById(R.id.rl_sn_invalid_info);
        save_qr_card = root.findViewById(R.id.save_qr_card);
        device_save_option = root.findViewById(R.id.device_save_option);
        save_qr_card.setOnClickListener(this);
        tv_scan_sn_again = root.findViewById(R.id.tv_scan_sn_again);
        tv_tip = root.findViewById(R.id.tv_tip);
        iv_tip_help = root.findViewById(R.id.tip_help_img);
        iv_tip_clear = root.findViewById(R.id.iv_tip_clear_iv);
        iv_tip_help.setOnClickListener(this);
        iv_tip_clear.setOnClickListener(this);
        // The tip text joins two string resources with a comma.
        this.tv_tip.setText(getResources().getString(R.string.add_device_invalid_sn_tip1) + "," + getResources().getString(R.string.add_device_invalid_sn_tip2));
        // 设备信息导出界面
        rl_device_info_export = root.findViewById(R.id.device_info_export_ly);

        //设备信息保存界面
        rl_device_info_save = root.findViewById(R.id.device_info_save_rl);
        tv_module_save_tv = root.findViewById(R.id.tip_module_save_tv);
        tv_sn_save_tv = root.findViewById(R.id.tip_sn_save_tv);
        iv_device_code_save = root.findViewById(R.id.device_code_img_save_img);
        tv_safety_code = root.findViewById(R.id.safety_code_tv);
        tv_tip_safety_code = root.findViewById(R.id.tip_safety_code_tv);
        iv_device_save = root.findViewById(R.id.tip_device_img_save);

        rl_sn_invalid_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the invalid-SN banner pops the back stack right away, leaving this page.
                getFragmentManager().popBackStackImmediate(null, 1);
            }
        });

        tv_watch_video = root.findViewById(R.id.tip_watch_video);
        tv_watch_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the shared web view page with the add-device title and the setup video URL
                // read at click time.
                Intent intent = new Intent();
                intent.putExtra("WEBTITLE", getResources().getString(R.string.common_add_device_title));
                intent.putExtra("url", deviceAddInfo.getWatchSetupVideoUrl());
                intent.setClass(mContext, CommonWebViewActivity.class);
                startActivity(intent);
            }
        });

        tv_next = root.findViewById(R.id.tv_next);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text of the SN field is written into the shared device info before
                // the presenter sees it, so an edited SN replaces the scanned one.
                deviceAddInfo.setDeviceSn(tv_sn.getText().toString().trim());
                presenter.onScanResult(tv_sn.getText().toString().trim(), tv_module.getText().toString().trim());
                // Clears the SN typed in the edit dialog once it has been passed on.
                DeviceAddHelper.setInputSn("");
            }
        });
        DeviceAddHelper.refreshTitle();
    }

    public void startNbiotBind() {
        AddFlowNavigator.showNbiotBind(this);
    }

    /**
     * Picks the next configuration page; an ap device type wins first, then the config-mode string
     * is tested with contains in a fixed order (SoftAP, NBIOT, SoundWave/SmartConfig, LAN,
     * Location, Bluetooth), so a mode string naming several modes, e.g. SoftAP and LAN, takes the
     * first match, and an unmatched one falls back to WiFi.
     */
    public void dispatchPageNavigation() {

        // Reads the singleton again into a local that shadows the field; it is the same shared
        // object.
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceInfo();
        LogUtils.logInfo("dispatchPageNavigation - getType: " + deviceAddInfo.getType() + " getConfigMode: " + deviceAddInfo.getConfigMode());
        //ap优先
        if (DeviceAddInfo.DeviceType.ap.name().equals(deviceAddInfo.getType())) {
            deviceAddInfo.setCurDeviceAddType(DeviceAddInfo.DeviceAddType.AP);
            //判断是否扫描二维码添加网关子设备
            boolean addGatewaySubDev;
            // Scanning a gateway sub-device is detected by a gateway info with a non-empty SN, and
            // that flag is passed to the AP config page.
            if (deviceAddInfo.getGatewayInfo() != null && !TextUtils.isEmpty(deviceAddInfo.getGatewayInfo().getSn())) {
                addGatewaySubDev = true;
            } else {
                addGatewaySubDev = false;
            }
            startApConfig(addGatewaySubDev);
        } else {
            // The model name is taken from the shown module text only when both the model name and
            // nc are empty.
            if (TextUtils.isEmpty(deviceAddInfo.getModelName()) && TextUtils.isEmpty(deviceAddInfo.getNc())) {
                deviceAddInfo.setModelName(tv_module.getText().toString().trim());
            }

            // An empty config mode is treated as LAN, using the same page and flag as the explicit
            // LAN case.
            if (TextUtils.isEmpty(deviceAddInfo.getConfigMode())) {
                deviceAddInfo.setCurDeviceAddType(DeviceAddInfo.DeviceAddType.LAN);
                deviceAddInfo.setCurConfigMode(DeviceAddInfo.ConfigMode.LAN.name());
                startWifiConfig(false);
            } else if (deviceAddInfo.getConfigMode().contains(DeviceAddInfo.ConfigMode.SoftAP.name())) {
                //小机直连配置方式
                DEVICE_NET_INFO_EX deviceNetInfo = DeviceSearchManager.getInstance().getDeviceNetInfo(deviceAddInfo.getDeviceSn());
                // If a device with this SN was found by the LAN search, the soft-AP setup is
                // skipped: either go straight on, or show the soft-AP result page when the helper
                // decides the search info needs it.
                if (deviceNetInfo != null) {
                    if (DeviceAddHelper.isSkipLogin(deviceAddInfo)) {
                        goNext();
                    } else if (DeviceAddHelper.shouldShowSoftApResult(deviceNetInfo)) {
                        goSoftApResult(deviceNetInfo);
                    } else {
                        goNext();
                    }
                } else {
                    deviceAddInfo.setCurDeviceAddType(DeviceAddInfo.DeviceAddType.SOFTAP);
                    startSoftApConfig();
                }
                // The current config mode is set to SoftAP on every path of this branch, after the
                // navigation call.
                deviceAddInfo.setCurConfigMode(DeviceAddInfo.ConfigMode.SoftAP.name());
            } else if (deviceAddInfo.getConfigMode().contains(DeviceAddInfo.ConfigMode.NBIOT.name())) {
                //NBIOT卡物联网配网
                deviceAddInfo.setCurDeviceAddType(DeviceAddInfo.DeviceAddType.NBIOT);
                deviceAddInfo.setCurConfigMode(DeviceAddInfo.ConfigMode.NBIOT.name());
                // Without an IMEI the NB-IoT config page is shown first; with one the bind page
                // opens directly.
                if (TextUtils.isEmpty(deviceAddInfo.getImeiCode())) {
                    startNbiotConfig();
                } else {
                    startNbiotBind();
                }
            } else if (deviceAddInfo.getConfigMode().contains(DeviceAddInfo.ConfigMode.SoundWave.name())
                    || deviceAddInfo.getConfigMode().contains(DeviceAddInfo.ConfigMode.SmartConfig.name())
                    || deviceAddInfo.getConfigMode().toLowerCase().contains(DeviceAddInfo.ConfigMode.SmartConfig.name().toLowerCase())) {
                //配置方式为声波/配置方式为微连
                deviceAddInfo.setCurDeviceAddType(DeviceAddInfo.DeviceAddType.WLAN);
                // Writes to the singleton directly, which is the same object as the local
                // deviceAddInfo.
                DeviceAddManager.getInstance().getDeviceInfo().setCurConfigMode(DeviceAddInfo.ConfigMode.WIFI.name());
                startWifiConfig(true);
            } else if (deviceAddInfo.getConfigMode().contains(DeviceAddInfo.ConfigMode.LAN.name())) {
                deviceAddInfo.setCurDeviceAddType(DeviceAddInfo.DeviceAddType.LAN);
                deviceAddInfo.setCurConfigMode(DeviceAddInfo.ConfigMode.LAN.name());
                startWifiConfig(false);
            } else if (deviceAddInfo.getConfigMode().contains(DeviceAddInfo.ConfigMode.Location.name())) {
                //判断是否为定位模式
                deviceAddInfo.setCurDeviceAddType(DeviceAddInfo.DeviceAddType.LOCAL);
                deviceAddInfo.setCurConfigMode(DeviceAddInfo.ConfigMode.Location.name());
                startLocationConfig();
            } else if (deviceAddInfo.getConfigMode().contains(DeviceAddInfo.ConfigMode.Bluetooth.name())) {
                LogUtils.logInfo("dispatchPageNavigation - ConfigMode.Bluetooth");
                // The Bluetooth page gets the whole device info as a Serializable plus the model
                // name; unlike the other branches, no current add type is set here.
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_DEVICE_ADD_INFO", deviceAddInfo);
                bundle.putString("DEVICE_MODEL", deviceAddInfo.getModelName());
                AddFlowNavigator.showBluetoothConfig(getActivity(), bundle);
                deviceAddInfo.setCurConfigMode(DeviceAddInfo.ConfigMode.Bluetooth.name());
            } else {
                // Fallback for unknown modes: WLAN add type, WiFi mode, and the WiFi config page
                // in reconfig mode.
                deviceAddInfo.setCurDeviceAddType(DeviceAddInfo.DeviceAddType.WLAN);
                deviceAddInfo.setCurConfigMode(DeviceAddInfo.ConfigMode.WIFI.name());
                startWifiConfig(true);
            }
        }
    }


    @Override
    public void goDevLogin() {
        AddFlowNavigator.showDevLogin(this);
    }

    public void startSoftApConfig() {
        AddFlowNavigator.showSoftApTip(this);
    }

    /**
     * 保存一张图片到本地
     *
     * @param fileFullName
     * @param mBitmap
     */
    public void saveBitmapToAlbum(Activity context, final Bitmap mBitmap, String fileFullName) {
        String path = null;
        //Android R及以上修改保存路径方式
        if (Build.VERSION.SDK_INT >= 30) {
            File picFile = AppContextProvider.getAppContext().getExternalFilesDir("Camera");
            path = picFile.getAbsolutePath();
            String fileName=fileFullName+ ".jpg";
            File mediaFile = new File(path,fileName);
            path = mediaFile.toString();

            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(path);
                // JPEG at quality 90; the success toast is shown before the stream is closed in
                // finally.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
                showToast(R.string.save_album_success);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.save_album_failed);
            } finally {
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Copied into an effectively final local so the anonymous Runnable can capture it.
            String finalPath = path;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CertificateInstaller.saveToGallery(getContext(), finalPath);
                }
            }).start();
        } else {
            // Below R the file is written straight into DCIM/Camera, which needs the storage
            // permission checked in onClick. A media scan is then broadcast so the gallery picks
            // it up.
            String album = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            File mediaFile = null;

            FileOutputStream fout = null;
            try {
                mediaFile = new File(album, fileFullName + ".jpg");
                path = mediaFile.toString();
                fout = new FileOutputStream(path);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
                showToast(R.string.save_album_success);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.save_album_failed);
            } finally {
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Asks the media scanner to index the new file so it shows in the gallery.
            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri picUri = Uri.fromFile(mediaFile);
            mediaScanIntent.setData(picUri);
            context.sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * 根据View生成图片
     */
    public Bitmap createViewBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bmp;
    }

    /**
     * A title or gravity of -1 and empty content are left out of the arguments, so the dialog uses
     * its own defaults; e.g. toggleSaveQrHelpDialog passes gravity -1 and sends only TITLE and
     * MESSAGE.
     */
    public void showBottomMenuDialog(int title, String content, DeviceBottomMenuDialog dialog, int gravity,FragmentActivity fragmentActivity){
        Bundle bundle = new Bundle();
        if (title != -1) {
            bundle.putInt("TITLE", title);
        }
        if (!TextUtils.isEmpty(content)){
            bundle.putString("MESSAGE", content);
        }
        if (gravity!=-1){
            bundle.putInt("MESSAGE_GRAVITY", gravity);
        }
        dialog.setArguments(bundle);
        // Lets a tap outside the dialog close it.
        dialog.setCanceledOnTouchOutside2(true);
        dialog.show(fragmentActivity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    /**
     * The invalid-SN banner and the save option are mutually exclusive: showing one always hides
     * the other.
     */
    public void setSnInvalidVisible(boolean visible) {
        if (visible) {
            rl_sn_invalid_info.setVisibility(View.VISIBLE);
            device_save_option.setVisibility(View.GONE);
        } else {
            rl_sn_invalid_info.setVisibility(View.GONE);
            device_save_option.setVisibility(View.VISIBLE);
        }
    }

    public void toggleModifySnDialog(boolean show) {
        if (show) {
            // A new dialog is built on every show; confirming writes the new SN into the SN field
            // and into DeviceAddHelper's input SN, which the next button later reads from the
            // field and clears.
            modifySnDialog = new ModfySnDialog(new ModfySnDialog.ModifySnCallback() {
                @Override
                public void cancel() {
                    modifySnDialog.dismissAllowingStateLoss();
                }

                @Override
                public void onConfirm(int NId, String newSn) {
                    tv_sn.setText(newSn);
                    modifySnDialog.dismissAllowingStateLoss();
                    DeviceAddHelper.setInputSn(newSn);
                }
            }, R.string.device_add_info, R.string.device_modify_sn_content);
            modifySnDialog.show(getChildFragmentManager(), "UploadDeviceLogDialog");
        } else {
            // The hide path relies on a dialog created by an earlier show.
            modifySnDialog.dismissAllowingStateLoss();
        }
    }

    public void startLocationConfig() {
        AddFlowNavigator.showLocationConfig(this);
    }

    public void toggleSaveQrHelpDialog(boolean show) {
        if (show) {
            // A new bottom dialog is built on every show, and its complete button only dismisses
            // it.
            bottomMenuDialog = new DeviceBottomMenuDialog();
            bottomMenuDialog.setOnCompleteClickListener(new DeviceBottomMenuDialog.OnCompleteClickListener() {
                @Override
                public void onClick() {
                    bottomMenuDialog.dismissAllowingStateLoss();
                }
            });
            showBottomMenuDialog(R.string.device_add_save_qr_question_tip_title, getResources().getString(R.string.device_add_save_qr_question_tip_content), bottomMenuDialog, -1, getActivity());
        } else {
            bottomMenuDialog.dismiss();
        }
    }

    public void refreshSaveContent() {
        // Parses the raw scan result for a safety code; if there is no scan result or parsing
        // yields nothing, the safety-code views keep their previous state.
        DeviceSnInfo deviceSnInfo = null;
        if (DeviceAddHelper.getScanResult() != null) {
            deviceSnInfo = SafetyCodeFactory.parse(DeviceAddHelper.getScanResult());
        }
        if (deviceSnInfo != null) {
            // The safety-code label is hidden when the code is empty, leaving only the (empty)
            // value text.
            if (TextUtils.isEmpty(deviceSnInfo.getSafetyCode())) {
                tv_tip_safety_code.setVisibility(View.GONE);
            } else {
                tv_tip_safety_code.setVisibility(View.VISIBLE);
            }
            tv_safety_code.setText(deviceSnInfo.getSafetyCode());
        }
        tv_module_save_tv.setText(tv_module.getText().toString().trim());
        // Adds an "S/N " prefix for the exported card, e.g. a field reading ABC becomes "S/N ABC".
        tv_sn_save_tv.setText("S/N " + tv_sn.getText().toString().trim());
        // Shares the current drawables, so the export card matches whatever QR code and device
        // image are on screen at this moment.
        iv_device_code_save.setImageDrawable(iv_device_code.getDrawable());
        iv_device_save.setImageDrawable(iv_device.getDrawable());
    }

    @Override
    public void checkAddBoxTip() {
        if (!PreferenceHelper.getInstance(getActivity()).getBoolean("show_add_box_tip")) {
            AddBoxTipDialog addBoxTipDialog = new AddBoxTipDialog();
            addBoxTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    goNext();
                }
            });
            addBoxTipDialog.show(getActivity().getSupportFragmentManager(), AddBoxTipDialog.class.getName());
        } else {
            goNext();
        }
    }

    @Override
    public void bindDevice(boolean online) {
        // The elapsed time covers only the synchronous navigation calls below.
        long startTime = System.currentTimeMillis();
        if (online) {
            startOnlineBind();
        } else {
            dispatchPageNavigation();
        }
        if (deviceAddInfo != null) {
            // Reported after navigation so the current config mode reflects whatever the chosen
            // branch just set.
            DeviceAddHelper.reportApiEvent(true, "", "deviceBind",
                    "",
                    "deviceBind",
                    String.valueOf(System.currentTimeMillis() - startTime),
                    deviceAddInfo.getDeviceSn(), deviceAddInfo.getDeviceModel(), DeviceAddManager.getInstance().getDeviceInfo().getCurConfigMode(), 14);
        }
    }

    @Override
    public void startWifiBind() {
        AddFlowNavigator.showWifiBind(this);
    }

    @Override
    public void goNext() {
        // Continues to the cloud-connect page.
        AddFlowNavigator.showCloudConnect(this);
    }

    public void startWifiConfig(boolean isReconfig) {
        AddFlowNavigator.showWifiConfig(this, isReconfig);
    }

    public void startApConfig(boolean isReconfig) {
        AddFlowNavigator.showApConfig(this, isReconfig);
    }

    public void startNbiotConfig() {
        AddFlowNavigator.showNbiotConfig(this);
    }

    @Override
    public void openScanner() {
        // Opens the scanner with request code 1001.
        AddFlowNavigator.showScanner(this, 1001);
    }

    public void goSoftApResult(DEVICE_NET_INFO_EX deviceNetInfo) {
        AddFlowNavigator.showSoftApResult(this, deviceNetInfo);
    }

    /**
     * Online path: marks the add type ONLINE and clears the current config mode, then goes to
     * cloud connect if login can be skipped, or to device login otherwise.
     */
    private void startOnlineBind() {
        //设备登录
        deviceAddInfo.setCurDeviceAddType(DeviceAddInfo.DeviceAddType.ONLINE);
        deviceAddInfo.setCurConfigMode("");
        if (DeviceAddHelper.isSkipLogin(deviceAddInfo)) {
            AddFlowNavigator.showCloudConnect(this);
        } else {
            AddFlowNavigator.showDevLogin(this);
        }
    }

    /**
     * Picks the first image key present in a fixed order (WiFi finish, SoftAP result, Location
     * finish, Accessory finish, Bluetooth result), so a map holding both the SoftAP and Bluetooth
     * keys uses the SoftAP image; it returns early when there is no introduction info or image
     * map.
     */
    private void loadDeviceImage() {
        DeviceIntroductionInfo deviceIntroductionInfo = deviceAddInfo.getDevIntroductionInfo();
        if (deviceIntroductionInfo == null || deviceIntroductionInfo.getImageInfos() == null) {
            return;
        }

        HashMap<String, String> imageInfos = deviceIntroductionInfo.getImageInfos();
        String imageUrl = "";
        if (imageInfos.containsKey("WifiModeFinishDeviceImage")) {
            imageUrl = imageInfos.get("WifiModeFinishDeviceImage");
        } else if (imageInfos.containsKey("SoftAPModeResultPromptImage")) {
            imageUrl = imageInfos.get("SoftAPModeResultPromptImage");
        } else if (imageInfos.containsKey("LocationModeFinishDeviceImage")) {
            imageUrl = imageInfos.get("LocationModeFinishDeviceImage");
        } else if (imageInfos.containsKey("AccessoryModeFinishDeviceImage")) {
            imageUrl = imageInfos.get("AccessoryModeFinishDeviceImage");
        } else if (imageInfos.containsKey("BluetoothModeResultPromptImage")) {
            imageUrl = imageInfos.get("BluetoothModeResultPromptImage");
        }
        // Loaded through Universal Image Loader with the shared device-image options.
        ImageLoader.getInstance().displayImage(imageUrl, iv_device, ImageOptionsHelper.getDeviceImageOptions());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored context is used by the watch-video intent and the storage permission check.
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tip_module_img) {
            AddFlowNavigator.showDeviceTypeSelect(this, true);
        } else if (v.getId() == R.id.tip_sn_edit_img) {
            // Shows a new SN dialog when none exists, it isn't showing, or it is being removed;
            // otherwise the tap dismisses the open one.
            toggleModifySnDialog(modifySnDialog == null || modifySnDialog == null || modifySnDialog.getDialog() == null || !modifySnDialog.getDialog().isShowing() || modifySnDialog.isRemoving());
        } else if (v.getId() == R.id.save_qr_card) {
            // Without storage permission the save runs from the grant callback, and the return
            // stops it from also running now; with permission it runs directly.
            if (!PermissionManager.hasStoragePermission(mContext)) {
                permissionRequester.requestPermissions(PermissionManager.getStoragePermissions(), new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        refreshSaveContent();
                        saveBitmapToAlbum(getActivity(), createViewBitmap(rl_device_info_export), deviceAddInfo.getDeviceSn());
                    }
                });
                return;
            }
            // Refreshes the export card first so the captured bitmap holds the current model, SN
            // and image; the file is named after the device SN.
            refreshSaveContent();
            saveBitmapToAlbum(getActivity(), createViewBitmap(rl_device_info_export), deviceAddInfo.getDeviceSn());
        } else if (v.getId() == R.id.tip_help_img) {
            // Same show-or-dismiss test as the SN dialog, applied to the save-QR help sheet.
            toggleSaveQrHelpDialog(bottomMenuDialog == null || bottomMenuDialog == null || bottomMenuDialog.getDialog() == null || !bottomMenuDialog.getDialog().isShowing() || bottomMenuDialog.isRemoving());
        } else if (v.getId() == R.id.iv_tip_clear_iv) {
            // The clear icon hides the invalid-SN banner and brings back the save option.
            setSnInvalidVisible(false);
        }
    }
}
