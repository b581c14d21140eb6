package com.mm.android.easy4ip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cpplusworld.eezo.R;
import com.mm.android.mobilecommon.utils.ProbationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** APP-4: once the trial has ended the splash shows only the trial-end screen, keeps it on resume and swallows Back. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void trialEndStopsTheStart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(ProbationUtils.EXTRA_OUT_OF_PROBATION, true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        SplashActivity splash = controller.get();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_probation_end_ly).getVisibility());
        assertEquals(splash.getString(R.string.splash_probation_end),
                ((TextView) splash.findViewById(R.id.splash_probation_end_tv)).getText().toString());
        assertEquals(View.GONE, splash.findViewById(R.id.advert_rl).getVisibility());
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());

        controller.pause().resume();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_probation_end_ly).getVisibility());
    }

    @Test
    public void trialEndStaysEndedOnTheNextStart() {
        Intent ended = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(ProbationUtils.EXTRA_OUT_OF_PROBATION, true);
        Robolectric.buildActivity(SplashActivity.class, ended).setup();

        Intent plain = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(ProbationUtils.EXTRA_OUT_OF_PROBATION, false);
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class, plain).setup().get();
        assertEquals(View.VISIBLE, next.findViewById(R.id.splash_probation_end_ly).getVisibility());
    }
}
