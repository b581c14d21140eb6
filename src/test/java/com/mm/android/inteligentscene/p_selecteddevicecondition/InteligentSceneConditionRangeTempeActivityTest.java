/*
 * Builds the temperature range page with a DEVICE condition and edit_mode 1. The condition's
 * properties hold a RangeInfo (rule in, 20 to 30) serialized as JSON under the helper's
 * current-temperature key. The test checks that the DoubleSlideSeekBar starts at that range, drags
 * its low thumb with raw touch events, and reads the RangeInfo back from the result intent after
 * Done.
 */
package com.mm.android.inteligentscene.p_selecteddevicecondition;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.api.RangeInfo;
import com.mm.android.inteligentscene.views.DoubleSlideSeekBar;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;

/** Temperature range condition, edited from the scene editor (edit_mode 1): the dragged range is handed back. */
@RunWith(RobolectricTestRunner.class)
public class InteligentSceneConditionRangeTempeActivityTest {

    @Test
    public void startsFromTheSavedRangeAndHandsBackTheDraggedOne() {
        String key = SmartSceneConstants.helper.getTempeCurrentKey();
        RangeInfo saved = new RangeInfo();
        saved.setRule("in");
        saved.setMin(20);
        saved.setMax(30);
        ConditionInfo condition = new ConditionInfo();
        condition.setEntityType("DEVICE");
        HashMap<String, String> properties = new HashMap<>();
        // The bar's starting values of 20 and 30 show the page reads this JSON, and the result is
        // read back under the same key.
        properties.put(key, JsonUtils.toJson(saved));
        condition.setProperties(properties);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteligentSceneConditionRangeTempeActivity.class);
        intent.putExtra("CONDITION_INFO", condition);
        intent.putExtra("edit_mode", 1);
        Activity activity = Robolectric.buildActivity(InteligentSceneConditionRangeTempeActivity.class, intent).setup().get();

        DoubleSlideSeekBar bar = activity.findViewById(R.id.double_slide);
        assertEquals(20, bar.getLow());
        assertEquals(30, bar.getHigh());
        // Touch positions map to values only once the bar has a size, so it is laid out at
        // 1000×200 first. y=100 is its vertical middle.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 200);
        long t = SystemClock.uptimeMillis();
        // the low thumb is dragged to the left end of the bar
        float lowX = 0.5f * 1000 * 30 / 62f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, lowX, 100, 0));
        // No move events are sent. The up event at x=0 alone leaves the low value at -10.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 100, 0));
        assertEquals(-10, bar.getLow());

        activity.findViewById(R.id.tv_complete).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        ConditionInfo result = (ConditionInfo) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("CONDITION_INFO");
        // Only min changes in the result; max 30 and rule in come through from the saved range.
        RangeInfo range = JsonUtils.fromJson(result.getProperties().get(key), RangeInfo.class);
        assertEquals(-10, range.getMin());
        assertEquals(30, range.getMax());
        assertEquals("in", range.getRule());
    }
}
