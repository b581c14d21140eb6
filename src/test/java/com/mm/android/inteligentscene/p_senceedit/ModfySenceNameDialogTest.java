/*
 * Shows ModfySenceNameDialog in a bare FragmentActivity and checks both ways of naming a scene:
 * tapping a preset row and typing text. The listener given to the dialog stores the confirmed name
 * in confirmed, and show() idles the main looper so the dialog's view exists before a test reads
 * root.
 */
package com.mm.android.inteligentscene.p_senceedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SCENE-2: the scene name dialog hands back the name picked from the presets or typed in. */
@RunWith(RobolectricTestRunner.class)
public class ModfySenceNameDialogTest {
    /**
     * Set only by the listener's onNameConfirmed, so it stays null if confirm never fires.
     */
    private String confirmed;
    private View root;

    @Before
    public void show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ModfySenceNameDialog dialog = new ModfySenceNameDialog(new ModfySenceNameDialog.NameConfirmListener() {
            @Override
            public void onNameConfirmed(int type, String name) {
                confirmed = name;
            }

            @Override
            public void cancel() {
            }
        }, 9001, 0, "", false);
        dialog.show(activity.getSupportFragmentManager(), "name");
        // show() commits the fragment asynchronously; idling runs the commit, and without it
        // getView() would still return null.
        shadowOf(Looper.getMainLooper()).idle();
        root = dialog.getView();
    }

    @Test
    public void aPresetNameIsConfirmed() {
        RecyclerView list = root.findViewById(R.id.rcv_name_list);
        // measure(0, 0) passes an UNSPECIFIED spec of size 0, and the layout to 600×600 is what
        // creates the view holders.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        root.findViewById(R.id.tv_confirm).performClick();

        assertEquals("Away", confirmed);
    }

    @Test
    public void spacesAloneLeaveConfirmOff() {
        EditText input = root.findViewById(R.id.scene_edit_modify_name_input);
        input.setText("   ");

        // Three spaces read back as an empty string, so the field does not hold spaces on their
        // own and confirm stays disabled.
        assertEquals("", input.getText().toString());
        assertFalse(root.findViewById(R.id.tv_confirm).isEnabled());
        input.setText("Garage 2");
        assertTrue(root.findViewById(R.id.tv_confirm).isEnabled());
    }
}
