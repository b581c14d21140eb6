/*
 * A QR scanning screen that reads a device code from the camera or from a picked image, and fills
 * the shared device-log parameters in DeviceLogManager. Both sources go through onDecodeResult,
 * which needs a network connection and parses the text with SafetyCodeFactory. In soft-AP mode it
 * stores the safety code and serial and opens the soft-AP guide. Otherwise it checks the scanned
 * serial against the device id before handling the parameters. Scanning and the flash follow
 * onResume and onPause, and the scanner and beep player are released in onDestroyView and
 * onDestroy.
 */
package com.mm.android.devicelogmodule.p_devicelog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvara.mobile.utility.audio.BeepPlayer;
import com.google.zxing.Result;
import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.contract.ActivityView;
import com.mm.android.devicelogmodule.contract.ProgressView2;
import com.mm.android.devicelogmodule.base.BaseDeviceOperationFragment;
import com.mm.android.devicelogmodule.entity.DeviceLogParams;
import com.mm.android.devicelogmodule.manager.DeviceLogManager;
import com.mm.android.devicelogmodule.utils.DeviceLogUtils;
import com.mm.android.dhqrscanner.BaseScannerView;
import com.mm.android.dhqrscanner.DHScannerView;
import com.mm.android.mobilecommon.qrcode.decode.DeviceSnInfo;
import com.mm.android.mobilecommon.qrcode.decode.QrDecodeCallback;
import com.mm.android.mobilecommon.qrcode.decode.QrDecodeTask;
import com.mm.android.mobilecommon.qrcode.decode.SafetyCodeFactory;
import com.mm.android.mobilecommon.qrcode.decode.UriPathUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DeviceLogScanFragment extends BaseDeviceOperationFragment implements BaseScannerView.HandleDecodeResultListener, ActivityView, ProgressView2, View.OnClickListener {
    private DHScannerView scannerView;
    private BeepPlayer beepPlayer;
    /**
     * Keeps the user's flash choice across pauses. onPause switches the light off without clearing
     * this flag, and onResume applies the flag again.
     */
    private boolean flashOn = false;
    /**
     * Read from the "softAp" argument. It stays false when the fragment has no arguments.
     */
    private boolean softAp;
    private TextView flashButton;
    private TextView albumButton;
    private TextView nextButton;

    public static DeviceLogScanFragment newScanInstance(boolean softAp) {
        DeviceLogScanFragment deviceLogScanFragment = new DeviceLogScanFragment();
        Bundle args = new Bundle();
        args.putBoolean("softAp", softAp);
        deviceLogScanFragment.setArguments(args);
        return deviceLogScanFragment;
    }

    @Override
    protected CommonTitle createTitle(View view) {
        // No CommonTitle is used here; leaving is handled by the layout's back_btn through
        // onClick.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            softAp = getArguments().getBoolean("softAp");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_log_scan, container, false);
    }

    @Override
    protected void setupData() {
        super.setupData();
        beepPlayer = new BeepPlayer(getActivity(), false, true, R.raw.beep);
        beepPlayer.setBeepEnabled(true);
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        contentView.findViewById(R.id.back_btn).setOnClickListener(this);
        scannerView = (DHScannerView) contentView.findViewById(R.id.dh_scanview);
        scannerView.setHandleDecodeResuleListener(this);
        nextButton = (TextView) contentView.findViewById(R.id.next_btn);
        flashButton = (TextView) contentView.findViewById(R.id.btn_flash);
        flashButton.setOnClickListener(this);
        albumButton = (TextView) contentView.findViewById(R.id.album_btn);
        albumButton.setOnClickListener(this);
        // In soft-AP mode the next button is neither made visible here nor given a click listener.
        if (!softAp) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setOnClickListener(this);
        }
    }

    public void toggleFlash() {
        flashOn = !flashOn;
        scannerView.setFlashEnabled(flashOn);
        Drawable drawable = getResources().getDrawable(
                flashOn ? R.drawable.adddevice_icon_falshlight_h : R.drawable.adddevice_icon_falshlight_n);
        // setCompoundDrawables draws the icon using its bounds. Without setBounds the icon would
        // have zero size, unlike with setCompoundDrawablesWithIntrinsicBounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        flashButton.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onScanCancelled() {
    }

    @Override
    public void onScanMessage(String info) {
        showToastMessage(info);
        // Scanning restarts after each message so that another code can be read.
        scannerView.startScan();
    }

    @Override
    public void onScanError(int message) {
        showToast(message);
        scannerView.startScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopScan();
        scannerView.setFlashEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.startScan();
        scannerView.setFlashEnabled(flashOn);
    }

    @Override
    public void onDecodeResult(String content, byte[] rawContent, int width, int height) {
        // Results that arrive while isFragmentActive() is false are dropped without a beep or a
        // restart.
        if (isFragmentActive()) {
            if (!NetworkUtils.isNetworkAvailable()) {
                beepPlayer.play(false);
                onScanError(R.string.mobile_common_network_exception);
                scannerView.startScan();
            } else if (TextUtils.isEmpty(content)) {
                // Empty content just resumes scanning, with no sound and no message.
                scannerView.startScan();
            } else {
                beepPlayer.play(false);
                // Surrounding whitespace is trimmed before parsing, so a padded code still parses
                // the same way.
                DeviceSnInfo snInfo = SafetyCodeFactory.parse(content.trim());
                if (softAp) {
                    // The soft-AP path stores the safety code and serial without comparing them,
                    // and returns before the mismatch check below.
                    DeviceLogManager.getInstance().initDeviceLogParams(snInfo.getSafetyCode());
                    DeviceLogManager.getInstance().setDeviceSn(snInfo.getDeviceSn());
                    DeviceLogUtils.showSoftApGuild(this);
                    return;
                }
                DeviceLogParams logParams = DeviceLogManager.getInstance().initDeviceLogParams(snInfo.getSafetyCode());
                // The comparison trims the scanned serial and ignores case. For example, " abc123"
                // matches a device id of "ABC123".
                if (!snInfo.getDeviceSn().trim().equalsIgnoreCase(logParams.getDeviceId())) {
                    onScanError(R.string.me_tools_device_sn_mismatch_tip);
                } else {
                    handleDeviceLogParams(logParams);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 is the request code used for the album picker in onClick. Other requests, and picks
        // that are cancelled, are ignored.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            new QrDecodeTask(UriPathUtils.getPath(getActivity(), data.getData()), new QrDecodeCallback() {
                
                @Override
                public void onSuccess(Result result) {
                    // The decoded text of the picked image goes through onDecodeResult with null
                    // raw bytes and zero size. Images therefore face the same network, emptiness
                    // and serial checks as camera scans.
                    onDecodeResult(result.getText(), null, 0, 0);
                }
                
                @Override
                public void onFailure() {
                    showToast(R.string.device_add_scan_error);
                }
            }).run();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_flash == id) {
            toggleFlash();
        } else if (R.id.next_btn == id) {
            // When DeviceLogUtils.isLowBitSet returns true for the stored init status, the
            // device-init page opens. Otherwise the login page opens.
            if (DeviceLogUtils.isLowBitSet(DeviceLogManager.getInstance().getDeviceLogParams().getDeviceInitStatus())) {
                DeviceLogUtils.showDeviceInit(this);
            } else {
                DeviceLogUtils.showDeviceLogin(this);
            }
        } else if (R.id.back_btn == id) {
            onBackPressed();
        } else if (R.id.album_btn == id) {
            // The picked image is decoded in onActivityResult (request code 10)
            Intent intent = new Intent();
            intent.setAction("android.intent.action.PICK");
            intent.setType("image/*");
            startActivityForResult(intent, 10);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        scannerView.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens without setupData ever having created the
        // player.
        if (beepPlayer != null) {
            beepPlayer.release();
        }
    }
}
