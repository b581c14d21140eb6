/*
 * Walks the app from its launcher activity to the main tabs, rendering with native graphics on a
 * fixed 360x640 dp xhdpi screen so that screenshots have real pixels. launch chains the screens in
 * order and returns early through stop at the first one that is missing. The try/finally stops the
 * server on every path, early returns and exceptions included. start, nextStarted and idle move
 * the app forward by draining the main looper while real time passes, so replies from other
 * threads get in. show collects visible texts from the window and from any showing dialog
 * fragments, then draws the decor view to a bitmap.
 */
package com.mm.android.easy4ip;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cpplusworld.eezo.R;
import com.mm.android.easy4ip.app.Easy4ipApplication;
import com.mm.android.easy4ip.helper.Easy4ipConfigServer;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.telberen.cloudstandin.CloudStandInServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The body of {@link Launch} (surefire skips it): starts the cloud stand-in on a free port of 127.0.0.1, points the
 * app's server settings at it and starts the manifest's MAIN/LAUNCHER activity; then goes on as a user would:
 * accepts the privacy statement and the permissions, logs in as the stand-in's demo user and opens the main tabs.
 * Each screen's texts are printed and a screenshot is saved under target/screenshots/; where the chain ends, it
 * says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = TabHostShadow.class)
public class LaunchSession {
    /**
     * These permissions are granted before the accept tap, so the app's checks after it find them
     * already held.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO", "android.permission.ACCESS_COARSE_LOCATION"};

    @Test
    public void launch() throws Exception {
        CloudStandInServer cloud = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = cloud.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences(OemConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putString("serverHost", "127.0.0.1").putString("serverPort", String.valueOf(port)).commit();
            if (app instanceof Easy4ipApplication) {
                // its onCreate applied the settings before they were written here
                Easy4ipConfigServer.getInstance().configureEasy4ipSdk();
            }
            System.out.println("CLOUD 127.0.0.1:" + port + " application " + app.getClass().getName());
            // The package manager returns the manifest's launcher intent; its component names the
            // class that is loaded by reflection and built next.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume; idle(0) then drains
            // pending main-thread work.
            Activity splash = Robolectric.buildActivity(cls, intent).setup().get();
            idle(0);
            show("splash", splash);

            // the privacy statement, then the permission guide, then the system's permission requests
            View accept = dialogView(splash, R.id.declare_accept);
            if (accept == null) {
                stop("no privacy statement on the splash");
                return;
            }
            Shadows.shadowOf(app).grantPermissions(PERMISSIONS);
            accept.performClick();
            idle(0);
            // The guide is started for a result; when it was started, the test builds it, taps
            // next, and hands RESULT_OK back to the splash itself.
            ShadowActivity.IntentForResult guideRequest = Shadows.shadowOf(splash).getNextStartedActivityForResult();
            Intent guideIntent = guideRequest == null ? null : guideRequest.intent;
            if (guideIntent != null) {
                Activity guide = Robolectric.buildActivity(PermissionGuideActivity.class, guideIntent).setup().get();
                show("permission-guide", guide);
                guide.findViewById(R.id.permission_guide_next).performClick();
                Shadows.shadowOf(splash).receiveResult(guideIntent, Activity.RESULT_OK, null);
            }

            // the splash loads the user's info, counts down and opens the main route; the login gate answers
            Intent next = nextStarted(app, 200);
            if (next == null) {
                stop("the splash opened no next screen");
                return;
            }
            Activity login = start(next);
            show("login", login);
            EditText user = login.findViewById(R.id.login_username);
            EditText password = login.findViewById(R.id.login_password);
            if (user == null || password == null) {
                stop(login.getClass().getSimpleName() + " is no login screen");
                return;
            }
            user.setText("demo@example.com");
            password.setText("demo1234");
            login.findViewById(R.id.login_login).performClick();
            // The login gets twice the rounds, since it waits on a cloud round trip.
            next = nextStarted(app, 400);
            if (next == null) {
                stop("the login opened no next screen");
                return;
            }
            Activity main;
            // A failure while building the main activity is printed with its cause, and the run
            // ends there with an END line rather than a test failure.
            try {
                main = start(next);
            } catch (Throwable e) {
                e.printStackTrace(System.out);
                stop(next.getComponent().getShortClassName() + " failed: " + e + (e.getCause() == null ? "" : " (" + e.getCause() + ")"));
                return;
            }
            TabHost tabs = main.findViewById(android.R.id.tabhost);
            if (tabs == null) {
                show("after-login", main);
                stop(main.getClass().getSimpleName() + " has no tabs");
                return;
            }
            // The names follow tab order 0, 1, 2; each tab gets 1.5 s of draining before its
            // screen is recorded.
            String[] names = {"main-devices", "main-messages", "main-me"};
            for (int i = 0; i < names.length; i++) {
                tabs.setCurrentTab(i);
                idle(1500);
                show(names[i], main);
            }
        } finally {
            cloud.stop();
        }
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the full create-start-resume sequence, then half a second of draining lets
        // the first work after resume finish.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(500);
        return activity;
    }

    /**
     * Returns the first started intent that does not open the permission guide; guide intents are
     * taken from the queue and dropped. Returns null after about rounds times 25 ms.
     */
    private static Intent nextStarted(Application app, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null && !PermissionGuideActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    private static void idle(long millis) throws InterruptedException {
        // The do-while drains at least once even for 0 millis, and the final idle runs the work
        // queued during the last sleep.
        long end = System.currentTimeMillis() + millis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        } while (System.currentTimeMillis() < end);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null for an activity that is not a FragmentActivity, or when no dialog fragment's
     * view holds the id.
     */
    private static View dialogView(Activity activity, int id) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    private static void stop(String why) {
        System.out.println("END " + why);
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    collect(((DialogFragment) f).getDialog().getWindow().getDecorView(), texts);
                }
            }
        }
        System.out.println("SCREEN " + name + " " + activity.getClass().getName() + ":" + texts);
        // Math.max(1, ...) keeps the bitmap at least 1x1, because createBitmap throws on a zero
        // width or height when the view has not been laid out.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File("target/screenshots/" + name + ".png");
        // mkdirs creates the folder on first use; a screenshot of the same name from an earlier
        // run is overwritten.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT " + png.getAbsolutePath());
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped with all its children, so hidden layouts add no
        // text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each non-empty TextView adds its text in brackets, in depth-first order, and its
        // children are still visited if it is also a ViewGroup.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
