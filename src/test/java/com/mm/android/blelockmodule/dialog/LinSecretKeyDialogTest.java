/*
 * Robolectric tests for LinSecretKeyDialog, hosted by a plain FragmentActivity. The first test
 * builds the dialog with the key "482913" and a count of 3, registers a copy listener, and shows
 * the dialog. It then reads the two text views and taps the copy view. The second test rotates the
 * host and checks that the dialog the fragment manager restores still shows the same key and
 * count. Each test idles the main looper after showing the dialog, because the dialog's view
 * exists only once the queued fragment work has run.
 */
package com.mm.android.blelockmodule.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.blelockmodule.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** LOCK-2: the shared key dialog shows the key and the keys left, and hands copy to the lock page. */
@RunWith(RobolectricTestRunner.class)
public class LinSecretKeyDialogTest {
    @Before
    public void setUp() {
        // JUnit runs this before every test method, so each test starts with ARouter bound to the
        // Robolectric application.
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keyAndCountAreShownAndCopyIsHandedOn() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinSecretKeyDialog dialog = new LinSecretKeyDialog(host, "482913", 3);
        // The flag sits in a one-element array because the anonymous listener can only capture an
        // effectively final local. It can still write into the array's slot.
        final boolean[] copied = {false};
        dialog.setCopyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copied[0] = true;
            }
        });
        dialog.showDialog();
        // Runs the fragment transaction that showDialog queued. Without this, getView below
        // returns null.
        ShadowLooper.idleMainLooper();

        View root = dialog.getView();
        assertEquals("482913", ((TextView) root.findViewById(R.id.tvSecretKey)).getText().toString());
        // The expected text is formatted from the same string resource with the argument 3. The
        // check is therefore on the count being passed through, not on the wording.
        assertEquals(host.getString(R.string.ble_lock_lin_secret_key_count_tip, 3), ((TextView) root.findViewById(R.id.tvKeyTip)).getText().toString());
        root.findViewById(R.id.tvCopy).performClick();
        assertTrue(copied[0]);
    }

    /** A dialog the system re-creates (the screen turned while it showed) shows the same key and count. */
    @Test
    public void keyAndCountStayWhenTheScreenTurns() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new LinSecretKeyDialog(controller.get(), "482913", 3).showDialog();
        ShadowLooper.idleMainLooper();

        // recreate destroys the activity and builds a new one. The dialog shown afterwards is the
        // instance the fragment manager restored, not the one constructed above.
        FragmentActivity host = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        // The restored dialog is found under the host class's name as its tag. The tag that
        // showDialog uses must match this lookup.
        View root = host.getSupportFragmentManager().findFragmentByTag(FragmentActivity.class.getName()).getView();
        assertEquals("482913", ((TextView) root.findViewById(R.id.tvSecretKey)).getText().toString());
        assertEquals(host.getString(R.string.ble_lock_lin_secret_key_count_tip, 3), ((TextView) root.findViewById(R.id.tvKeyTip)).getText().toString());
    }
}
