/*
 * Runs UserLoginActivity against a local CloudStandInServer loaded from a JSON fixture, pointing
 * the app at it through the OEM server host and port preferences. Tests drive the real views:
 * login() fills the fields and clicks, then waits. login() and waitFor() poll by sleeping 50 ms
 * and idling the main looper, up to 400 rounds, because the cloud's answers arrive on other
 * threads and reach the views only when that looper runs. stop() destroys the screen, logs out and
 * stops the server, so each test starts logged out with a fresh server. The three flows cover a
 * wrong then right password through the captcha, a Facebook sign-in, and trusting an unknown phone
 * with an emailed code.
 */
package com.mm.android.usermodule.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.login.LoginManager;
import com.blankj.utilcode.util.Utils;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.creditTerminal.CreditTerminalManageActivity;
import com.mm.android.usermodule.provider.UserManager;
import com.mm.android.usermodule.register.UserVerificationStep2Fragment;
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
import java.util.function.BooleanSupplier;

import core.global.context.env.AppContextProvider;

/**
 * USER-1 on the login screen against the cloud stand-in: a wrong password shows its error on the
 * screen and turns the captcha on for the next try, which passes the captcha, logs in and goes on
 * to /app/activity/MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    /**
     * Kept as a field so tests can ask it for the verification code it issued.
     */
    private CloudStandInServer server;
    private static final String CAPTCHA_ON = "ACCOUNT_IS_USE_EXTREME_EXPERIENCE";
    private UserLoginActivity activity;
    /**
     * The controller is kept so stop() can take the screen through pause, stop and destroy.
     */
    private ActivityController<UserLoginActivity> controller;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // Port 0 lets the server pick a free port, and the port it returns is the one written to
        // the preferences below.
        int port = server.start(0);
        AppContextProvider.init(app);
        Utils.init(app);
        OemConfig.load(app, com.cpplusworld.eezo.R.raw.oem_config_server);
        // commit() writes synchronously, so host and port are stored before the screen is built.
        app.getSharedPreferences(OemConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("serverHost", "127.0.0.1").putString("serverPort", String.valueOf(port)).commit();
        ARouter.init(app);
        controller = Robolectric.buildActivity(UserLoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // the screen leaves, so that no later test's Facebook sign-in reaches it
        controller.pause().stop().destroy();
        // Idling runs whatever the destroy posted before the user is logged out.
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().logout();
        server.stop();
    }

    @Test
    public void aWrongPasswordShowsItsErrorAndTheRightOneGoesOnThroughTheCaptcha() throws Exception {
        TextView error = activity.findViewById(R.id.login_error_tip);
        // A wrong password is done once the error tip becomes visible.
        login("demo@example.com", "wrong", () -> error.getVisibility() == View.VISIBLE);

        assertTrue(OemConfigManager.getInstance().isGeeTestEnabled());
        // A failed login turns on the captcha setting and stores the flag for this account.
        assertTrue(PreferenceHelper.getInstance(activity).getBoolean(CAPTCHA_ON + "demo@example.com", false));
        assertEquals(activity.getString(R.string.user_login_invalid_account_or_password), error.getText().toString());
        assertFalse(ProviderLocator.getUserProvider().isLoggedIn());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The second try waits until the user provider reports a login.
        login("demo@example.com", "demo1234", () -> ProviderLocator.getUserProvider().isLoggedIn());

        // The default is true here, so a false result proves the flag was written back as false,
        // not just left unset.
        assertFalse(PreferenceHelper.getInstance(activity).getBoolean(CAPTCHA_ON + "demo@example.com", true));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.mm.android.easy4ip.MainActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** USER-2: the device's Facebook account signs in to the account that the cloud links to it, and the main screen opens. */
    @Test
    public void theDevicesFacebookAccountLogsInToItsLinkedAccount() throws Exception {
        // The device's Facebook account is given an access token before the sign-in button is
        // pressed.
        LoginManager.getInstance().signInOnThisDevice("fb-access-1004");
        try {
            activity.findViewById(R.id.third_login_btn).performClick();
            // No other activity runs to return the sign-in result, so the result is handed to the
            // screen directly with RESULT_OK and no data.
            activity.onActivityResult(64206, Activity.RESULT_OK, null);
            // logged in on the cloud's thread; the screen goes on once its answer reaches the main thread
            for (int i = 0; i < 400 && (!ProviderLocator.getUserProvider().isLoggedIn() || shadowOf(activity).peekNextStartedActivity() == null); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(ProviderLocator.getUserProvider().isLoggedIn());
            assertEquals("Facebook user", ProviderLocator.getUserProvider().getUserInfo().getNickName());
            assertEquals("com.mm.android.easy4ip.MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Clearing the device account and logging out of Facebook keep later tests from being
            // signed in.
            LoginManager.getInstance().signInOnThisDevice(null);
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * USER-3: an account that trusts only its own terminals refuses this phone (two-step dialog);
     * the code the cloud sends to the account makes it a trusted terminal, and the login goes on.
     */
    @Test
    public void anUntrustedPhoneIsTrustedWithTheCodeSentToTheAccount() throws Exception {
        // This account refuses the phone, so the login ends with the two-step dialog instead of a
        // login.
        login("guarded@example.com", "guarded1234", () -> dialog(activity) != null);
        assertFalse(ProviderLocator.getUserProvider().isLoggedIn());
        // The right button asks the cloud to send a code, and the screen then starts the
        // terminal-trust activity.
        dialog(activity).getView().findViewById(R.id.tv_right_btn).performClick();
        waitFor(() -> server.validCode("guarded@example.com") != null && shadowOf(activity).peekNextStartedActivity() != null);
        Intent trust = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditTerminalManageActivity.class.getName(), trust.getComponent().getClassName());
        // The trust screen is built from the exact intent the login screen started.
        CreditTerminalManageActivity verify = Robolectric.buildActivity(CreditTerminalManageActivity.class, trust).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View step2 = null;
        // The view of the last UserVerificationStep2Fragment is kept, and it is null if none
        // exists.
        for (Fragment f : verify.getSupportFragmentManager().getFragments()) {
            step2 = f instanceof UserVerificationStep2Fragment ? f.getView() : step2;
        }
        String code = server.validCode("guarded@example.com");
        EditText input = step2.findViewById(R.id.et_valid_code_input);
        // Changing only the first digit always gives a wrong code: "123456" becomes "223456", and
        // "987654" becomes "187654".
        input.setText(code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        step2.findViewById(R.id.submit_button).performClick();
        View error = step2.findViewById(R.id.error_tip);
        // A wrong code shows the error tip or a toast, and the trust screen stays open.
        waitFor(() -> error.getVisibility() == View.VISIBLE || ShadowToast.getTextOfLatestToast() != null);
        assertFalse(verify.isFinishing());

        input.setText(code);
        step2.findViewById(R.id.submit_button).performClick();
        waitFor(verify::isFinishing);
        // The trust screen's result goes back to the login screen by hand with request code 1, as
        // the system would deliver it.
        activity.onActivityResult(1, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        waitFor(() -> ProviderLocator.getUserProvider().isLoggedIn() && shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.mm.android.easy4ip.MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the last LCAlertDialog among the screen's fragments, or null when there is none.
     */
    private static LCAlertDialog dialog(FragmentActivity activity) {
        LCAlertDialog found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            found = f instanceof LCAlertDialog ? (LCAlertDialog) f : found;
        }
        return found;
    }

    /**
     * Polls the condition up to 400 times, 50 ms apart, then asserts it. A timeout therefore fails
     * the test instead of letting it go on.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void login(String account, String password, BooleanSupplier done) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.login_username)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        View button = activity.findViewById(R.id.login_login);
        // The button has to be enabled once both fields are filled, or the click would do nothing.
        assertTrue(button.isEnabled());
        button.performClick();
        View progress = activity.findViewById(R.id.progressBar1);
        // The loop ends only when the progress bar is hidden and the condition holds, or after 400
        // rounds.
        for (int i = 0; i < 400 && (progress.getVisibility() == View.VISIBLE || !done.getAsBoolean()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The bar has to be GONE, not just INVISIBLE, once the request has ended.
        assertEquals(View.GONE, progress.getVisibility());
    }
}
