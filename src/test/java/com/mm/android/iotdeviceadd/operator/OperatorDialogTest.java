/*
 * Shows OperatorDialog over a bare Robolectric activity and lays out its RecyclerView by hand so
 * its rows exist. It then checks the row count, the first hotline against its string resource, and
 * that the operate button dismisses the dialog.
 */
package com.mm.android.iotdeviceadd.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.iotdeviceadd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * IOT-9: the operator picker of the WAN set-up lists the operators with their hotlines and closes
 * on its button.
 */
@RunWith(RobolectricTestRunner.class)
public class OperatorDialogTest {

    @Test
    public void theOperatorsAreListedAndTheButtonCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OperatorDialog dialog = new OperatorDialog(activity);
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.iotadd_rcv_operate);
        // A RecyclerView only creates child views during layout, so without measure and layout
        // getChildAt(0) would be null; 1000 by 2000 leaves room for the first row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(9, list.getAdapter().getItemCount());
        TextView firstNumber = list.getChildAt(0).findViewById(R.id.iotadd_operate_num);
        assertEquals(activity.getString(R.string.iotadd_connect_operate_num1), firstNumber.getText().toString());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.iotadd_operate).performClick();
        assertFalse(dialog.isShowing());
    }
}
