/*
 * Opens a titled alert through DialogUtils.showTitledDialog and checks three things: the title
 * text, that the right button calls the AlertButtonListener, and that the dialog fragment is no
 * longer added afterwards. The main looper is idled after showing and again after the tap, so the
 * show and dismiss fragment transactions finish before the assertions.
 */
package com.mm.android.mobilecommon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.utils.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LCAlertDialogTest {
    @Test
    public void theConfirmButtonRunsTheListenerAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the anonymous listener set a flag the test can read, since Java
        // lets inner classes capture only effectively final locals.
        final boolean[] confirmed = {false};
        LCAlertDialog dialog = DialogUtils.showTitledDialog(activity, R.string.common_delete, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog d, int button, boolean checked) {
                confirmed[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = dialog.getView().findViewById(R.id.tv_title);
        assertEquals(activity.getString(R.string.common_delete), title.getText().toString());

        dialog.getView().findViewById(R.id.tv_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
        // isAdded being false shows the fragment was removed from the manager, not only that its
        // view was hidden.
        assertFalse(dialog.isAdded());
    }
}
