/*
 * Checks that the LAN device detail fragment opens the login-mode list, and that the list keeps
 * exactly one checked row. The detail fragment is hosted in a plain FragmentActivity, its
 * login-mode row is tapped, and the started intent is built into DeviceLoginModeActivity. Rows are
 * produced through the adapter's getView, so each read binds a fresh row from the adapter's
 * current state. Tapping the second mode moves the check and selectedIndex to it with no tip.
 * Tapping safe mode again moves them back and adds a fragment tagged with the activity's simple
 * name.
 */
package com.mm.android.devicemodule.devicemanager.p_loginmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.lc.ipDevice.play.IPDeviceDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * DEV-65 and IPDEV-6's login-mode entry: the LAN device detail opens the login-mode list by its
 * route; safe mode is checked, a tapped mode becomes the checked one, and safe mode shows its tip.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoginModeActivityTest {

    @Test
    public void theDetailOpensTheModesAndATappedModeIsChecked() {
        // The test initialises ARouter itself before the detail row's click is performed.
        ARouter.init(RuntimeEnvironment.getApplication());
        Bundle args = new Bundle();
        args.putString("device_id", "4K0ABC123");
        args.putBoolean("USE_COMPATIBALE_MODE", true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist for the click on the next
        // line.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, IPDeviceDetailFragment.newInstance(args, null)).commitNow();
        host.findViewById(com.mm.android.lc.ipDevice.R.id.device_login_mode_item).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        // Only the started intent's target is checked here; the next step builds the activity from
        // that same intent.
        assertEquals(DeviceLoginModeActivity.class.getName(), next.getComponent().getClassName());

        DeviceLoginModeActivity<?> page = Robolectric.buildActivity(DeviceLoginModeActivity.class, next).setup().get();
        // Lets delayed posts from the page's setup run before the list is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ListView list = page.findViewById(R.id.data_list_lv);
        // The list holds exactly two modes, with safe mode first and checked on opening.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Safe mode", text(list, 0));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.select_item_checked).getVisibility());

        row(list, 1).performClick();
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.select_item_checked).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.select_item_checked).getVisibility());
        assertEquals(1, page.selectedIndex);
        // Picking the non-safe mode shows no tip fragment.
        assertNull(page.getSupportFragmentManager().findFragmentByTag(DeviceLoginModeActivity.class.getSimpleName()));

        row(list, 0).performClick();
        // Runs the posted show so the tip fragment can be found by its tag.
        ShadowLooper.idleMainLooper();
        assertEquals(0, page.selectedIndex);
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag(DeviceLoginModeActivity.class.getSimpleName()));
    }

    private static View row(ListView list, int position) {
        // A null convertView forces a newly bound row, so check marks reflect the adapter's state
        // at call time rather than any row on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.select_item_name)).getText().toString();
    }
}
