/*
 * Runs four single-value setting pages through one pickAndReopen path, against a
 * CloudStandInServer loaded from stubs/cloud/cloud-data.json. start launches the server,
 * initialises ARouter and the app context, and points the SaaS DeviceApi at the server's local
 * port with an account and a hashed password. Each test opens a page and checks its first value,
 * then picks a new one on the bottom wheel and confirms. Finally it reopens the page and expects
 * the picked value to be shown again. The all helper walks the view tree and backs find and texts;
 * waitFor polls texts while idling the main looper.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.global.context.env.AppContextProvider;

/**
 * The one-value setting pages against the cloud stand-in: each shows the device's value, a value
 * picked on the wheel is set there and shown when the page opens again (DEV-67 date format, DEV-38
 * alarm duration, DEV-16 away delay, DEV-37 volume).
 */
@RunWith(RobolectricTestRunner.class)
public class SingleConfigActivityTest {
    /**
     * Made anew in start for each test and stopped in stop.
     */
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // start is given port 0 and returns the port it actually bound, which the API is then
        // pointed at.
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The password is sent as the lowercase SHA-256 hex of its text, built by sha256 below.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theDateFormatIsReadPickedAndShownAgain() throws Exception {
        pickAndReopen(TimeFormatActivity.class, "YYYY-MM-DD", "MM-DD-YYYY");
    }

    @Test
    public void theAlarmDurationIsReadPickedAndShownAgain() throws Exception {
        pickAndReopen(AlarmDurationConfigActivity.class, "30s", "60s");
    }

    @Test
    public void theAwayDelayIsReadPickedAndShownAgain() throws Exception {
        pickAndReopen(AwayDelayedTimeConfigActivity.class, "0S", "60S");
    }

    @Test
    public void theDeviceVolumeIsReadPickedAndShownAgain() throws Exception {
        pickAndReopen(VolumeConfigActivity.class, "60", "80");
    }

    /** Opens the page, checks it shows first, picks the wheel entry showing picked, and opens it again. */
    private static void pickAndReopen(Class<? extends BaseSingleConfigActivity> page, String first, String picked) throws Exception {
        BaseSingleConfigActivity activity = open(page, first);
        View item = activity.findViewById(R.id.single_config_item);
        // The list of texts is the failure message, so a wrong value shows everything the row
        // displayed.
        assertTrue(texts(item).toString(), texts(item).contains(first));

        item.performClick();
        // Idling the main looper commits the picker fragment, so it can be found by its
        // "BaseSingleConfigActivity" tag.
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BaseSingleConfigActivity");
        View sheet = picker.getView();
        NumberPicker wheel = find(sheet, NumberPicker.class);
        // The wheel shows values without a trailing s, S or %, so the regex strips one such end
        // character: "60s" and "60S" become "60", while "MM-DD-YYYY" and "80" stay as they are.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(picked.replaceAll("[sS%]$", "")));
        // Every TextView whose text equals the confirm label is clicked; there is no break, so
        // more than one match would each be clicked.
        for (View v : all(sheet)) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(activity.getString(R.string.common_confirm))) {
                v.performClick();
            }
        }
        // This wait asserts nothing itself; it only gives the save time to show, and the check on
        // the reopened page decides the test.
        waitFor(item, picked);

        // open waits again for the picked value, this time on a new page that must read it back
        // from the server.
        View again = open(page, picked).findViewById(R.id.single_config_item);
        assertTrue(texts(again).toString(), texts(again).contains(picked));
    }

    private static BaseSingleConfigActivity open(Class<? extends BaseSingleConfigActivity> page, String shown) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        // Every page is opened for the same device id, passed under the "device_id" key.
        intent.putExtra("device_id", "4K0000AAA0001");
        BaseSingleConfigActivity activity = Robolectric.buildActivity(page, intent).setup().get();
        waitFor(activity.findViewById(R.id.single_config_item), shown);
        return activity;
    }

    private static void waitFor(View view, String part) throws InterruptedException {
        // Up to 200 tries of 50 ms, about 10 seconds. The match is a substring of the list's
        // printed form, so "[Alarm, 30s]" contains "30s".
        for (int i = 0; i < 200 && !texts(view).toString().contains(part); i++) {
            Thread.sleep(50);
            // Idling after each sleep runs the results posted to the main looper, which update the
            // shown text.
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Collects the views depth-first, root first, so find returns the first match in tree order.
     */
    private static List<View> all(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static <T> T find(View root, Class<T> type) {
        for (View v : all(root)) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        // Throws AssertionError rather than returning null, so a missing view fails the test with
        // the type's name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (View v : all(root)) {
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Masking turns the signed byte into 0 to 255, so byte -1 becomes 255 and prints as
            // "ff"; "%02x" pads to two digits, giving 64 hex characters for SHA-256.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
