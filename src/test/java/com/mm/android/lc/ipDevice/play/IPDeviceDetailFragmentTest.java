/*
 * Hosts IPDeviceDetailFragment in a bare FragmentActivity, built with newInstance from an argument
 * bundle and an optional view-lifecycle listener. commitNow adds it synchronously, so its view can
 * be checked right away. The first test reads the id and type labels and copies the id to the
 * clipboard. It then removes the fragment and checks the listener saw creation before destruction.
 * The second shows the login-mode entry is gone when the compatible-mode flag is absent.
 */
package com.mm.android.lc.ipDevice.play;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.lc.ipDevice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * IPDEV-6, the LAN device detail page: shows the device's id and type, copies the id, shows the
 * login-mode entry only in compatible mode, and reports its view's life to the play screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IPDeviceDetailFragmentTest {

    @Test
    public void showsTheDeviceAndCopiesItsId() throws Exception {
        // Records listener calls in the order they happen, so the test can check creation comes
        // before destruction.
        final List<String> lifecycle = new ArrayList<>();
        Bundle args = new Bundle();
        args.putString("device_id", "4K0ABC123");
        args.putString("deviceType", "IPC-K22");
        // The key is spelled exactly as the fragment reads it; true makes the login-mode entry
        // visible.
        args.putBoolean("USE_COMPATIBALE_MODE", true);
        IPDeviceDetailFragment fragment = IPDeviceDetailFragment.newInstance(args, new ViewLifecycleListener() {
            public void onViewDestroyed(String viewName) { lifecycle.add("destroyed " + viewName); }
            public void onViewCreated(String viewName) { lifecycle.add("created " + viewName); }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so getView below is already non-null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View root = fragment.getView();
        assertEquals("4K0ABC123", ((TextView) root.findViewById(R.id.tv_device_id)).getText().toString());
        assertEquals("IPC-K22", ((TextView) root.findViewById(R.id.tv_device_type)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.device_login_mode_item).getVisibility());

        // the double-tap guard keeps another test's last tap time
        java.lang.reflect.Field last = com.mm.android.mobilecommon.utils.ScreenUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        root.findViewById(R.id.device_copy_item).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy item puts the device id as the first item of the primary clip.
        assertEquals("4K0ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Removing the fragment destroys its view. Idling the looper runs any posted work before
        // the recorded calls are checked.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        ShadowLooper.idleMainLooper();
        // The listener gets the fragment's simple class name as the view name.
        assertEquals("created IPDeviceDetailFragment", lifecycle.get(0));
        assertEquals("destroyed IPDeviceDetailFragment", lifecycle.get(1));
    }

    @Test
    public void theLoginModeEntryIsHiddenWithoutCompatibleMode() {
        Bundle args = new Bundle();
        args.putString("device_id", "4K0ABC123");
        // The bundle has no compatible-mode flag, so it reads as false; the listener is null, so
        // no callbacks are made.
        IPDeviceDetailFragment fragment = IPDeviceDetailFragment.newInstance(args, null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(View.GONE, fragment.getView().findViewById(R.id.device_login_mode_item).getVisibility());
    }
}
