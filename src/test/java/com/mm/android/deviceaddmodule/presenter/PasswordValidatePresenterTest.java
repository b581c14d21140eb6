/*
 * Logs into a local cloud session, queries the device through DeviceAddManager so its add info is
 * filled in, then runs PasswordValidatePresenter.validate against a Page that records each
 * callback as a string in call order. DeviceAddManager is reset before and after each test so that
 * serials do not carry over between tests. The short-code test sets only the serial and expects a
 * single toast as the sole step.
 */
package com.mm.android.deviceaddmodule.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.contract.DevSecCodeView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * ADD-11: the safety-code step binds the device being added to the account on the cloud stand-in; a
 * code shorter than 6 characters is refused before any bind.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordValidatePresenterTest {
    private CloudSession cloud;

    /** The safety-code page as the presenter sees it: records where the bind led. */
    private static class Page implements DevSecCodeView {
        /**
         * Callbacks in arrival order, for example "bound", or "error " followed by the code.
         */
        final List<String> steps = new ArrayList<>();
        /**
         * Returned to the presenter as the safety code the user typed.
         */
        final String code;

        Page(String code) {
            this.code = code;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public Context getContextInfo() {
            return getContext();
        }

        @Override
        public String getSecurityCode() {
            return code;
        }

        @Override
        public void completeAdd() {
            steps.add("complete");
        }

        @Override
        public void goBindSuccessPage() {
            steps.add("bound");
        }

        @Override
        public void goOtherUserBindTipPage() {
            steps.add("other");
        }

        @Override
        public void goErrorTipPage(int errorCode) {
            steps.add("error " + errorCode);
        }

        @Override
        public void goInputDevicePasswordPage() {
            steps.add("password");
        }

        @Override
        public void showToastInfo(String msg) {
            steps.add("toast " + msg);
        }
    }

    @Before
    public void start() throws Exception {
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
        DeviceAddManager.getInstance().reset();
    }

    @After
    public void stop() {
        DeviceAddManager.getInstance().reset();
        cloud.stop();
    }

    private static void await(Page page) throws InterruptedException {
        // Up to 400 rounds of 25 ms. It returns quietly on timeout, in which case the test's
        // get(0) on an empty list throws.
        for (int i = 0; i < 400 && page.steps.isEmpty(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theSafetyCodeBindsTheDeviceToTheAccount() throws Exception {
        final Message[] checked = {null};
        // The handler runs on the main looper, so its message is delivered only while the loop
        // below idles that looper.
        DeviceAddManager.getInstance().queryDeviceInfo("4K0000DDD0004", "", "", "", TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original once
                // handleMessage returns.
                checked[0] = Message.obtain(msg);
            }
        }));
        for (int i = 0; i < 400 && checked[0] == null; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The query must answer with what equal to 1 before the bind is attempted.
        assertEquals(1, checked[0].what);

        // An eight-character code passes the length check, so the presenter goes on to bind, and
        // the first step must be the success page.
        Page page = new Page("abcd1234");
        new PasswordValidatePresenter(page).validate();
        await(page);
        assertEquals("bound", page.steps.get(0));
    }

    @Test
    public void aShortCodeIsRefusedBeforeTheBind() {
        // No query runs here; only the serial is set, since the refusal happens before anything
        // else is needed.
        DeviceAddManager.getInstance().getDeviceAddInfo().setDeviceSn("4K0000DDD0004");
        Page page = new Page("12345");
        new PasswordValidatePresenter(page).validate();
        // The refusal is checked without waiting, so it happens synchronously inside validate, and
        // it is the only step recorded.
        assertEquals("toast " + RuntimeEnvironment.getApplication().getString(R.string.mobile_common_bec_add_device_valid_error),
                page.steps.get(0));
        assertTrue(page.steps.size() == 1);
    }
}
