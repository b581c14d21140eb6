/*
 * Opens the lock's settings page, clicks the work mode row and enters the manager password through
 * PairedLock, then builds the work mode page from the intent that was started. It checks that the
 * page starts in normal mode, switches it to avoid mode, and leaves through the title's left
 * button. The result handed back must be RESULT_OK with a LockBean whose work mode is 2.
 */
package com.mm.android.blelockmodule.p_workmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mm.android.blelockmodule.BleLockDetailActivity;
import com.mm.android.blelockmodule.PairedLock;
import com.mm.android.blelockmodule.R;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** LOCK-6: the settings page's work mode row, behind the manager password, sets the mode on the lock and returns it. */
@RunWith(RobolectricTestRunner.class)
public class BleLockWorkModelActivityTest {
    private static final String SN = PairedLock.SN;
    @Rule
    public final PairedLock lock = new PairedLock();

    @Test
    public void aPickedModeIsSetOnTheLockAndReturned() throws Exception {
        BleLockDetailActivity<?> detail = lock.openSettings();
        detail.findViewById(R.id.lock_work_model_view).performClick();
        // The work mode page is started only once the password is entered, so this comes before
        // the started intent is read.
        PairedLock.enterManagerPassword(detail, "123456");
        Intent intent = shadowOf(detail).getNextStartedActivity();
        BleLockWorkModelActivity<?> activity = Robolectric.buildActivity(BleLockWorkModelActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.work_model_name_tv);
        assertEquals(activity.getString(R.string.ble_lock_work_model_normal), name.getText().toString());

        activity.findViewById(R.id.mode_avoid_btn).performClick();
        // Runs what the mode button posted, so the label is read after the mode change is applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.ble_lock_work_model_avoid), name.getText().toString());

        // The left title button ends the page; the shadow then exposes the result code and intent
        // set by setResult.
        activity.onTitleClicked(CommonTitle.ID_LEFT);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(2, ((LockBean) shadow.getResultIntent().getSerializableExtra("intent_lock_bean")).getWorkModel());
    }
}
