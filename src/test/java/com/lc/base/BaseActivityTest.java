/*
 * Robolectric tests of the base activity's dialogs and result handling. Each test sets the shared
 * application context and starts a HostActivity, a BaseActivity with an AppCompat theme. The tests
 * then drive a loading dialog, activity results, a two-button common dialog and a selector dialog
 * fragment, idling the main looper wherever dialog work is delivered later.
 */
package com.lc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.base.util.DialogUtils;
import com.lc.base.view.dialog.CommonDialog;
import com.lc.base.view.dialog.SelectorDialog;
import com.lc.btl.common.dialog.DialogContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class HostActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it applies when the base activity builds
            // its views.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    private HostActivity activity;

    @Before
    public void setUp() {
        // The context holder is set first, since the activity built next may read it.
        core.global.context.env.AppContextProvider.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @Test
    public void loadingDialogShowsItsMessageAndClosesOnCancel() {
        activity.showLoadingMessage("Saving");
        // getLatestDialog returns the dialog the activity has just shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saving", ((TextView) dialog.findViewById(R.id.message)).getText().toString());

        // cancelLoading dismisses the same dialog the shadow returned above.
        activity.cancelLoading();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void activityResultsReachListenersExceptThePermissionPage() {
        final List<Integer> codes = new ArrayList<>();
        activity.registerListener((requestCode, resultCode, data) -> codes.add(requestCode));
        activity.onActivityResult(7, -1, new Intent());
        // Request code 401, the permission page's, is kept from the listeners, so only 7 is
        // recorded.
        activity.onActivityResult(401, -1, new Intent());
        assertEquals("[7]", codes.toString());
    }

    @Test
    public void commonDialogRunsTheClickedActionAndCloses() {
        final List<String> clicked = new ArrayList<>();
        ButtonDialog.DialogAction retry = new ButtonDialog.DialogAction() {
            @Override public String getText() { return "Retry"; }
            // canPerform records each click under the action's text, so the list shows which
            // action ran.
            @Override public boolean canPerform(DialogContext dialog) { clicked.add(getText()); return true; }
        };
        CommonDialog dialog = DialogUtils.buildDialog(activity, "Device offline", "Check the power", Gravity.CENTER, true,
                new ButtonDialog.CancelAction(), retry);
        final List<String> cancelled = new ArrayList<>();
        dialog.setOnCancelListener((DialogInterface d) -> cancelled.add("cancel"));
        // Idling the main looper runs any work the dialog posted before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Device offline", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Check the power", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        Button right = dialog.findViewById(R.id.dialog_btn_right);
        assertEquals("Retry", right.getText().toString());

        right.performClick();
        assertEquals("[Retry]", clicked.toString());
        assertFalse(dialog.isShowing());

        // Dialog delivers its cancel listener through a handler message, so the looper is idled
        // before the check.
        dialog.show();
        ((Button) dialog.findViewById(R.id.dialog_btn_left)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel]", cancelled.toString());
    }

    @Test
    public void selectorDialogListsItsItemsAndReportsTheTappedOne() {
        List<HashMap<String, String>> items = new ArrayList<>();
        for (String mode : new String[]{"Auto", "Day", "Night"}) {
            HashMap<String, String> item = new HashMap<>();
            // Each item map has the mode as both key and value.
            item.put(mode, mode);
            items.add(item);
        }
        final List<Integer> picked = new ArrayList<>();
        // items.get(1) is passed as the current choice, and the list still shows all three
        // entries.
        SelectorDialog dialog = SelectorDialog.newInstance(items, items.get(1), Gravity.CENTER, "Mode",
                position -> picked.add(position));
        dialog.show(activity.getSupportFragmentManager(), "selector");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mode", ((TextView) dialog.getDialog().findViewById(R.id.title)).getText().toString());
        ListView list = dialog.getDialog().findViewById(R.id.popup_list_view);
        assertEquals(3, list.getCount());

        // Tapping position 2 reports 2 to the callback and the dialog removes itself, so isAdded
        // is false after idling.
        shadowOf(list).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[2]", picked.toString());
        assertFalse(dialog.isAdded());
    }
}
