/*
 * Shows a GridDialog built from three CommonData items and checks single selection. The submit
 * button starts disabled; after taps on two different rows, only the last tapped item is selected
 * and submit is enabled. The dialog is a fragment shown through the activity's fragment manager,
 * so its view exists only after the main looper has been idled.
 */
package com.mm.android.mobilecommon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.mobilecommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GridDialogTest {
    @Test
    public void tappingAnItemSelectsOnlyItAndEnablesSubmit() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<CommonData> list = new ArrayList<>();
        // The last argument is the key, which is the value getSelectedItems reports back.
        list.add(new CommonData<>("Motion", 0, 0, "motion"));
        list.add(new CommonData<>("Human", 0, 0, "human"));
        list.add(new CommonData<>("Car", 0, 0, "car"));
        GridDialog dialog = GridDialog.newInstance("Types", list);
        dialog.show(activity.getSupportFragmentManager(), "grid");
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getView();
        View submit = root.findViewById(R.id.tv_submit);
        assertFalse(submit.isEnabled());

        RecyclerView rv = root.findViewById(R.id.recycler_view);
        assertEquals(3, rv.getAdapter().getItemCount());
        // RecyclerView creates its child rows during layout, so the dialog's decor view is
        // measured and laid out by hand at 1080 by 1920 before getChildAt can return a row.
        View decor = dialog.getDialog().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        rv.getChildAt(1).performClick();
        // the list redraws between two taps
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        rv.getChildAt(2).performClick();

        // Human is tapped and then Car, and the size stays 1 with key "car", so the second tap
        // replaced the first choice instead of adding to it.
        assertEquals(1, dialog.getSelectedItems().size());
        assertEquals("car", dialog.getSelectedItems().get(0).getKey());
        assertTrue(submit.isEnabled());
    }
}
