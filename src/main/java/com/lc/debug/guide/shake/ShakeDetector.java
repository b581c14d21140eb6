/*
 * Detects a shake from accelerometer readings, and on the first shake after start() it vibrates
 * and opens a debug screen through ARouter. start() resets the one-shot flag and registers this
 * listener with the activity's SensorManager, and stop() unregisters it. onSensorChanged takes at
 * most one reading per 50 ms, compares it with the previous accepted reading and turns the change
 * into a speed score.
 */
package com.lc.debug.guide.shake;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShakeDetector implements SensorEventListener {

    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastShakeTime;
    private boolean triggered;

    private SensorManager sensorManager = null;
    /**
     * Held weakly so the detector does not keep the activity alive; start() does nothing once the
     * activity has been collected.
     */
    private WeakReference<Activity> activityRef;
    private Vibrator vibrator; // 手机震动

    public ShakeDetector(Activity activityRef) {
        // 传入用于注册传感器
        this.activityRef = new WeakReference<>(activityRef);
        vibrator = (Vibrator) activityRef.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void start() {
        triggered = false;
        Context context = this.activityRef.get();
        if (context == null) return;

        this.sensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        if (this.sensorManager == null) return;

        List<Sensor> sensorList = this.sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

        // A device without an accelerometer leaves the listener unregistered, so no shake is ever
        // reported.
        if ((sensorList == null) || (sensorList.size() <= 0)) return;

        this.sensorManager.registerListener(this,
                this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTimeMillis = System.currentTimeMillis();
        long timeInterval = currentTimeMillis - this.lastShakeTime;

        // 间隔时间
        if (timeInterval < 50) {
            return;
        }

        // Only readings that pass the 50 ms gate update the time and the last values, so each
        // interval is measured from the last accepted reading.
        this.lastShakeTime = currentTimeMillis;

        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];
        float deltaX = x - this.lastX;
        float deltaY = y - this.lastY;
        float deltaZ = z - this.lastZ;

        this.lastX = x;
        this.lastY = y;
        this.lastZ = z;

        // The change's magnitude is divided by the elapsed milliseconds and multiplied by 100, so
        // a change of 33 over 50 ms scores 66 and fires. On the first reading lastShakeTime is
        // zero, so the interval is the whole clock value and the score is near zero, even though
        // the last values start at zero.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 100;

        if (speed >= 65 && !triggered) {
            triggered = true;
            this.vibrator.vibrate(200);

            // Fires once per start, not for every sampled reading above the threshold.
            ARouter.getInstance().build("/debugTool/debugTool").navigation();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
