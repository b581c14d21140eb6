/*
 * A dialog-style window that offers to reconnect to the lock whose MAC comes in the launching
 * intent. The reconnect button runs checkBluetoothAndConnect, which may ask to turn Bluetooth on
 * or open location settings; onActivityResult picks up each answer and tries again. When both are
 * on, connectBle starts a BleConnectManager connection with this activity as listener, swaps the
 * hint panel for the status panel, and starts a countdown. Success comes as a
 * reconnectionBleSuccess event, which closes the window. Failure comes through onConnectError,
 * which routes by the top activity. The cancel button returns to BleLockDetailActivity.
 */
package com.mm.android.blelockmodule.p_dialogActivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mm.android.blelockmodule.BleLockDetailActivity;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.event.BleActionEvent;
import com.mm.android.blelockmodule.lockcontrol.BleConnectManager;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;

public class ReconnectionBleActivity extends BaseFragmentActivity implements BleConnectManager.BleConnectListener {

    /**
     * Read once in onCreate. It is used for the connect call, the error event bundles and the
     * cancel intent.
     */
    private String macAddress;

    private TextView statusSoundsText;

    /**
     * Held so that onDestroy can cancel it and no tick writes to this window after it is gone.
     */
    private CountDownTimer countDownTimer;

    private void startCountdown(){
        // 16 s with 1 s ticks. The label shows the whole seconds left (15, 14, …) and is cleared
        // at the end. The timer is kept, so each connect replaces the running one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(16000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                statusSoundsText.setText(getString(R.string.ble_lock_connecting_sounds,String.valueOf(millisUntilFinished/1000)));
            }

            @Override
            public void onFinish() {
                statusSoundsText.setText("");
            }
        }.start();
    }

    /**
     * 检验蓝牙开关是否开启
     */
    private boolean checkBluetoothAndConnect(){
        //检测手机蓝牙是否打开
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing adapter takes the same path as Bluetooth being off, so the enable request is
        // also sent on a device without Bluetooth.
        BluetoothAdapter bleAdapter = bluetoothManager.getAdapter();
        // If Bluetooth is off, this asks to enable it and returns false. The answer comes back as
        // request 1002, which runs this method again when the user agrees.
        if (bleAdapter == null || !bleAdapter.isEnabled()){
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1002);
            return false;
        }else if (checkLocationAndConnect()) {
            // When Bluetooth is on, the connection starts only after location is checked. The
            // return value reflects whether GPS is on.
            connectBle();
            return true;
        }
        // Reached when location is off; by then checkLocationAndConnect has already shown the
        // settings dialog.
        return false;
    }


    private void connectBle(){
        // Passing this activity as the listener is what routes failures to onConnectError below.
        BleConnectManager.getInstance(context).connect(macAddress, this);

        // The status panel replaces the reconnect hint while the connection is in progress.
        findViewById(R.id.connect_status_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.reconnection_hint_ll).setVisibility(View.GONE);
        startCountdown();
    }


    /**
     * 跳转打开Location设置
     */
    private void showLocationSettingDialog() {
        new LCAlertDialog.Builder(this).setTitleRes(R.string.ble_lock_add_device_goto_open_location_source_setting)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog t, int id, boolean isChecked) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 1001);
                        t.dismiss();
                    }
                })
                .create().show(getSupportFragmentManager(), null);
    }

    /**
     * 位置信息(GPS)未打开时提示去设置
     */
    private boolean checkLocationAndConnect() {
        // Only the GPS provider counts; network-based location alone does not pass this check.
        if (isGpsEnabled()) {
            return true;
        }
        showLocationSettingDialog();
        return false;
    }

    @Override
    public void onConnectError(int errorCode) {
        // The simple class name of the top activity picks where the error is routed.
        Class clazz = com.blankj.utilcode.util.ActivityUtils.getTopActivity().getClass();
        String activityName = clazz.getSimpleName();
        Bundle bundle = new Bundle();
        bundle.putString("ble_mac_address", macAddress);
        // On the main or detail page, the failure goes to that page as reconnectionBleMainPage,
        // with the MAC in the bundle.
        if (activityName.equals("LockMainActivity") || activityName.equals("BleLockDetailActivity")){
            EventBus.getDefault().post(new BleActionEvent(BleActionEvent.reconnectionBleMainPage, bundle));
        } else{
            // If this dialog is itself on top, it is finished before the event is posted, so
            // another window can take its place.
            if (activityName.equals("ReconnectionBleActivity")){
                com.blankj.utilcode.util.ActivityUtils.getTopActivity().finish();
            }
            // Power status 0 asks for the reconnect window again. Any other value adds error type
            // 1 and asks for the power-quit window instead.
            if (ProviderLocator.getBleLockCacheManager().getBlePowerStatus() == 0){
                EventBus.getDefault().post(new BleActionEvent(BleActionEvent.reconnectionBleOtherPage, bundle));
            }else {
                bundle.putInt("ble_error_type", 1);
                EventBus.getDefault().post(new BleActionEvent(BleActionEvent.quitBlePowerPage, bundle));
            }
        }
    }

    public boolean isGpsEnabled() {
        LocationManager lm = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // The result code is not checked; the GPS state is read again directly. If it is
                // still off, the settings dialog is shown again.
                if (checkLocationAndConnect()) {
                    connectBle();
                }
                break;
            case 1002:
                // If the user declines, nothing happens and the hint panel stays, so the reconnect
                // button can be pressed again.
                if (resultCode == RESULT_OK) {
                    checkBluetoothAndConnect();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        macAddress = getIntent().getStringExtra("intent_ble_reconnection_mac_address");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The same placement as the power-quit dialog: raised by density × 100 / 3 pixels, half
        // the screen wide.
        lp.y = (int) -(ScreenUtils.getDensity(ReconnectionBleActivity.this)*100/3.0f);
        getWindow().setAttributes(lp);
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
        getWindow().setLayout(d.widthPixels /2, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.activity_main_reconnection_ble_dialog);
        setFinishOnTouchOutside(false);
        TextView cancelBtn = findViewById(R.id.tv_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReconnectionBleActivity.this, BleLockDetailActivity.class);
                intent.putExtra("DEVICE_MAC", macAddress);
                // This window is not finished here. It relies on CLEAR_TOP to remove it when it
                // sits above an existing detail page in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
                startActivity(intent);
            }
        });
        TextView reconnection = findViewById(R.id.tv_reconnection_btn);
        reconnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press may start a new connect; startCountdown replaces any countdown
                // already running.
                checkBluetoothAndConnect();
            }
        });
        statusSoundsText = (TextView) findViewById(R.id.connect_status_sounds_tv);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy, so no tick runs on a destroyed window.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        if( event instanceof BleActionEvent) {
            String action = event.getCode();
            // Other BleActionEvent codes are ignored here.
            if( BleActionEvent.reconnectionBleSuccess.equals(action) ) {
                finish();
            }

        }
    }
}
