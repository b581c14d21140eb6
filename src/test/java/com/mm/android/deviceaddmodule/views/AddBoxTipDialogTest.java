/*
 * Checks when the add-box tip dialog stores its "do not show again" choice. The dialog is shown on
 * a Robolectric activity and its checkbox is ticked. The first test closes it with the close
 * button and expects the stored flag to read true and a reopened dialog to show the box ticked.
 * The second test dismisses it directly and expects nothing stored.
 */
package com.mm.android.deviceaddmodule.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.mobilecommon.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The add-box tip of the manual-input step: "do not show again" is stored only when the dialog is
 * closed with its close button, and shows again when the dialog reopens.
 */
@RunWith(RobolectricTestRunner.class)
public class AddBoxTipDialogTest {

    /**
     * Shows a new dialog through the activity's fragment manager and returns the platform dialog
     * inside it.
     */
    private static Dialog show(FragmentActivity activity) {
        AddBoxTipDialog dialog = new AddBoxTipDialog();
        dialog.show(activity.getSupportFragmentManager(), "box_tip");
        // Fragment transactions run on the main looper, so without idling it getDialog would still
        // be null.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog();
    }

    @Test
    public void notShowAgainIsKeptThroughTheCloseButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Dialog dialog = show(activity);
        ((CheckBox) dialog.findViewById(R.id.not_show)).setChecked(true);
        dialog.findViewById(R.id.close).performClick();
        // Lets any posted work from the click finish before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PreferenceHelper.getInstance(activity).getBoolean("show_add_box_tip"));
        // A fresh dialog reads the stored flag back, so its checkbox starts ticked.
        assertTrue(((CheckBox) show(activity).findViewById(R.id.not_show)).isChecked());
    }

    @Test
    public void dismissingOtherwiseStoresNothing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Dialog dialog = show(activity);
        ((CheckBox) dialog.findViewById(R.id.not_show)).setChecked(true);
        // Dismissing directly skips the close button's handler, so the ticked box must leave the
        // preference false.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PreferenceHelper.getInstance(activity).getBoolean("show_add_box_tip"));
    }
}
