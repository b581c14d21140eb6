package com.mm.android.lc.ipDevice.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.company.NetSDK.INetSDK;
import com.mm.android.lc.ipDevice.R;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.download.DownloadTask;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.download.worker.ProcessDownloadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import core.global.context.env.AppContextProvider;

/**
 * IPDEV-5: the records on a logged-in LAN device's SD card for a day (stubs/device/lan-devices.json), as the
 * record time line opens them, are listed, and a selected one is downloaded over the LAN into the download list.
 */
@RunWith(RobolectricTestRunner.class)
public class IPRecordManagerActivityTest {
    private ActivityController<IPRecordManagerActivity> controller;
    private long login;

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        INetSDK.Logout(login);
        // the download list and queue are left as they were found
        ProcessDownloadManager.getInstance(RuntimeEnvironment.getApplication()).removeTasksByType(RecordInfo.RecordType.DeviceLocal);
        for (DownloadTask task : DownloadManager.getInstance().loadAll()) {
            if (task.isIpRecord()) {
                DownloadManager.getInstance().delete(task);
            }
        }
        java.lang.reflect.Field last = com.mm.android.mobilecommon.utils.ScreenUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @Test
    public void theDaysRecordsAreListedAndOneIsQueuedForDownload() throws Exception {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        login = INetSDK.LoginEx2("127.0.0.1", 37777, "admin", "admin123", 0, null, null, 0);
        assertNotEquals(0, login);
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.DECEMBER, 14, 9, 0, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IPRecordManagerActivity.class)
                .putExtra("DEVICE_SNCODE", "4K0000AAA0001").putExtra("CHANNEL_INDEX", "0")
                .putExtra("netsdk_login_handle", login).putExtra("netsdk_login_device_username", "admin")
                .putExtra("netsdk_login_device_password", "admin123").putExtra("calendar", day);
        controller = Robolectric.buildActivity(IPRecordManagerActivity.class, intent).setup();
        IPRecordManagerActivity activity = controller.get();
        IPDeviceRecordListFragment list = (IPDeviceRecordListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        waitFor(() -> list.recordAdapter.getRecordCount() == 2);
        List<RecordInfo> records = list.recordAdapter.getRecords();
        assertTrue(records.get(0).isIpRecord());

        // the phone is on the device's Wi-Fi, so the download starts without the cellular question
        android.net.ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        list.onTitleAction(3);
        list.recordAdapter.toggleSelected(1);
        activity.findViewById(R.id.ll_video_record_down_load).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the device sends the record over the LAN into the download list's file
        DownloadTask[] task = new DownloadTask[1];
        waitFor(() -> {
            for (DownloadTask t : DownloadManager.getInstance().loadAll()) {
                task[0] = t.equalsById(records.get(1).getStringId()) ? t : task[0];
            }
            return task[0] != null && task[0].getState() == 1;
        });
        assertTrue(new String(Files.readAllBytes(new File(task[0].getmFilePath()).toPath())).startsWith("/mnt/sd/2026-12-14/001/dav/12/12.30.00"));
    }
}
