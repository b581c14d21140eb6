/*
 * Shows the protection update alert dialog for a channel built in code and checks its buttons.
 * channel builds a channel whose single value-added right is humanAlarmStrategy, supported or not,
 * and show attaches the dialog to a fresh activity and returns its view. With that right, OK is
 * labelled for the AI detection settings and the detect tip shows. Without it, OK reads as an
 * acknowledgement, the tip is hidden and a click dismisses the dialog. Learn more starts the web
 * view activity.
 */
package com.mm.android.playmodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.playmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The one-time protection update alert of a channel: its OK text follows the channel's AI right, "learn more" opens the web page. */
@RunWith(RobolectricTestRunner.class)
public class ImouProtectUpdateAlertDialogTest {

    private static DHChannel channel(boolean aiRight) {
        DHChannel channel = new DHChannel();
        channel.setDeviceId("4K0000AAA0001");
        channel.setChannelId("0");
        VasRight.VasSupportRight right = new VasRight.VasSupportRight();
        right.setRightType(VasRight.VasSupportRight.RightType.humanAlarmStrategy.name());
        // currentSupport holds the flag as the string "true" or "false"; the tests differ only in
        // this value.
        right.setCurrentSupport(String.valueOf(aiRight));
        VasRight rights = new VasRight();
        rights.setVarSupportRights(Collections.singletonList(right));
        channel.setVasRights(rights);
        return channel;
    }

    private static View show(FragmentActivity activity, DHChannel channel) {
        ImouProtectUpdateAlertDialog dialog = new ImouProtectUpdateAlertDialog();
        // The channel is set before show, so it is in place when the dialog builds its view.
        dialog.setChannel(channel);
        dialog.show(activity.getSupportFragmentManager(), "protect");
        // Idling commits the fragment transaction and creates the view; dialog.getView() is null
        // before that.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    @Test
    public void withTheAiRightOkOffersTheAiSettings() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View view = show(activity, channel(true));

        assertEquals(activity.getString(R.string.play_live_stream_ai_detection_settings_button), ((TextView) view.findViewById(R.id.ok_btn)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_detect_tip).getVisibility());
    }

    @Test
    public void withoutItOkOnlyCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View view = show(activity, channel(false));

        assertEquals(activity.getString(R.string.common_i_know), ((TextView) view.findViewById(R.id.ok_btn)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.tv_detect_tip).getVisibility());
        // Clicking OK without the right removes the dialog, so after idling no fragment is left
        // under the tag.
        view.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("protect"));
    }

    @Test
    public void learnMoreOpensTheWebPage() {
        // Only this test sets up ARouter, as learn more starts an activity through navigation.
        ARouter.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View view = show(activity, channel(false));

        view.findViewById(R.id.learn_more_btn).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mm.android.mine.settings.mycloud.MyCloudWebViewActivity", started.getComponent().getClassName());
        // The started activity gets the web page url, ending with its flag parameter with no
        // value, and the channel's device serial.
        assertTrue(started.getStringExtra("url").endsWith("?lorrenoPaasFlag="));
        assertEquals("4K0000AAA0001", started.getStringExtra("DEVICE_SNCODE"));
    }
}
