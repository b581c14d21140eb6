/*
 * Watches the accelerometer and opens the debug tool route once a shake is fast enough. register
 * gets the sensor service and subscribes at game rate when an accelerometer exists.
 * onSensorChanged samples at most every 50 ms, measures the change in acceleration since the last
 * sample, and on the first fast change vibrates and navigates. Calling register again re-arms the
 * trigger.
 */
package com.lc.base.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

/**
 * 摇一摇
 */
public class ShakeDetector implements SensorEventListener {
    private Activity activity;
    private SensorManager sensorManager;
    private Vibrator vibrator;
    /**
     * Zero until the first event, so that event's interval is huge, its speed near zero, and it
     * only seeds lastX, lastY and lastZ.
     */
    private long lastShakeTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    private boolean triggered;

    public ShakeDetector(Activity activity) {
        this.activity = activity;
        this.sensorManager = null;
        this.vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void register() {
        triggered = false;
        sensorManager = (SensorManager) activity.getSystemService(
                Context.SENSOR_SERVICE);

        if (sensorManager != null) {
            List<android.hardware.Sensor> sensors = sensorManager.getSensorList(android.hardware.Sensor.TYPE_ACCELEROMETER);
            if (sensors != null && sensors.size() > 0) {
                sensorManager.registerListener(this,
                        sensorManager
                                .getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        long t1 = System.currentTimeMillis();
        long time = t1 - this.lastShakeTime;
        // Events closer than 50 ms to the last accepted one are dropped without updating the
        // stored values.
        if (time < 50)
            return;
        this.lastShakeTime = t1;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - this.lastX;
        float deltaY = y - this.lastY;
        float deltaZ = z - this.lastZ;
        this.lastX = x;
        this.lastY = y;
        this.lastZ = z;

        // 摇动速度超过阈值时打开调试工具
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / time * 100.0;
        // Worked example: a change of magnitude 40 over 50 ms gives 40 / 50 * 100 = 80, which
        // passes 65; over 100 ms the same change gives 40, which does not.
        if (speed >= 65.0 && !triggered) {
            triggered = true;
            this.vibrator.vibrate(200L);
            // The vibration runs first, then this call, once per registration.
            ARouter.getInstance().build("/debugTool/debugTool").navigation();
        }
    }

}
