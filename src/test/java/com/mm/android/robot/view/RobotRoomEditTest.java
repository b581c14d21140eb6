package com.mm.android.robot.view;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.api.GetMapFile;
import com.mm.android.robot.R;
import com.mm.android.robot.map.MapView2;
import com.mm.android.robot.widget.MapNameDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import core.global.context.env.AppContextProvider;

/**
 * ROBOT-5: a room tapped on the room editor and renamed there has its new name in the robot's area
 * file at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotRoomEditTest {
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        com.blankj.utilcode.util.SPUtils.getInstance().put("robot_first_setting_auto", false);
    }

    @After
    public void stop() throws Exception {
        server.stop();
        resetClickGuard();
    }

    @Test
    public void aRenamedRoomIsKeptByTheRobot() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomEditActivity.class)
                .putExtra("device_id", "8R0000RBT0001").putExtra("product_id", "m7hjks0l6u8sgwj0");
        RoomEditActivity page = Robolectric.buildActivity(RoomEditActivity.class, intent).setup().get();
        ViewGroup mapBox = page.findViewById(R.id.layout_map_view);
        waitFor(() -> mapBox.getChildCount() > 0 && ((MapView2) mapBox.getChildAt(0)).getMap() != null);
        View map = mapBox.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));

        resetClickGuard();
        page.findViewById(R.id.ll_room_rename).performClick();
        MapNameDialog dialog = (MapNameDialog) ShadowDialog.getLatestDialog();
        EditText name = find(dialog.getWindow().getDecorView(), EditText.class);
        name.setText("Kitchen");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> areaFile().contains("Kitchen"));
    }

    /** The robot's area file as the stand-in hands it out. */
    private static String areaFile() {
        try {
            List<GetMapFile.Response.FileUrlResponseData> files = ProviderLocator.getSaasProvider()
                    .getMapFileUrls("m7hjks0l6u8sgwj0", "8R0000RBT0001", Collections.singletonList("50400"), 5000);
            return new String(Files.readAllBytes(Paths.get(new URI(files.get(0).downloadUrl))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void resetClickGuard() throws Exception {
        java.lang.reflect.Field last = com.mm.android.mobilecommon.utils.ScreenUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
