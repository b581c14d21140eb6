/*
 * Drives the main screen under Robolectric against a cloud session logged in before each test,
 * checking the prompts it raises at start-up and the pages it opens from intents, events,
 * shortcuts and broadcasts. Each test sets account data, preferences or intent extras, opens the
 * screen through open(), then reads dialog fragments' text views and the application's queue of
 * started activities to assert the outcome. startedClasses drains that queue, so each call sees
 * only activities started since the previous drain or clear. Background work is awaited by loops
 * that sleep and idle the main looper until a condition holds or the tries run out.
 */
package com.mm.android.easy4ip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cpplusworld.eezo.R;
import com.google.gson.Gson;
import com.lc.lib.dispatch.util.ActionHelper;
import com.mm.android.easy4ip.app.Easy4ipApplication;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageActivity;
import com.mm.android.mine.settings.feedback.MyFeedbackWebViewActivity;
import com.mm.android.mine.settings.mycloud.MyCloudWebViewActivity;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.CellularDownloadEvent;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.mm.android.usermodule.provider.UserManager;
import com.mm.android.usermodule.register.ModifyCountryActivity;
import com.mm.android.usermodule.widget.ActivitySubscribeDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The main screen's start-up prompts and the ways it is opened (APP-7 .. APP-17). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Easy4ipApplication.class, shadows = TabHostShadow.class)
public class MainActivityPromptsTest {
    /**
     * Started and logged in before every test and stopped after it; tests read and change the
     * logged-in user's info right after the login.
     */
    private CloudSession session;
    /**
     * Set only by open(), so it stays null in a test that never opens the main screen, which is
     * why stop() checks it before tearing down.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void start() throws Exception {
        session = new CloudSession().start().login("demo@example.com", "demo1234");
        // Drops activities started during application set-up or login, so later drains only see
        // what the test itself triggers.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void stop() {
        // The activity goes through pause, stop and destroy before the user is logged out and the
        // session stopped, so the next test starts with no live main screen and a fresh login.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        UserManager.getInstance().logout();
        session.stop();
    }

    /**
     * setClass keeps the intent's action, data and extras but points it at MainActivity; setup()
     * runs create, start, postCreate, resume and visible, and idling the main looper then runs
     * posted work such as dialog shows before the caller inspects the screen.
     */
    private MainActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** APP-7: an account flagged for two-step verification is asked to turn it on (not when coming from the splash);
     * turning it on verifies the account with the cloud and opens the trusted-terminal management. */
    @Test
    public void twoStepVerificationIsOfferedAndOpensTheTerminalManagement() throws InterruptedException {
        // Set before the screen opens so the start-up check sees it; the plain intent carries no
        // splash2Main extra.
        ProviderLocator.getUserProvider().getUserInfo().setTerminalManageAlert(true);
        MainActivity main = open(new Intent());
        // The message argument lists every dialog text, so a failure shows what was on screen.
        assertTrue(dialogTexts(main).toString(),
                dialogTexts(main).toString().contains(main.getString(R.string.homepage_two_step_verification_popup_1)));
        // Cleared after the screen is up so only activities started by the button click are
        // collected below.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        clickDialogText(main, main.getString(R.string.homepage_two_step_verification_on_button));
        List<String> started = new ArrayList<>();
        String terminals = "com.mm.android.usermodule.creditTerminal.CreditTerminalManageActivity";
        // The class is matched by its name string; the loop polls up to 300 rounds of 20 ms (about
        // six seconds), and each drain is added to a running list because draining empties the
        // queue.
        for (int i = 0; i < 300 && !started.contains(terminals); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            started.addAll(startedClasses());
        }
        assertTrue(started.toString(), started.contains(terminals));
    }

    /** APP-8: an account without a country is sent to pick one. */
    @Test
    public void noCountryOpensTheCountryPicker() {
        // An empty country string is the case checked here.
        ProviderLocator.getUserProvider().getUserInfo().setCountry("");
        MainActivity main = open(new Intent());
        assertTrue(dialogTexts(main).toString(), dialogTexts(main).contains(main.getString(R.string.country_tip_title)));
        clickDialogText(main, main.getString(R.string.go_to_setting));
        // Read without polling: the click and its looper idle in clickDialogText are expected to
        // have started the picker already.
        List<String> started = startedClasses();
        assertTrue(started.toString(), started.contains(ModifyCountryActivity.class.getName()));
    }

    /** APP-9: an account without a bound e-mail is asked to complete it; binding opens the account change screen. */
    @Test
    public void anUnboundAccountIsSentToBindIt() {
        // An empty e-mail is the case checked; the bind button must be in the same dialog as the
        // prompt text.
        ProviderLocator.getUserProvider().getUserInfo().setEmail("");
        MainActivity main = open(new Intent());
        assertTrue(dialogTexts(main).toString(),
                dialogTexts(main).contains(main.getString(R.string.mobile_common_need_complete_the_account_info)));
        clickDialogText(main, main.getString(R.string.user_account_info_bind));
        List<String> started = startedClasses();
        assertTrue(started.toString(), started.contains(com.mm.android.usermodule.bind.UserChangeActivity.class.getName()));
    }

    /** The newsletter question still stands after the main screen is recreated (a rotation), and it can be answered. */
    @Test
    public void theNewsletterQuestionOutlivesARotation() throws InterruptedException {
        MainActivity main = open(new Intent());
        // The subscribe dialog is polled for, up to 300 rounds of 20 ms, since it is not shown
        // right after set-up.
        for (int i = 0; i < 300 && !hasDialog(main, ActivitySubscribeDialog.class); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(hasDialog(main, ActivitySubscribeDialog.class));

        // recreate() destroys and rebuilds the activity from saved state, so the old reference is
        // stale and main is replaced before checking the fragment manager restored the dialog.
        main = controller.recreate().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasDialog(main, ActivitySubscribeDialog.class));
        // Fails through clickDialogText if the restored dialog has no shown yes button.
        clickDialogText(main, main.getString(R.string.user_activity_subscribe_yes));
    }

    /** APP-10: an account that joined the user-experience plan on register sees the plan once. */
    @Test
    public void userExperiencePlanShowsOnceAfterRegister() {
        // Set before opening with splash2Main; after the dialog shows, the flag is expected
        // cleared, which keeps it to one showing.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("REGISTER_SUCCESS_JOIN_UE_PLAN", true);
        MainActivity main = open(new Intent().putExtra("splash2Main", true));
        assertTrue(hasDialog(main, com.mm.android.mine.settings.UserExperienceDialog.class));
        assertFalse(PreferenceHelper.getInstance(main).getBoolean("REGISTER_SUCCESS_JOIN_UE_PLAN"));
    }

    /** APP-11: an optional upgrade may be put off; taking it opens the app store. */
    @Test
    public void optionalUpgradeOpensTheStore() {
        // The dialog is raised directly with version info parsed from JSON; the test expects the
        // later button with upgradeStatus commonUpgrade.
        MainActivity main = open(new Intent().putExtra("splash2Main", true));
        AppVersionInfo info = new Gson().fromJson("{\"upgradeStatus\":\"commonUpgrade\",\"updateInfo\":\"Faster live view\"}",
                AppVersionInfo.class);
        main.showAppUpgradeDialog(info);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogTexts(main).contains(main.getString(R.string.mobile_common_later)));
        clickDialogText(main, main.getString(R.string.mobile_common_upgrade));
        // The store is recognised only by the market scheme of the next started intent, and the
        // screen staying unfinished shows this upgrade does not close the app.
        Intent store = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market", store.getData().getScheme());
        assertFalse(main.isFinishing());
    }

    /** APP-12: the first rate request shows the rate dialog, once; rating opens the store, advice the feedback page. */
    @Test
    public void rateRequestShowsTheRateDialogOnceWhichLeadsToStoreOrFeedback() {
        MainActivity main = open(new Intent().putExtra("splash2Main", true));
        // Cleared so the first activity read after the 5-star click is the store intent.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The event tag and preference key are the same string: posting it shows the dialog under
        // tag RATE_IMOU_DIALOG and sets the preference to true.
        EventBus.getDefault().post(new BaseEvent2("RATE_IMOU_FIRST_SHOW_TAG"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("RATE_IMOU_DIALOG"));
        assertTrue(PreferenceHelper.getInstance(main).getBoolean("RATE_IMOU_FIRST_SHOW_TAG"));
        clickDialogText(main, main.getString(R.string.mobile_common_rate_5_stars));
        Intent store = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market", store.getData().getScheme());

        // With the preference already true, a second post shows no dialog, so the lookup by tag
        // returns null.
        EventBus.getDefault().post(new BaseEvent2("RATE_IMOU_FIRST_SHOW_TAG"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("RATE_IMOU_DIALOG") == null);

        // asked again (the second request, half a year on, takes the same dialog): advice opens the feedback page
        PreferenceHelper.getInstance(main).putBoolean("RATE_IMOU_FIRST_SHOW_TAG", false);
        // Posted after the preference was reset to false, so the dialog appears again for the
        // advice path.
        EventBus.getDefault().post(new BaseEvent2("RATE_IMOU_FIRST_SHOW_TAG"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The store intent was already taken off the queue above, so this drain holds only what
        // the advice click started.
        clickDialogText(main, main.getString(R.string.give_us_advice));
        assertTrue(startedClasses().contains(MyFeedbackWebViewActivity.class.getName()));
    }

    /** APP-13: an imoulife:// link reaches the main screen through the manifest and opens the in-app web page. */
    @Test
    public void deepLinkOpensTheWebPage() {
        // Resolving through the package manager checks the manifest maps a BROWSABLE view of this
        // scheme to MainActivity before the screen is opened with it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("imoulife://help.example/page")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        // splash2Main is added to the same link intent; the in-app web page is then expected among
        // the started activities.
        open(link.putExtra("splash2Main", true));
        assertTrue(startedClasses().contains(MyCloudWebViewActivity.class.getName()));
    }

    /** APP-14: a home-screen shortcut of a channel opens its live view; a device no longer in the account is refused. */
    @Test
    public void shortcutOpensItsDeviceOrRefuses() throws InterruptedException {
        // The device id here is one the logged-in account does not list, and the test expects a
        // refusal toast for it.
        MainActivity main = open(new Intent().putExtra("splash2Main", true)
                .putExtra("is_from_shortcut", true).putExtra("device_id", "4K0000ZZZ9999"));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.device_not_in_your_account)));

        // the devices tab brings the account's devices in
        for (int i = 0; i < 300 && ProviderLocator.getDeviceCacheManager().getDevice("4K0000AAA0001") == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Cleared once the account's devices are cached, so only what the new intent starts is
        // checked.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // newIntent delivers the extras to the running activity rather than building a new one;
        // channel_id names the channel whose live view should open.
        controller.newIntent(new Intent().putExtra("is_from_shortcut", true).putExtra("device_id", "4K0000AAA0001")
                .putExtra("channel_id", "0"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<String> started = startedClasses();
        assertTrue(started.toString(), started.contains(MediaPlayActivity.class.getName()));
    }

    /** APP-14: the device shortcut that the device page pins leads through its target to the main screen with its device. */
    @Test
    public void aPinnedDeviceShortcutOpensTheMainScreenWithItsDevice() {
        // A bare Activity serves as the page that runs the create-shortcut action; doAction must
        // report the action string as handled.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ActionHelper.doAction(page, "exampleapp://device/createDeviceShortcut?deviceId=4K0000AAA0001&channelId=0"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Exactly one pinned shortcut is expected after the action.
        List<ShortcutInfo> pinned = page.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        // Running the shortcut's intent through ShortcutDispatcherActivity should forward to
        // MainActivity with is_from_shortcut and the same device id.
        Robolectric.buildActivity(ShortcutDispatcherActivity.class, pinned.get(0).getIntent()).setup();
        Intent main = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("is_from_shortcut", false));
        assertEquals("4K0000AAA0001", main.getStringExtra("device_id"));
    }

    /** APP-15: a tapped alarm notification opens the alarm list of its channel. */
    @Test
    public void tappedAlarmPushOpensItsAlarms() {
        UniAlarmMessageInfo alarm = new UniAlarmMessageInfo();
        // Type, device, channel and alarm type are filled in before the message is passed as an
        // extra.
        alarm.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
        alarm.setDeviceId("4K0000AAA0001");
        alarm.setChildId("0");
        alarm.setAlarmMessageType("motion");
        // Both isPushStart and isPush are set; the alarm list is then read straight from the
        // drained queue.
        open(new Intent().putExtra("isPushStart", true).putExtra("isPush", true).putExtra("message", alarm));
        List<String> started = startedClasses();
        assertTrue(started.toString(), started.contains(AlarmMessageActivity.class.getName()));
    }

    /** APP-16: a live alarm message marks the messages tab unread. */
    @Test
    public void liveAlarmMarksTheMessagesTabUnread() {
        MainActivity main = open(new Intent().putExtra("splash2Main", true));
        // Initialised before the event is posted; the event carries its alarm as a JSON string.
        com.mm.android.messagemodule.utils.AlarmMessageUtils.init();
        ExitEditModeEvent event = new ExitEditModeEvent("event_message_new_alarm_message",
                "{\"msgType\":\"motion\",\"deviceId\":\"4K0000AAA0001\",\"channelId\":\"0\",\"time\":\"2026-12-14 10:00:00\"}");
        EventBus.getDefault().post(event);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // messageUnread is read directly as a field, so it must stay visible within this package.
        assertTrue(main.messageUnread);
    }

    /** APP-17: moving from Wi-Fi to a cellular network flags the cellular-data tips. */
    @Test
    public void cellularNetworkFlagsTheDataTips() throws InterruptedException {
        MainActivity main = open(new Intent().putExtra("splash2Main", true));
        // Reset first so a value left from earlier work cannot pass the check.
        CellularDownloadEvent.playTipPending = false;
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is written by reflection because newInstance takes no name argument.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        Shadows.shadowOf(cm).setActiveNetworkInfo(mobile);
        // The flag is then polled for up to 500 rounds of 20 ms, about ten seconds.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // the receiver hands the change to a background thread
        for (int i = 0; i < 500 && !CellularDownloadEvent.playTipPending; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(CellularDownloadEvent.playTipPending);
        // These static flags outlive the test in the same JVM, so all three are cleared for the
        // tests that follow.
        CellularDownloadEvent.playTipPending = false;
        CellularDownloadEvent.downloadTipPending = false;
        CellularDownloadEvent.uploadTipPending = false;
    }

    /** The pages started so far (the devices tab in the main screen may open its display guide meanwhile). */
    private static List<String> startedClasses() {
        // Each getNextStartedActivity call removes the queue's head until it returns null; intents
        // without a component are skipped, so an implicit intent such as the market link never
        // appears here.
        List<String> out = new ArrayList<>();
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                out.add(next.getComponent().getClassName());
            }
        }
        return out;
    }

    /**
     * True when any fragment attached to the support fragment manager is an instance of the type,
     * subclasses included; only top-level fragments are checked, and a showing dialog is not
     * required.
     */
    private static boolean hasDialog(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only DialogFragments whose dialog exists are walked, through each dialog window's decor
     * view; with none shown the list is empty.
     */
    private static List<TextView> dialogTextViews(MainActivity main) {
        List<TextView> out = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                collect(((DialogFragment) f).getDialog().getWindow().getDecorView(), out);
            }
        }
        return out;
    }

    /**
     * Same order as dialogTextViews: dialog by dialog, depth-first through each view tree.
     */
    private static List<String> dialogTexts(MainActivity main) {
        List<String> out = new ArrayList<>();
        for (TextView v : dialogTextViews(main)) {
            out.add(v.getText().toString());
        }
        return out;
    }

    /**
     * Clicks the first shown view whose text equals the string exactly, then idles the looper so
     * posted work of the click runs; isShown skips hidden views with the same text, and with no
     * match it fails listing every dialog text.
     */
    private static void clickDialogText(MainActivity main, String text) {
        for (TextView v : dialogTextViews(main)) {
            if (text.contentEquals(v.getText()) && v.isShown()) {
                v.performClick();
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + text + " in " + dialogTexts(main));
    }

    /**
     * Adds the view before its children, so a TextView subclass such as a Button is collected too
     * and the order is depth-first.
     */
    private static void collect(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
