/*
 * Scans a QR code and uses it to reset a device password through Easy4IpComponentApi. Decoded text
 * goes from handleDecodeResult to resetPassword, which checks its form and runs the reset call on
 * ThreadPool. resetPassword then parses the JSON reply and hands the outcome to showResetResult on
 * the UI thread. Success shows a dialog with the returned data, and any failure shows a toast and
 * restarts scanning. Scanning follows the lifecycle, starting in onResume and stopping with the
 * light off in onPause, and the title's right icon toggles the flashlight.
 */
package com.mm.android.mine.settings;

import android.os.Bundle;
import android.text.TextUtils;

import com.velvara.mobile.utility.audio.BeepManager;
import com.mm.android.dhqrscanner.BaseScannerView;
import com.mm.android.dhqrscanner.DHScannerView;
import com.mm.android.mine.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.ThreadPool;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdCaptureActivity extends BaseFragmentActivity implements BaseScannerView.HandleDecodeResultListener, CommonTitle.OnTitleClickListener {

    @Override
    public void onScannerError() {

    }

    /**
     * Created in initViews, and onPause and onResume use it without a null check, so onCreate must
     * have set it first.
     */
    DHScannerView scannerView;
    BeepManager beeper;
    private CommonTitle titleBar;
    private String appKey = "YOUR_APP_SIGN";

    /**
     * Holds the state last sent by toggleFlashlight and chooses the title's right icon.
     */
    boolean flashlightOn = false;

    private void initViews() {
        scannerView = (DHScannerView)findViewById(R.id.reset_device_scanview);
        scannerView.setHandleDecodeResuleListener(this);

        beeper = new BeepManager(this, false, true, R.raw.beep);
        beeper.setEnabled(true);

        titleBar.initView(R.drawable.mobile_common_title_back, R.drawable.common_nav_flashlight_close_selector, R.string.mobile_common_reset_device_pwd);
        titleBar.setOnTitleClickListener(this);
    }

    private void resetPassword(final String qrCode) {
        LogUtils.debug("33084", " resetPwdAsync call start");
        // A code is accepted only when it is non-empty, starts with PRST and is longer than 14
        // characters. Otherwise a failure toast appears and scanning restarts at once, because no
        // reply will come.
        if (!TextUtils.isEmpty(qrCode) && qrCode.startsWith("PRST") && qrCode.length() > 14) {
            showLoading();
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // This runs on the thread pool, so the UI is only touched through
                    // runOnUiThread below.
                    final String securityCode = qrCode;
                    final String newPassword = "YOUR_RESET_SECRET";
                    final String appSign = appKey;
                    final int securityCodeType = 2;
                    String rt = Easy4IpComponentApi.instance().ResetSecurityCode(securityCode, newPassword, 1, appSign, securityCodeType);
                    LogUtils.debug("33084", " resetPwdAsync call end");
                    try {
                        JSONObject jsonObject = new JSONObject(rt);
                        // Missing fields default to false and empty text, so a reply without
                        // Success counts as a failure carrying ErrorCode's value, or an empty code
                        // if that is missing too.
                        final boolean success = jsonObject.optBoolean("Success", false);
                        final String value = jsonObject.optString("Data", "");
                        final String errorCode;
                        if (success) {
                            // A fixed success code lets showResetResult test a single string for
                            // both outcomes.
                            errorCode = "success";
                        } else {
                            errorCode = jsonObject.optString("ErrorCode", "");
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showResetResult(errorCode, value);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            showToast(getString(R.string.add_devices_scan_code_failed));
            scannerView.startScan();
        }
    }

    @Override
    public void onCommonTitleClick(int position) {
        // Position 2 is the right flashlight icon and position 0 is the back icon; the icon is
        // swapped after toggling so it shows the new state.
        if(position == 2){
            toggleFlashlight();
            if(flashlightOn){
                titleBar.setIconRight(R.drawable.common_nav_flashlight_selector);
            }else{
                titleBar.setIconRight(R.drawable.common_nav_flashlight_close_selector);
            }
        }else if(position == 0){
            this.finish();
        }
    }

    public void toggleFlashlight() {
        flashlightOn = !flashlightOn;
        scannerView.setFlashlight(flashlightOn);
    }

    public void showResetResult(String errorCode, String value) {
        hideLoading();
        if ("success".equals(errorCode)) {
            String resetPwdTip = getResources().getString(R.string.me_settings_reset_pwd_tip);
            // The tip is a format string whose placeholder is filled with the Data value from the
            // reply.
            resetPwdTip = String.format(resetPwdTip, value);
            LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this);
            builder.setTitle3(resetPwdTip);
            builder.setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                @Override
                public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheckBoxChecked) {
                    dialog.dismiss();
                }
            });
            LCAlertDialog qrDialog = builder.create();
            qrDialog.show(getSupportFragmentManager(), null);
        } else {
            // E104 and E901 each get their own message, and any other code, including an empty
            // one, gets the generic scan-failed text. Scanning restarts after every failure so
            // another code can be tried.
            if ("E104".equals(errorCode)) {
                showToast(getString(R.string.me_reset_device_pwd_maximum));
            } else if ("E901".equals(errorCode)) {
                showToast(getString(R.string.me_reset_device_pwd_email_invalid));
            } else {
                showToast(getString(R.string.add_devices_scan_code_failed));
            }
            scannerView.startScan();
        }
    }

    @Override
    public void handleDecodeResult(String result, byte[] bytes, int width, int height) {
        // Empty results are ignored; any other result beeps once and is passed to resetPassword.
        if (!TextUtils.isEmpty(result)) {
            beeper.play(false);
            resetPassword(result);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_device_password_capture);
        titleBar = (CommonTitle)findViewById(R.id.reset_device_capture_title);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the case where initViews never ran.
        if(scannerView != null) {
            scannerView.release();
        }
        if(beeper != null) {
            beeper.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopScan();
        // The light is switched off together with the scan, and onResume only restarts scanning.
        scannerView.setFlashlight(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.startScan();
    }
}
