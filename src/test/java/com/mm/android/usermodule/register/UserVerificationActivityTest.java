package com.mm.android.usermodule.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.provider.UserManager;
import com.mm.android.usermodule.utils.AccountBindState;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

import core.global.context.env.AppContextProvider;

/**
 * USER-4 and USER-5 on the register / forgotten password screens against the cloud stand-in: the code
 * the cloud sends to the address is typed in (a wrong one is refused on the screen), and the account
 * then logs in with the password typed on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserVerificationActivityTest {
    private CloudStandInServer server;
    private ActivityController<UserVerificationActivity> controller;
    /**
     * Held in a field so the login task, which keeps only a weak reference, still reaches the
     * handler when it replies.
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
        app.getSharedPreferences(OemConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("serverHost", "127.0.0.1").putString("serverPort", String.valueOf(port)).commit();
        ARouter.init(app);
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", port);
    }

    @After
    public void stop() {
        if (controller != null) {
            // Takes the activity through the rest of its lifecycle before the looper is drained
            // and the session cleared.
            controller.pause().stop().destroy();
        }
        // Runs callbacks the destroyed activity left queued on the main looper before logout and
        // server stop.
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().logout();
        server.stop();
    }

    @Test
    public void aNewAccountRegisteredWithItsCodeLogsIn() throws Exception {
        // Usage 0 is the register case, which starts on the country page and so is moved past it
        // first.
        UserVerificationActivity activity = open(0);
        // what the country page's register button does (its fast-click guard would keep the time for later tests)
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CountrySelectFragment) {
                ((CountrySelectFragment) f).showUserVerificationStep();
            }
        }
        // Lets the fragment change that shows the verification step run before its fields are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        typeAccountAndPassword(activity, "new.user@example.com", "Kestrel#2468");
        enterCode(activity, "new.user@example.com");

        Message login = login("new.user@example.com", "Kestrel#2468");
        assertEquals(1, login.what);
        assertTrue(ProviderLocator.getUserProvider().isLoggedIn());
        assertEquals("new.user@example.com", ((UniUserInfo) login.obj).getEmail());
    }

    @Test
    public void aForgottenPasswordIsReplacedAndTheNewOneLogsIn() throws Exception {
        // Usage 1 is the forgotten-password case, which goes straight to the address and password
        // step.
        UserVerificationActivity activity = open(1);

        typeAccountAndPassword(activity, "second@example.com", "Heron$9753");
        enterCode(activity, "second@example.com");

        // After the reset the old password is refused (what 2) and the new one is accepted (what
        // 1).
        assertEquals(2, login("second@example.com", "second1234").what);
        assertEquals(1, login("second@example.com", "Heron$9753").what);
    }

    private UserVerificationActivity open(int usage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserVerificationActivity.class)
                .putExtra("USER_VERIFICATION_TYPE", AccountBindState.build(AccountBindState.EMAIL, usage));
        // setup takes the activity through create, start and resume so that its views exist when
        // the test looks them up.
        controller = Robolectric.buildActivity(UserVerificationActivity.class, intent).setup();
        return controller.get();
    }

    /** Step 1: the address, the password twice and the terms; the captcha passes and the cloud sends a code. */
    private void typeAccountAndPassword(UserVerificationActivity activity, String account, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.account_username)).setText(account);
        ((EditText) activity.findViewById(R.id.account_password)).setText(password);
        ((EditText) activity.findViewById(R.id.account_confirm_password)).setText(password);
        View terms = activity.findViewById(R.id.protocol_layout);
        // Ticks the terms box only if its row is visible and the box's tag is not already TRUE, so
        // an already ticked box is not clicked off again.
        if (terms != null && terms.getVisibility() == View.VISIBLE && !Boolean.TRUE.equals(activity.findViewById(R.id.protocol).getTag())) {
            activity.findViewById(R.id.protocol).performClick();
        }
        activity.findViewById(R.id.submit_button).performClick();
        waitFor(() -> server.validCode(account) != null && activity.findViewById(R.id.et_valid_code_input) != null);
    }

    /** Step 2: a wrong code shows its error; the code the cloud sent finishes the step. */
    private void enterCode(UserVerificationActivity activity, String account) throws Exception {
        String code = server.validCode(account);
        View step2 = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the step-2 fragment among the attached fragments; the fields below
            // are looked up in it.
            step2 = f instanceof UserVerificationStep2Fragment ? f.getView() : step2;
        }
        EditText input = step2.findViewById(R.id.et_valid_code_input);
        // Changes only the first digit, to 2 if it was 1 and to 1 otherwise, so the wrong code
        // keeps the right length: 483920 becomes 183920, and 183920 becomes 283920.
        input.setText(code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        TextView error = step2.findViewById(R.id.error_tip);
        View submit = step2.findViewById(R.id.submit_button);
        submit.performClick();
        // Waits until the error text is visible and non-empty, then checks it is the invalid-code
        // string.
        waitFor(() -> error.getVisibility() == View.VISIBLE && error.getText().length() > 0);
        assertEquals(activity.getString(R.string.invalid_code_tip), error.getText().toString());

        input.setText(code);
        submit.performClick();
        waitFor(() -> server.validCode(account) == null && (activity.isFinishing()
                || shadowOf(activity).peekNextStartedActivity() != null));
    }

    private Message login(String account, String password) throws Exception {
        final Message[] result = new Message[1];
        // the task holds its handler weakly
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = Message.obtain(msg);
            }
        };
        ProviderLocator.getUserProvider().loginWithLocation(account, password, 0, 0, true, handler);
        waitFor(() -> result[0] != null);
        return result[0];
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times at 50 ms, about 20 seconds, idling the main looper each round; the
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
