package com.mm.android.mine.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.cpplusworld.eezo.R;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.widget.ImouSwitch;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telberen.cloudstandin.CloudStandInServer;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import core.global.context.env.AppContextProvider;

/**
 * MINE-8, MINE-10, MINE-18, MINE-12, MINE-13 and MINE-21: the cellular-data switch is kept per user; clearing the cache, once
 * confirmed, empties it; the decode type chosen on the wheel is kept and shown; logging out, once confirmed, ends
 * the session and opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        OemConfig.load(RuntimeEnvironment.getApplication(), R.raw.oem_config_server);
        OemConfigManager.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // The image loader is one shared instance, so it is set up only if no earlier test did it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    @Test
    public void theCellularSwitchIsKeptForTheUser() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ImouSwitch cellular = activity.findViewById(R.id.me_settings_cellular_right_icon);

        // Checking the switch in code must store the choice at once, with no looper drain before
        // the preference is read.
        cellular.setChecked(true);

        // The preference key is the fixed prefix followed by the current user id, so each user has
        // a separate value.
        String key = "cellular_allow_always" + ProviderLocator.getAccountProvider().getUserId();
        assertTrue(PreferenceHelper.getInstance(activity).getBoolean(key));
    }

    @Test
    public void loggingOutAfterConfirmingEndsTheSessionAndOpensLogin() throws Exception {
        CloudStandInServer server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", server.start(0));
        Utils.init(RuntimeEnvironment.getApplication());
        try {
            login("demo@example.com", "demo1234");
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

            activity.findViewById(R.id.me_settings_logout).performClick();
            ShadowLooper.idleMainLooper();
            // Logout is a two-step action: the first click shows a dialog, and only its confirm
            // button ends the session.
            confirm(activity);
            // This waits up to 200 rounds of 20 ms for the session to end, because logout finishes
            // asynchronously.
            for (int i = 0; i < 200 && ProviderLocator.getUserProvider().isLogin(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }

            assertFalse(ProviderLocator.getUserProvider().isLogin());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.mm.android.usermodule.login.UserLoginActivity", next.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theChosenDecodeTypeIsKeptAndShown() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        activity.findViewById(R.id.me_settings_decode_type).performClick();
        ShadowLooper.idleMainLooper();
        // The decode dialog's own view holds a title row first and the wheel second.
        ViewGroup picker = (ViewGroup) dialogOf(activity).getView();
        ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(1);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();

        // The wheel value 1 must be saved as soft_decode. The default hard_decode only comes back
        // if nothing was stored.
        assertEquals("soft_decode", PreferenceHelper.getInstance(activity).getString("decode_type", "hard_decode"));
        assertEquals(activity.getString(R.string.user_settings_software_decoding),
                ((TextView) activity.findViewById(R.id.decode_type)).getText().toString());
    }

    @Test
    public void clearingTheCacheAsksAndThenEmptiesIt() throws Exception {
        // the image loader as the app starts it, its disk cache in this run's cache folder
        ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        // The file goes into the video cache folder that the screen counts toward its total.
        File cached = new File(ProviderLocator.getAppProvider().getVideoCachePath(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 1536 KiB is 1536 × 1024 bytes, which the screen shows as 1.5MB.
            out.write(new byte[1536 * 1024]);
        }
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.me_settings_total_cache_size);
        // The size label stays hidden until the size has been computed, so the test waits for it
        // to show.
        for (int i = 0; i < 100 && !size.isShown(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("1.5MB", size.getText().toString());

        activity.findViewById(R.id.me_settings_clear_cache).performClick();
        ShadowLooper.idleMainLooper();
        // The clear click only opens a confirmation dialog, so the file must still be there.
        assertTrue(cached.exists());
        confirm(activity);

        assertFalse(cached.exists());
        // After the confirm click, the file is gone and the label reads 0.0MB.
        assertEquals("0.0MB", size.getText().toString());
    }

    /** Presses the right (confirm) button of the dialog the screen shows. */
    private static void confirm(SettingsActivity activity) {
        DialogFragment dialog = dialogOf(activity);
        // The button is looked up in the fragment's view when it has one, and in its dialog window
        // otherwise.
        View dialogView = dialog.getView() != null ? dialog.getView() : dialog.getDialog().getWindow().getDecorView();
        dialogView.findViewById(R.id.tv_right_btn).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static DialogFragment dialogOf(androidx.fragment.app.FragmentActivity activity) {
        DialogFragment dialog = null;
        // The last dialog fragment in the manager's list is returned, or null when none is
        // attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                dialog = (DialogFragment) f;
            }
        }
        return dialog;
    }

    /**
     * MINE-9: the settings row opens the push page; with Play services its push switch is saved on the cloud for this
     * phone's push token, and the home-page thumbnail switch is saved with no loading dialog left up.
     */
    @Test
    public void thePushSwitchIsSavedForThePhonesPushToken() throws Exception {
        CloudStandInServer server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", server.start(0));
        Utils.init(RuntimeEnvironment.getApplication());
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Registering a package under the Play services name gives this test a phone that has
        // them.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        try {
            login("demo@example.com", "demo1234");
            ProviderLocator.getMessageProvider().getPhoneId();
            // The phone id is read once and then read again, and the second read must not be
            // empty.
            assertFalse(ProviderLocator.getMessageProvider().getPhoneId().isEmpty());
            NewMessagePushActivity activity = openPushPage();
            View pushSwitch = activity.findViewById(R.id.me_settings_msg_right_icon);
            // The switch's starting state is read first, so the test works whichever way the stub
            // data sets it.
            boolean wasOn = pushSwitch.isSelected();

            pushSwitch.performClick();
            for (int i = 0; i < 200 && pushSwitch.isSelected() == wasOn; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }

            assertEquals(!wasOn, pushSwitch.isSelected());
            assertEquals(!wasOn, ProviderLocator.getMessageProvider().isMessageNotifyEnabled());
            // Once the switch has flipped, the loading dialog must be closed.
            assertFalse(activity.isLoadingShowing());

            com.mm.android.mobilecommon.widget.CommonItem thumbnail = activity.findViewById(R.id.device_main_message_display_item);
            boolean shown = thumbnail.isSwitchSelected();
            switchOf(thumbnail).performClick();
            // The loading dialog shows as soon as the thumbnail switch is clicked, before any
            // looper drain.
            assertTrue(activity.isLoadingShowing());
            for (int i = 0; i < 200 && thumbnail.isSwitchSelected() == shown; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }

            assertEquals(!shown, thumbnail.isSwitchSelected());
            assertFalse(activity.isLoadingShowing());
        } finally {
            server.stop();
        }
    }

    /** Opens the push page from its settings row. */
    private static NewMessagePushActivity openPushPage() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_msg_notify).performClick();
        // The push page must be opened by the row's own intent, which is checked before the page
        // is built.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(NewMessagePushActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewMessagePushActivity.class, next).setup().get();
    }

    /** The switch icon of a settings item: its clickable image. */
    private static View switchOf(ViewGroup item) {
        // Searches depth-first and returns the first ImageView that has a click listener, or null
        // if the item has none.
        for (int i = 0; i < item.getChildCount(); i++) {
            View child = item.getChildAt(i);
            if (child instanceof android.widget.ImageView && child.hasOnClickListeners()) {
                return child;
            }
            View inner = child instanceof ViewGroup ? switchOf((ViewGroup) child) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** MINE-8: the reminder period picked on the push page is kept by the cloud and shown again from it. */
    @Test
    public void theReminderPeriodIsKeptOnTheCloud() throws Exception {
        CloudStandInServer server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", server.start(0));
        Utils.init(RuntimeEnvironment.getApplication());
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        try {
            login("demo@example.com", "demo1234");
            NewMessagePushActivity activity = openPushPage();
            TextView begin = activity.findViewById(R.id.me_settings_time_begin);
            activity.findViewById(R.id.me_settings_period_layout).performClick();
            ShadowLooper.idleMainLooper();
            // The period dialog holds the begin picker at child 1, the end picker at child 2 and
            // the button clicked here at child 3.
            ViewGroup picker = (ViewGroup) dialogOf(activity).getView();
            ((android.widget.TimePicker) picker.getChildAt(1)).setHour(22);
            ((android.widget.TimePicker) picker.getChildAt(1)).setMinute(0);
            ((android.widget.TimePicker) picker.getChildAt(2)).setHour(6);
            ((android.widget.TimePicker) picker.getChildAt(2)).setMinute(0);
            picker.getChildAt(3).performClick();
            for (int i = 0; i < 200 && !"22:00".equals(begin.getText().toString()); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // The period 22:00 to 06:00 ends earlier in the day than it begins, and the next-day
            // mark has to show.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.me_settings_next_day).getVisibility());
            activity.finish();

            // a new page, its cached period gone, reads it from the cloud
            PreferenceHelper.getInstance(RuntimeEnvironment.getApplication())
                    .putString(ProviderLocator.getAccountProvider().getUsername() + "msgNotifyTime", "");
            // The new page is built without an intent. With the cached period emptied, it has to
            // show the times the cloud returns.
            NewMessagePushActivity again = Robolectric.buildActivity(NewMessagePushActivity.class).setup().get();
            TextView end = again.findViewById(R.id.me_settings_time_end);
            for (int i = 0; i < 200 && !"06:00".equals(end.getText().toString()); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("22:00-06:00", ((TextView) again.findViewById(R.id.me_settings_time_begin)).getText() + "-" + end.getText());
        } finally {
            server.stop();
        }
    }

    /** MINE-18: the settings row opens the experience program page, whose switch is kept by the cloud. */
    @Test
    public void theExperienceProgramSwitchIsKeptOnTheCloud() throws Exception {
        CloudStandInServer server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", server.start(0));
        try {
            login("demo@example.com", "demo1234");
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            settings.findViewById(R.id.me_settings_experience).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(ExperienceActivity.class.getName(), next.getComponent().getClassName());

            ExperienceActivity page = Robolectric.buildActivity(ExperienceActivity.class, next).setup().get();
            View box = page.findViewById(R.id.me_settings_user_experience_checkbox);
            // The checkbox starts selected once the cloud's value has arrived, so the test waits
            // for that before clicking.
            for (int i = 0; i < 200 && !box.isSelected(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(box.isSelected());
            box.performClick();
            for (int i = 0; i < 200 && box.isSelected(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertFalse(box.isSelected());
            // The switch is read back from the SaaS provider, so the cleared state has to come
            // from the cloud and not only from the view.
            assertFalse(ProviderLocator.getSaasProvider().getUserExperienceSwitch(5000));
        } finally {
            server.stop();
        }
    }

    /** MINE-15: the settings row opens the push strategy page; Google push, once saved, is sent to the cloud with this phone's push token. */
    @Test
    public void theChosenPushStrategyIsSavedOnTheCloud() throws Exception {
        CloudStandInServer server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", server.start(0));
        Utils.init(RuntimeEnvironment.getApplication());
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        UserPushStrategyActivity page = null;
        try {
            login("demo@example.com", "demo1234");
            String phoneId = ProviderLocator.getMessageProvider().getPhoneId();
            // The phone id can be empty just after login, so it is polled until a value arrives,
            // up to 200 rounds.
            for (int i = 0; i < 200 && phoneId.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                phoneId = ProviderLocator.getMessageProvider().getPhoneId();
            }
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            settings.findViewById(R.id.me_settings_user_push_strategy).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(UserPushStrategyActivity.class.getName(), next.getComponent().getClassName());
            page = Robolectric.buildActivity(UserPushStrategyActivity.class, next).setup().get();

            // Choosing the Google push row does nothing on its own. Only the title's right button
            // saves the choice.
            page.findViewById(R.id.rl_google_push).performClick();
            ((com.mm.android.mobilecommon.widget.CommonTitle) page.findViewById(R.id.me_settings_user_push_strategy_title))
                    .getTitleView(com.mm.android.mobilecommon.widget.CommonTitle.ID_RIGHT).performClick();
            for (int i = 0; i < 200 && !page.isFinishing(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }

            assertTrue(page.isFinishing());
            assertTrue(com.mm.android.mobilecommon.push.PlayServicesUtils.isGooglePushEnabled(page));
            assertEquals(phoneId, server.stored("user.push.ClientPushConfig", "user/demo@example.com")
                    .getAsJsonObject().get("clientPushId").getAsString());
        } finally {
            if (page != null) {
                page.finish();
            }
            ShadowLooper.idleMainLooper();
            server.stop();
        }
    }

    /** MINE-15: a phone without Google Play services has no push id; saving Google push then fails with a tip and leaves it off. */
    @Test
    public void withoutAPushIdTheGooglePushChoiceFailsAndStaysOff() {
        // In this test no Play services package is installed and no login is done.
        UserPushStrategyActivity page = Robolectric.buildActivity(UserPushStrategyActivity.class).setup().get();
        page.findViewById(R.id.rl_google_push).performClick();
        ((com.mm.android.mobilecommon.widget.CommonTitle) page.findViewById(R.id.me_settings_user_push_strategy_title))
                .getTitleView(com.mm.android.mobilecommon.widget.CommonTitle.ID_RIGHT).performClick();
        ShadowLooper.idleMainLooper();

        // The failure shows as a toast, and the page stays open.
        assertEquals(page.getString(R.string.preview_subscription_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertFalse(com.mm.android.mobilecommon.push.PlayServicesUtils.isGooglePushEnabled(page));
    }

    private static void login(String account, String password) throws InterruptedException {
        // A one-element array lets the anonymous handler pass its message back to this method.
        final Message[] result = new Message[1];
        Handler handler = TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                result[0] = Message.obtain(msg);
            }
        });
        ProviderLocator.getUserProvider().loginWithLocation(account, password, 0, 0, true, handler);
        // This polls for up to 400 rounds of 50 ms, about 20 seconds, draining the main looper so
        // the posted result is delivered.
        for (int i = 0; i < 400 && result[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The test requires the login callback to report what == 1.
        assertEquals(1, result[0].what);
    }
}
