/*
 * Robolectric tests of ShakeDetector. Each test adds an accelerometer to the shadow sensor
 * manager, registers a detector on an activity and feeds x readings about 60 ms apart, then checks
 * the vibrator and the next started activity. The first test shows that a small change does
 * nothing, while a big one vibrates for 200 ms and opens the debug tool. The second shows that a
 * long shake opens it once, and that registering again lets it open again.
 */
package com.lc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lc.base.util.ShakeDetector;
import com.lc.debugtool.DebugToolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    @Test
    public void hardShakeVibratesAndOpensTheDebugTool() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowManager = shadowOf(sensorManager);
        Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowManager.addSensor(accelerometer);
        ShakeDetector detector = new ShakeDetector(activity);
        detector.register();

        send(shadowManager, accelerometer, 0f);
        Thread.sleep(60);
        // A step from 0 to 0.5 on x is too small to count as a shake, so the vibrator has run for
        // 0 ms.
        send(shadowManager, accelerometer, 0.5f);
        assertEquals(0, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        Thread.sleep(60);
        // A jump to 80 counts as a shake: the vibrator runs for 200 ms and the next started
        // activity is the debug tool.
        send(shadowManager, accelerometer, 80f);
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DebugToolActivity.class.getName(), opened.getComponent().getClassName());
        // Unregistering ends the detector's listening on the shadow sensor manager.
        detector.unregister();
    }

    @Test
    public void aLongShakeOpensTheDebugToolOnce() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowManager = shadowOf(sensorManager);
        Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowManager.addSensor(accelerometer);
        ShakeDetector detector = new ShakeDetector(activity);
        detector.register();

        send(shadowManager, accelerometer, 0f);
        // Three large swings in a row make one long shake.
        for (float x : new float[]{80f, 0f, 80f}) {
            Thread.sleep(60);
            send(shadowManager, accelerometer, x);
        }
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DebugToolActivity.class.getName(), opened.getComponent().getClassName());
        // No second activity is started, so the whole shake opened the debug tool only once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        detector.unregister();

        // back on the screen (resumed), a new shake opens it again
        detector.register();
        Thread.sleep(60);
        // After registering again, one more reading of 0 following the earlier swings is enough to
        // open the debug tool again.
        send(shadowManager, accelerometer, 0f);
        assertEquals(DebugToolActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        detector.unregister();
    }

    private static void send(ShadowSensorManager manager, Sensor sensor, float x) {
        // Each event carries only an x value and is stamped with the current elapsed real time in
        // nanoseconds.
        manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[]{x, 0f, 0f}).build());
    }
}
