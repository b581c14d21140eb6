package com.mm.android.usermodule.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonItemLabel;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.saas.entity.UniLoginInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.bind.UserChangeStep1Fragment;
import com.mm.android.usermodule.bind.UserChangeStep2Fragment;
import com.mm.android.usermodule.bind.UserPasswordStep3Fragment;
import com.mm.android.usermodule.provider.UserManager;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import core.global.context.env.AppContextProvider;

/**
 * The account screens that change the account on the cloud stand-in, each with the code the cloud sends
 * to the account's address where it asks for one: USER-11 (bind a phone, unbind one, exchange the
 * e-mail), USER-13 (change the password),
 * USER-14 (a first password), USER-16 (cloud decoding), USER-17 (trusted terminals), USER-18 (release a device), USER-19 (delete the
 * account), USER-20 (export).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountVerifiedChangesTest {
    private CloudStandInServer server;
    /**
     * Every controller built by open, destroyed in teardown so no screen outlives its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Kept in a field so the latest handler stays reachable after the call that set it up; each
     * login, sync or third-party sign-in replaces it.
     */
    private Handler handler;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        AppContextProvider.init(app);
        Utils.init(app);
        OemConfig.load(app, com.cpplusworld.eezo.R.raw.oem_config_server);
        // commit writes synchronously, so the values are in place before the router and the
        // screens are set up.
        app.getSharedPreferences(OemConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("serverHost", "127.0.0.1").putString("serverPort", String.valueOf(port)).commit();
        ARouter.init(app);
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", port);
    }

    @After
    public void stop() {
        // Screens are destroyed first, in the order they were opened, before logout and server
        // stop.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the device cache so devices synced in one test do not carry into the next.
        ProviderLocator.getDeviceCacheManager().clearCache();
        UserManager.getInstance().logout();
        server.stop();
    }

    /**
     * USER-11: a phone number bound from the account page's phone row (shown in a country with phone
     * accounts) with the code sent to it becomes a name the account logs in with.
     */
    @Test
    public void aBoundPhoneNumberLogsIn() throws Exception {
        assertEquals(1, login("mumbai@example.com", "mumbai1234").what);
        AccountInfoActivity info = open(AccountInfoActivity.class, new Intent());
        // tapAfterPause waits out the row's double-tap guard, which could otherwise ignore a plain
        // click right after an earlier tap.
        tapAfterPause(info.findViewById(R.id.tv_bindphone));
        Intent bind = shadowOf(info).getNextStartedActivity();
        assertEquals(UserChangeActivity.class.getName(), bind.getComponent().getClassName());
        UserChangeActivity change = open(UserChangeActivity.class, bind);
        View step1 = fragmentView(change, UserChangeStep1Fragment.class);
        ((EditText) step1.findViewById(R.id.account_username)).setText("5550001234");
        step1.findViewById(R.id.submit_button).performClick();
        // Waits both for a code issued for the number and for the code step to be shown.
        waitFor(() -> server.validCode("5550001234") != null && fragmentView(change, UserChangeStep2Fragment.class) != null);

        // Done once the change screen finishes.
        submitCode(change, "5550001234", () -> change.isFinishing());

        // The bound number is read from the provider's user info after the change.
        assertEquals("5550001234", ProviderLocator.getUserProvider().getUserInfo().getPhone());
        UserManager.getInstance().logout();
        // The same password now logs in with the phone number as the account name.
        assertEquals(1, login("5550001234", "mumbai1234").what);
    }

    /** USER-11, unbind: the e-mail of an account that has a phone number too leaves it with the code sent to the e-mail. */
    @Test
    public void anUnboundEmailNoLongerLogsIn() throws Exception {
        UserChangeActivity change = openEmailChange("paired@example.com", "paired1234");

        submitCode(change, "paired@example.com", change::isFinishing);

        UserManager.getInstance().logout();
        // The released e-mail is refused with what 2, while the phone number still logs in.
        assertEquals(2, login("paired@example.com", "paired1234").what);
        assertEquals(1, login("5550002222", "paired1234").what);
    }

    /** USER-11, exchange: the account's only e-mail is exchanged with the codes sent to the old and the new address. */
    @Test
    public void anExchangedEmailIsTheOneThatLogsIn() throws Exception {
        UserChangeActivity change = openEmailChange("demo@example.com", "demo1234");

        // The first code confirms the old address. Done here means step 1 is shown again for the
        // new address.
        submitCode(change, "demo@example.com", () -> fragmentView(change, UserChangeStep1Fragment.class) != null);
        View step1 = fragmentView(change, UserChangeStep1Fragment.class);
        ((EditText) step1.findViewById(R.id.account_username)).setText("renamed@example.com");
        step1.findViewById(R.id.submit_button).performClick();
        // Waits only for the new code to be issued; submitCode waits for its own step.
        waitFor(() -> server.validCode("renamed@example.com") != null);
        submitCode(change, "renamed@example.com", change::isFinishing);

        UserManager.getInstance().logout();
        assertEquals(2, login("demo@example.com", "demo1234").what);
        // The old e-mail is refused and the new one logs in with the unchanged password.
        assertEquals(1, login("renamed@example.com", "demo1234").what);
    }

    /** USER-11, exchange: in a country with phone accounts the e-mail may be exchanged for a phone number. */
    @Test
    public void anEmailExchangedForAPhoneNumberGetsItsCode() throws Exception {
        UserChangeActivity change = openEmailChange("mumbai@example.com", "mumbai1234");

        submitCode(change, "mumbai@example.com", () -> fragmentView(change, UserChangeStep1Fragment.class) != null);
        // Switches step 1 from e-mail entry to phone entry before the number is typed.
        fragmentView(change, UserChangeStep1Fragment.class).findViewById(R.id.change_verification_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View step1 = fragmentView(change, UserChangeStep1Fragment.class);
        ((EditText) step1.findViewById(R.id.account_username)).setText("5550003333");
        step1.findViewById(R.id.submit_button).performClick();
        // The test ends once a code is issued for the number; the exchange is not carried through.
        waitFor(() -> server.validCode("5550003333") != null);
    }

    /**
     * USER-14: a Facebook account without a password sets one with the code sent to its e-mail; the
     * e-mail then logs in with it.
     */
    @Test
    public void aFacebookAccountSetsItsFirstPassword() throws Exception {
        final Message[] signedIn = new Message[1];
        // Captures the third-party sign-in reply the same way login captures a password login.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                signedIn[0] = Message.obtain(msg);
            }
        };
        // Third-party sign-in with a fixed access-token string as the credential.
        ProviderLocator.getUserProvider().loginWithThirdAccount(UniAccountUniversalInfo.ThirdAccountType.Facebook, "fb-access-1005", handler);
        waitFor(() -> signedIn[0] != null);
        // The reply's obj carries a UniLoginInfo, and this account is expected to be flagged as a
        // trusted terminal.
        UniLoginInfo third = (UniLoginInfo) signedIn[0].obj;
        assertTrue(third.isCreditTerminal());
        // Logs in again using token/ plus the returned user name, with the token as password; for
        // token/ accounts login passes false as the fifth argument.
        assertEquals(1, login("token/" + third.getUsername(), third.getToken()).what);
        AccountSecurityActivity security = open(AccountSecurityActivity.class, new Intent());
        security.findViewById(R.id.ciAsModifyPwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // For an account with no password yet, the modify row first shows a dialog, whose right
        // button sends the code.
        dialog(security).getView().findViewById(R.id.tv_right_btn).performClick();
        waitFor(() -> server.validCode("fbmail@example.com") != null && shadowOf(security).peekNextStartedActivity() != null);
        SetPasswordActivity set = open(SetPasswordActivity.class, shadowOf(security).getNextStartedActivity());

        // Done once step 3, the new-password entry, is shown.
        submitCode(set, "fbmail@example.com", () -> fragmentView(set, UserPasswordStep3Fragment.class) != null);
        View step3 = fragmentView(set, UserPasswordStep3Fragment.class);
        ((EditText) step3.findViewById(R.id.user_bind_password)).setText("Heron#2468");
        step3.findViewById(R.id.submit_button).performClick();
        // Done once the set-password screen finishes.
        waitFor(set::isFinishing);

        UserManager.getInstance().logout();
        assertEquals(1, login("fbmail@example.com", "Heron#2468").what);
    }

    /** USER-13: the current password must be right; the new one is the one that logs in afterwards. */
    @Test
    public void theChangedPasswordIsTheOneThatLogsIn() throws Exception {
        assertEquals(1, login("demo@example.com", "demo1234").what);
        UpdatePasswordActivity update = open(UpdatePasswordActivity.class, new Intent());
        ((EditText) update.findViewById(R.id.user_module_modify_passwd_old_et)).setText("demo12345");
        ((EditText) update.findViewById(R.id.user_module_modify_passwd_new_et)).setText("Osprey#1357");
        ((EditText) update.findViewById(R.id.user_module_confrim_passwd_new_et)).setText("Osprey#1357");
        // The old password is wrong here, with one extra digit, so the screen must show a toast
        // and stay open.
        update.findViewById(R.id.user_module_modify_passwd_done_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(update.isFinishing());

        ((EditText) update.findViewById(R.id.user_module_modify_passwd_old_et)).setText("demo1234");
        update.findViewById(R.id.user_module_modify_passwd_done_btn).performClick();
        // With the right old password the screen finishes, and the latest toast must be the
        // changed-password text.
        waitFor(update::isFinishing);
        assertEquals(update.getString(R.string.user_password_changed), ShadowToast.getTextOfLatestToast());

        UserManager.getInstance().logout();
        // The old password is refused with what 2 and the new one logs in.
        assertEquals(2, login("demo@example.com", "demo1234").what);
        assertEquals(1, login("demo@example.com", "Osprey#1357").what);
    }

    /** USER-16: cloud decoding starts on; turned off (after its confirmation) it reads off when the screen opens again. */
    @Test
    public void cloudDecodingTurnedOffStaysOff() throws Exception {
        assertEquals(1, login("demo@example.com", "demo1234").what);
        AccountSecurityActivity security = open(AccountSecurityActivity.class, new Intent());
        CommonItemLabel decode = security.findViewById(R.id.ciAsLcCloudDecode);
        // Waits until the switch shows decoding on, once the current state has loaded.
        waitFor(decode::isSwitchChecked);

        security.onCommonSwitchClick(decode);
        shadowOf(Looper.getMainLooper()).idle();
        LCAlertDialog confirm = dialog(security);
        // The confirmation is clicked only if a dialog is present.
        if (confirm != null) {
            confirm.getView().findViewById(R.id.tv_right_btn).performClick();
        }
        waitFor(() -> !decode.isSwitchChecked());

        AccountSecurityActivity again = open(AccountSecurityActivity.class, new Intent());
        CommonItemLabel decodeAgain = again.findViewById(R.id.ciAsLcCloudDecode);
        // A fixed pause and idle instead of waitFor, because polling for off could succeed before
        // the loaded state arrives.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(decodeAgain.isSwitchChecked());
    }

    /** USER-17: the other trusted terminals are listed and removed together. */
    @Test
    public void theOtherTrustedTerminalsAreRemoved() throws Exception {
        assertEquals(1, login("demo@example.com", "demo1234").what);
        CreditTerminalListActivity list = open(CreditTerminalListActivity.class, new Intent());
        waitFor(() -> list.getTerminals().size() == 2);
        assertEquals("Pixel 7", list.getTerminals().get(0).getTerminalName());

        list.findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting asks for confirmation; the right button removes all the listed terminals
        // together.
        dialog(list).getView().findViewById(R.id.tv_right_btn).performClick();
        // Waits until the list is empty and the delete button is hidden.
        waitFor(() -> list.getTerminals().isEmpty()
                && list.findViewById(R.id.tv_delete).getVisibility() == View.GONE);

        CreditTerminalListActivity again = open(CreditTerminalListActivity.class, new Intent());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Reopened after the same fixed pause, the list must still be empty, so the removal is on
        // the cloud and not just on the screen.
        assertTrue(again.getTerminals().isEmpty());
    }

    /**
     * USER-19: an account that still holds devices is refused; one without devices is deleted with the
     * code sent to its e-mail and can't log in any more.
     */
    @Test
    public void anAccountWithoutDevicesIsDeletedWithItsCode() throws Exception {
        assertEquals(1, login("demo@example.com", "demo1234").what);
        AccountCancellationActivity refused = open(AccountCancellationActivity.class, new Intent());
        // With devices still on the account, applying leads to the failure step.
        refused.findViewById(R.id.user_module_cancellation_apply).performClick();
        waitFor(() -> fragmentView(refused, CancellationFailedFragment.class) != null);
        UserManager.getInstance().logout();

        assertEquals(1, login("empty@example.com", "empty1234").what);
        AccountCancellationActivity cancellation = open(AccountCancellationActivity.class, new Intent());
        cancellation.findViewById(R.id.user_module_cancellation_apply).performClick();
        // For an account without devices, applying shows a dialog whose right button sends the
        // code.
        waitFor(() -> dialog(cancellation) != null);
        dialog(cancellation).getView().findViewById(R.id.tv_right_btn).performClick();
        // Waits for the code to be issued and for the verification screen to be started.
        waitFor(() -> server.validCode("empty@example.com") != null
                && shadowOf(cancellation).peekNextStartedActivity() != null);
        UserChangeActivity change = open(UserChangeActivity.class, shadowOf(cancellation).getNextStartedActivity());

        submitCode(change, "empty@example.com", change::isFinishing);

        UserManager.getInstance().logout();
        // After deletion, logging in is refused with what 2.
        assertEquals(2, login("empty@example.com", "empty1234").what);
    }

    /** USER-20: the account's code opens the export, which goes to an address checked by the code sent there. */
    @Test
    public void theAccountInfoIsExportedToACheckedAddress() throws Exception {
        assertEquals(1, login("second@example.com", "second1234").what);
        AccountInfoExportActivity export = open(AccountInfoExportActivity.class, new Intent());
        export.findViewById(R.id.user_account_apply_export).performClick();
        waitFor(() -> dialog(export) != null);
        dialog(export).getView().findViewById(R.id.tv_right_btn).performClick();
        waitFor(() -> server.validCode("second@example.com") != null && shadowOf(export).peekNextStartedActivity() != null);
        UserChangeActivity change = open(UserChangeActivity.class, shadowOf(export).getNextStartedActivity());

        // The first code confirms the account. Step 1 then asks for the address the export goes
        // to, which gets a code of its own.
        submitCode(change, "second@example.com", () -> fragmentView(change, UserChangeStep1Fragment.class) != null);
        View step1 = fragmentView(change, UserChangeStep1Fragment.class);
        ((EditText) step1.findViewById(R.id.account_username)).setText("archive@example.com");
        step1.findViewById(R.id.submit_button).performClick();
        waitFor(() -> server.validCode("archive@example.com") != null);

        submitCode(change, "archive@example.com", change::isFinishing);
        // The verification screen must end with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
    }

    /** USER-18: an own device picked from the list is released with the code sent to the account, and leaves its list. */
    @Test
    public void aReleasedDeviceLeavesTheAccount() throws Exception {
        assertEquals(1, login("demo@example.com", "demo1234").what);
        final Message[] synced = new Message[1];
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synced[0] = Message.obtain(msg);
            }
        };
        // Syncs the account's devices into the cache before the release screen lists them, and the
        // wait below holds until the sync reply arrives.
        ProviderLocator.getDeviceCacheManager().syncUserDevices(-1, true, handler);
        waitFor(() -> synced[0] != null);
        CancelDevicesActivity cancel = open(CancelDevicesActivity.class, new Intent());
        android.widget.ListView devices = cancel.findViewById(R.id.cancel_devices_lv);
        // Builds each row with the adapter's getView and clicks the name of the row showing
        // Garage; these rows are fresh views, not the ones in the list.
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            View row = devices.getAdapter().getView(i, null, devices);
            android.widget.TextView name = row.findViewById(R.id.list_item);
            if (name.getText().toString().equals("Garage")) {
                name.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        View tip = fragmentView(cancel, CancelDevicesTipFragment.class);
        // Confirms the offline notice first, then goes on to the next step.
        tip.findViewById(R.id.confirm_device_offline_tv).performClick();
        tip.findViewById(R.id.user_module_cancel_devices_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's right button sends the code to the account's e-mail.
        dialog(cancel).getView().findViewById(R.id.tv_right_btn).performClick();
        waitFor(() -> server.validCode("demo@example.com") != null && shadowOf(cancel).peekNextStartedActivity() != null);
        UserChangeActivity change = open(UserChangeActivity.class, shadowOf(cancel).getNextStartedActivity());

        // Done once the result step is shown.
        submitCode(change, "demo@example.com", () -> fragmentView(change, CancelDevicesResultFragment.class) != null);

        List<String> left = new ArrayList<>();
        for (com.mm.android.mobilecommon.entity.device.DHDevice device
                : ProviderLocator.getDeviceApi().getDeviceList(0, 20, "bindAndShare", "true", 10000)) {
            left.add(device.getName());
        }
        // Only the device that was not released is left in the account's list.
        assertEquals(List.of("Front door"), left);
    }

    /** A tap the row takes: it ignores one within its double-tap time of the last (any test's) tap. */
    /** Logs in and opens the account page's e-mail change, which first sends a code to the account's e-mail. */
    private UserChangeActivity openEmailChange(String email, String password) throws Exception {
        assertEquals(1, login(email, password).what);
        AccountInfoActivity info = open(AccountInfoActivity.class, new Intent());
        // tapAfterPause keeps the double-tap guard from swallowing this tap if an earlier test
        // tapped recently.
        tapAfterPause(info.findViewById(R.id.tv_bind_email));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's right button sends a code to the account's e-mail before the change screen
        // starts.
        dialog(info).getView().findViewById(R.id.tv_right_btn).performClick();
        waitFor(() -> server.validCode(email) != null && shadowOf(info).peekNextStartedActivity() != null);
        return open(UserChangeActivity.class, shadowOf(info).getNextStartedActivity());
    }

    /**
     * Idles the main looper one second at a time while ScreenUtils still reports a fast double
     * click, then two seconds more before the click. idleFor advances the looper's clock, so the
     * time passes without real sleeping.
     */
    private static void tapAfterPause(View row) {
        while (ScreenUtils.isFastDoubleClick()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row.performClick();
    }

    /** The code step on top: a wrong code shows its error, the code the cloud sent goes on. */
    private void submitCode(FragmentActivity change, String address, BooleanSupplier done) throws Exception {
        // Waits for a visible code step, then enters a wrong code followed by the issued one. done
        // decides which outcome ends the call.
        waitFor(() -> visibleStep2(change) != null);
        View step2 = visibleStep2(change);
        // Read after the step is shown; a null code here would fail at charAt.
        String code = server.validCode(address);
        EditText input = step2.findViewById(R.id.et_valid_code_input);
        // Changes only the first character, so the code is wrong but keeps its length: a leading 1
        // becomes 2 and any other becomes 1, e.g. 483920 gives 183920 and 193920 gives 293920.
        input.setText(code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        step2.findViewById(R.id.submit_button).performClick();
        // The error tip must show before the right code is typed into the same field.
        waitFor(() -> step2.findViewById(R.id.error_tip).getVisibility() == View.VISIBLE);

        input.setText(code);
        step2.findViewById(R.id.submit_button).performClick();
        waitFor(done);
    }

    /**
     * Scans all fragments and keeps the last visible code step, so a later one overrides an
     * earlier one; null when none is visible.
     */
    private static View visibleStep2(FragmentActivity activity) {
        View found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserChangeStep2Fragment && f.isVisible()) {
                found = f.getView();
            }
        }
        return found;
    }

    /**
     * Same scan for any fragment type: the last visible match wins, and null means none is visible
     * yet, which waitFor conditions rely on.
     */
    private static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        View found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                found = f.getView();
            }
        }
        return found;
    }

    /**
     * Looks at the activity's own fragments, then one level into each added fragment's children; a
     * child dialog found later replaces a top-level one. Returns null when there is no dialog.
     */
    private static LCAlertDialog dialog(FragmentActivity activity) {
        LCAlertDialog found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LCAlertDialog) {
                found = (LCAlertDialog) f;
            }
        }
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // getChildFragmentManager throws for a fragment that is not attached, so those
            // fragments contribute an empty list.
            for (Fragment child : f.isAdded() ? f.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                found = child instanceof LCAlertDialog ? (LCAlertDialog) child : found;
            }
        }
        return found;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass replaces any component already in the intent, so a captured intent opens
        // exactly the class asked for.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so teardown destroys it.
        opened.add(controller);
        return controller.get();
    }

    /**
     * Returns the raw reply rather than asserting, so tests compare what themselves: 1 when
     * accepted and 2 when refused, as they read it.
     */
    private Message login(String account, String password) throws Exception {
        final Message[] result = new Message[1];
        // the task holds its handler weakly
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = Message.obtain(msg);
            }
        };
        // The fifth argument is false only for token/ accounts, which sign in with a token instead
        // of a password.
        ProviderLocator.getUserProvider().loginWithLocation(account, password, 0, 0, !account.startsWith("token/"), handler);
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /**
     * Polls up to 400 times with 50 ms sleeps, about 20 seconds, idling the main looper each
     * round. The final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
