/*
 * Checks two group-control pages under the ScenePages.signedIn rule. The category list shows one
 * category, LAMP-01. The device picker lists two devices, the second marked offline. Picking the
 * first row enables OK, and OK returns RESULT_OK with a device_list_param extra holding just that
 * device. Both tests wait on the adapters through waitFor and lay the list out before reading
 * rows.
 */
package com.mm.android.inteligentscene.p_senceedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.ScenePages;
import com.mm.android.mobilecommon.entity.inteligentscene.IotGroupDeviceInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Group control: the product categories and the devices of a group come from the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupControlSelectDeviceActivityTest {
    @Rule
    public final ExternalResource cloud = ScenePages.signedIn();

    @Test
    public void listsCategories() throws Exception {
        ActivityController<GroupControlCategoryListActivity> c = Robolectric.buildActivity(GroupControlCategoryListActivity.class).setup();
        RecyclerView list = c.get().findViewById(R.id.category_list);
        // Waits for an adapter holding exactly one category. Any other count fails once the wait
        // runs out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("LAMP-01", ((TextView) list.getChildAt(0).findViewById(R.id.category_name)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void selectsDevicesAndHandsThemBack() throws Exception {
        GroupControlSelectDeviceActivity activity = Robolectric.buildActivity(GroupControlSelectDeviceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.device_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layout(list);
        View ok = activity.findViewById(R.id.tv_ok);
        // OK starts disabled. Row 1 is the offline device, whose offline label shows.
        assertFalse("nothing selected yet", ok.isEnabled());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.device_offline_txt).getVisibility());

        // Tapping a row selects its device. Only row 0 is picked, so the result holds one entry.
        list.getChildAt(0).performClick();
        assertTrue(ok.isEnabled());
        ok.performClick();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        List<IotGroupDeviceInfo> chosen = (List<IotGroupDeviceInfo>) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("device_list_param");
        assertEquals(1, chosen.size());
        assertEquals("IOT0000EEE0005", chosen.get(0).getDeviceId());
    }

    /**
     * A fixed 1080×1920 layout pass binds the rows so getChildAt returns them.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Up to 400 rounds of 25 ms with a main-looper idle each, at most 10 s of sleep, before the
     * final assert.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the cloud stand-in", done.getAsBoolean());
    }
}
