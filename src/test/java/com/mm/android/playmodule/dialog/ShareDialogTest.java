/*
 * Opens the share dialog on a bare activity, with a listener that records the id of each clicked
 * view. It then clicks the device-share view in the newest dialog Robolectric tracks and checks
 * that the listener fired once with that id and that the dialog closed.
 */
package com.mm.android.playmodule.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.mm.android.playmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * PLAY-1's share sheet: picking "share device" closes the sheet and tells the live screen which
 * item was chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void pickingAnItemClosesTheSheetAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Final because the anonymous listener below captures it.
        final List<Integer> picked = new ArrayList<>();
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setItemClickListener(new ShareDialog.ItemClickListener() {
            public void onItemClick(View view) { picked.add(view.getId()); }
        });
        dialog.show();
        // ShadowDialog.getLatestDialog returns the dialog shown last, which here is the one just
        // shown.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_preview_device_share).performClick();

        assertEquals(1, picked.size());
        assertEquals(R.id.tv_preview_device_share, (int) picked.get(0));
        // Dismissal happens as part of the same click, with no looper idle in between.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
