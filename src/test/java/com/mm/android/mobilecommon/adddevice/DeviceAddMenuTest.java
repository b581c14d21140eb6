/*
 * Checks that DeviceAddMenu finds two rows by id in a content view it is given and forwards their
 * taps to a DeviceAddListener. The test builds a bare layout that carries only the two ids instead
 * of inflating a real layout. It attaches the menu to a live activity, sets the listener, clicks
 * each row and records the calls in order.
 */
package com.mm.android.mobilecommon.adddevice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mm.android.mobilecommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceAddMenuTest {
    @Test
    public void scanAndAddRowsReportToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout content = new LinearLayout(activity);
        LinearLayout scan = new LinearLayout(activity);
        // The view ids are the only link between these plain layouts and the menu, so each row
        // must carry exactly the id the menu looks for.
        scan.setId(R.id.device_add_scan_ll);
        LinearLayout add = new LinearLayout(activity);
        add.setId(R.id.device_add_ll);
        content.addView(scan);
        content.addView(add);

        DeviceAddMenu menu = new DeviceAddMenu(content, 300, 200);
        menu.attach(activity);
        final List<String> calls = new ArrayList<>();
        menu.setListener(new DeviceAddListener() {
            @Override
            public void onScanClicked() {
                calls.add("scan");
            }

            @Override
            public void onAddClicked() {
                calls.add("add");
            }
        });
        scan.performClick();
        add.performClick();
        // List.toString gives "[scan, add]", so this one assertion checks that each callback ran
        // exactly once and in tap order.
        assertEquals("[scan, add]", calls.toString());
    }
}
