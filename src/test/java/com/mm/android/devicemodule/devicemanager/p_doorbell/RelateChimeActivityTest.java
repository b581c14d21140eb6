/*
 * Robolectric test of the doorbell's linked-chime page, reached through its ARouter route, against
 * a StandInDevice. It covers three steps in order on the same page. The first loads one linked
 * chime. The second picks a chime on the new-chime page and feeds that result back so the list
 * grows to two. The third unlinks the first row through its confirm dialog and checks on the
 * server that the chime has no door left. Every activity built is kept in pages so that stop can
 * finish them before the device stops.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * DEV-40, a doorbell's linked chimes (by its route, as the doorbell's settings open it): the list
 * shows the chime the cloud stand-in links to the door; a chime picked on the new-chime page is
 * linked too and the list shows both; one unlinked there rings no more for the door.
 */
@RunWith(RobolectricTestRunner.class)
public class RelateChimeActivityTest {
    private final StandInDevice standIn = new StandInDevice();
    /**
     * Holds each activity the test builds, so that stop can finish all of them.
     */
    private final List<Activity> pages = new ArrayList<>();

    @Before
    public void start() throws Exception {
        standIn.start();
    }

    @After
    public void stop() {
        // Finishing the pages and idling the looper lets their teardown run while the device is
        // still up, and only then is it stopped.
        for (Activity page : pages) {
            page.finish();
        }
        ShadowLooper.idleMainLooper();
        standIn.stop();
    }

    @Test
    public void aPickedChimeIsLinkedAndAnUnlinkedOneIsGone() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", StandInDevice.DEVICE_ID);
        // Navigates by route from a plain host activity, so the route and its bundle are exercised
        // as well. Robolectric records the launch instead of starting the page.
        ARouter.getInstance().build("/DHDeviceModule/activity/RelateChimeActivity").with(bundle).navigation(home);
        // The recorded intent is then built into the page by hand.
        RelateChimeActivity<?> page = Robolectric.buildActivity(RelateChimeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        pages.add(page);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ListView linked = page.findViewById(R.id.doorbell_chime_list);
        // At first exactly one chime is linked, and it must be "Hall chime".
        assertTrue(StandInDevice.waitFor(() -> linked.getAdapter().getCount() == 1));
        assertEquals("Hall chime", ((RelateChimeInfo) linked.getAdapter().getItem(0)).getBellName());

        page.findViewById(R.id.doorbell_newly_relate).performClick();
        // The new-relate button starts an activity for a result, and that intent is captured so
        // the page can be built here.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        RelateNewChimeActivity<?> newChime = Robolectric.buildActivity(RelateNewChimeActivity.class, pick).setup().get();
        pages.add(newChime);
        ListView free = newChime.findViewById(R.id.dahua_chime_lv);
        // The new-chime page lists one chime that is free to link.
        assertTrue(StandInDevice.waitFor(() -> free.getAdapter().getCount() == 1));
        free.getAdapter().getView(0, null, free).performClick();
        // Title slot 2 confirms the pick.
        newChime.onCommonTitleClick(2);
        assertTrue(StandInDevice.waitFor(newChime::isFinishing));
        assertEquals(Arrays.asList("CHM0000III0009"), shadowOf(newChime).getResultIntent().getStringArrayListExtra("CHIME_ID_LIST"));

        // The pick page's result is delivered by calling onActivityResult directly, with 205 as
        // the request code.
        page.onActivityResult(205, Activity.RESULT_OK, shadowOf(newChime).getResultIntent());
        assertTrue(StandInDevice.waitFor(() -> linked.getAdapter().getCount() == 2));

        // Clicks the cancel control in the first linked row, which opens a confirm dialog.
        linked.getAdapter().getView(0, null, linked).findViewById(R.id.relate_chime_cancel).performClick();
        // Idling lets the dialog fragment be added before the lookup, which uses LCAlertDialog's
        // class name as the tag.
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag(com.mm.android.mobilecommon.dialog.LCAlertDialog.class.getName());
        // Pressing the dialog's right button confirms the unlink.
        confirm.getView().findViewById(com.mm.android.mobilecommon.R.id.tv_right_btn).performClick();
        assertTrue(StandInDevice.waitFor(() -> linked.getAdapter().getCount() == 1));
        // An empty list means no door is linked to the removed chime any more.
        assertEquals(new ArrayList<String>(), ProviderLocator.getSaasProvider().getLinkageDoorNamesByBellId("CHM0000HHH0008", 20000));
    }
}
