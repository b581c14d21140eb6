/*
 * Builds an alarm message with two picture addresses and the argument keys the fragment reads,
 * then hosts the fragment in a bare activity. It checks that the pager, not the single photo view,
 * holds one page per picture, and that the page counter follows the pager's current item.
 */
package com.mm.android.playmodule.alarmimage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.playmodule.R;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/** PLAY-5's alarm pictures: an alarm's pictures are paged through, the page shown counted as "n/total". */
@RunWith(RobolectricTestRunner.class)
public class ImageAlarmFragmentTest {

    @Test
    public void theAlarmsPicturesArePagedThrough() {
        UniAlarmMessageInfo alarm = new UniAlarmMessageInfo();
        alarm.setDeviceId("4K0000AAA0001");
        alarm.setChildId("0");
        // Two entries in the picture list; the count assertion below expects exactly one adapter
        // page for each entry.
        alarm.setPicurlArray(new ArrayList<>(Arrays.asList("http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.jpg")));
        Bundle args = new Bundle();
        args.putSerializable("MESSAGE_INFO", alarm);
        args.putBoolean("IS_MESSAGE_SWITCH_SUPPORT", true);
        args.putString("DEVICE_SNCODE", "4K0000AAA0001");

        ActivityController<BaseFragmentActivity> controller = Robolectric.buildActivity(BaseFragmentActivity.class).setup();
        BaseFragmentActivity activity = controller.get();
        // commitNow attaches the fragment synchronously so its views exist straight away; the idle
        // then runs whatever the fragment posted to the main thread while it was created, before
        // anything is asserted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ImageAlarmFragment.newInstance(args)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.img_pager);
        TextView index = activity.findViewById(R.id.tv_page_index);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.photo_view).getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        // The counter is one-based: item index 0 of a two-page adapter reads "1/2".
        assertEquals("1/2", index.getText().toString());

        // Smooth scrolling is off, so the pager moves straight to index 1. The idle lets queued
        // main-thread work run before the counter is read again.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", index.getText().toString());
        // Finishing the lifecycle releases the activity and its fragment at the end of the test.
        controller.pause().stop().destroy();
    }
}
