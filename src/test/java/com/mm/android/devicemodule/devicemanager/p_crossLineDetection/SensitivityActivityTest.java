/*
 * Checks the sensitivity page: before each test the static click time in ScreenUtils is reset by
 * reflection and the device is started. One test reaches the page the way the cross-line page's
 * motion sensitivity row does and checks the five levels, the selected one and the last label. It
 * then picks a level and saves, expecting RESULT_OK with that level. The other test opens the page
 * directly with level -1 and expects the failure view instead of the list, with the page still
 * open. item() lays out the recycler at a fixed size so that view holders exist.
 */
package com.mm.android.devicemodule.devicemanager.p_crossLineDetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The cross-line page's motion sensitivity row opens the sensitivity page, which lists the
 * channel's levels with the one the device reports marked; a picked level is set on the device and
 * handed back, and an unknown level shows the failure view.
 */
@RunWith(RobolectricTestRunner.class)
public class SensitivityActivityTest {
    private final StandInDevice device = new StandInDevice();

    @Before
    public void start() throws Exception {
        // lastClickTime is static and outlives each test. Setting it to 0 keeps an earlier test's
        // clicks from affecting the first clicks here.
        java.lang.reflect.Field last = com.mm.android.mobilecommon.utils.ScreenUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void aPickedLevelIsSetAndHandedBack() throws Exception {
        SensitivityActivity<?> page = fromTheCrossLinePage();
        // A visible list means the page recognised the level it was given.
        assertEquals(View.VISIBLE, page.findViewById(R.id.parent_layout).getVisibility());
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());
        // Picking position 3 below returns level 4, so a position maps to its level plus one, and
        // the selected position 2 stands for level 3.
        assertTrue(item(list, 2).findViewById(R.id.device_manager_sensitivity_bt).isSelected());
        assertEquals("5(MAX)", ((TextView) item(list, 4).findViewById(R.id.device_manager_sensitivity_tv)).getText().toString());

        // This clicks the level's button, then title view 2 to save.
        item(list, 3).findViewById(R.id.device_manager_sensitivity_bt).performClick();
        ((CommonTitle) page.findViewById(R.id.title)).getTitleView(2).performClick();
        // Polling for isFinishing covers setting the level on the device.
        assertTrue(StandInDevice.waitFor(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The -1 default makes a missing extra fail the check instead of passing as zero.
        assertEquals(4, shadowOf(page).getResultIntent().getIntExtra("DETECTION_SENSITIVITY_LEVEL", -1));
    }

    @Test
    public void anUnknownLevelShowsTheFailureView() {
        // A level of -1 matches none of the listed levels.
        SensitivityActivity<?> page = open(-1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.get_failed_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.parent_layout).getVisibility());
        // The page stays open on the failure view instead of closing.
        assertFalse(page.isFinishing());
    }

    /** The motion sensitivity row of the cross-line page, once the page has read the device. */
    private static SensitivityActivity<?> fromTheCrossLinePage() throws Exception {
        // The camera is marked PaaS before the cross-line page opens, as in the cross-line tests.
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        camera.setAccessType("PaaS");
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrossLineDetectionActivity.class)
                .putExtra("device_id", StandInDevice.DEVICE_ID).putExtra("channel_id", "0");
        CrossLineDetectionActivity crossLine = Robolectric.buildActivity(CrossLineDetectionActivity.class, intent).setup().get();
        // This waits for the cloud replies the page triggered, so the row's click acts on a page
        // that has read the device.
        assertTrue(StandInDevice.waitForCloudAnswers());
        crossLine.findViewById(R.id.intrusion_detection_motion_sensitivity_switch).performClick();
        // The row starts the sensitivity page for a result. That recorded intent, with its extras,
        // builds the page.
        SensitivityActivity<?> page = Robolectric.buildActivity(SensitivityActivity.class,
                shadowOf(crossLine).getNextStartedActivityForResult().intent).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return page;
    }

    /**
     * This skips the cross-line page and sets the level extra directly, which lets a test pass a
     * value the row would not send.
     */
    private static SensitivityActivity<?> open(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensitivityActivity.class)
                .putExtra("device_id", StandInDevice.DEVICE_ID).putExtra("channel_id", "0")
                .putExtra("DETECTION_SENSITIVITY_LEVEL", level);
        SensitivityActivity<?> page = Robolectric.buildActivity(SensitivityActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return page;
    }

    private static View item(RecyclerView list, int position) {
        // A RecyclerView creates its item views only when measured and laid out. Over the fixed
        // 1080 by 400 area, findViewHolderForAdapterPosition gives null for a position not laid
        // out, and .itemView would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
