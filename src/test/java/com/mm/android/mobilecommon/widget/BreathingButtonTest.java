package com.mm.android.mobilecommon.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.mm.android.mobilecommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * COMMON-12: the breathing switch of an IoT tile (its layout as the home inflates it) shows the picture of
 * the device's state, and a pulse stopped when the command's answer comes brings it back to rest with the
 * state it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class BreathingButtonTest {

    @Test
    public void theTilesSwitchShowsItsStateAndPulsesUntilStopped() {
        View tile = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.widget_iot_small_item, null);
        BreathingButton button = tile.findViewById(R.id.iot_operation_iv);
        button.setSwitchState(true);
        Drawable on = button.getDrawable();
        button.setSwitchState(false);
        Drawable off = button.getDrawable();
        assertNotNull(on);
        assertNotNull(off);
        assertNotSame(on.getConstantState(), off.getConstantState());

        button.setSwitchState(true);
        button.startBreathing();
        button.setScaleX(1.05f);
        button.stopBreathing();
        assertEquals(1.0f, button.getScaleX(), 0.0f);
        assertEquals(1.0f, button.getScaleY(), 0.0f);
        assertTrue(button.getSwitchState());
        assertEquals(on.getConstantState(), button.getDrawable().getConstantState());
    }
}
