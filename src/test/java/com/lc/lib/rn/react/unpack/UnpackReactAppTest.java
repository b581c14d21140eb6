/*
 * Checks when UnpackReactApp takes in its extra bundles. Bundles added before initReactInstance,
 * and tasks queued with addPendingTask, take effect only once the runtime turns ready on the main
 * looper. A checked bundle whose contents do not match the given hash is refused. The static ready
 * flag persists across tests in the same JVM, so it is reset through reflection first.
 */
package com.lc.lib.rn.react.unpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.react.ReactPackage;
import com.lc.lib.reactnative.ReactNativeManager;
import com.lc.lib.rn.application.RnApplication;
import com.lc.lib.rn.download.FileHasher;
import com.lc.lib.rn.react.CommonReactPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnpackReactAppTest {

    /**
     * Writes the text as UTF-8 into the app's files directory, replacing any earlier file of that
     * name, and returns the file.
     */
    private File write(String name, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void packagedBundlesLoadOnceTheRuntimeIsReadyAndAChangedOneIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the runtime stays ready for the process: an earlier test in this JVM may have started it
        java.lang.reflect.Field ready = UnpackReactApp.class.getDeclaredField("ready");
        ready.setAccessible(true);
        // The flag is static, so null stands for the missing instance, and false puts the runtime
        // back to not ready.
        ready.setBoolean(null, false);
        new RnApplication().startup(app);
        File robot = write("robot.jsbundle", "robot");
        File tampered = write("tampered.jsbundle", "changed");
        File plain = write("plain.jsbundle", "plain");
        // Only robot's contents are hashed. tampered is registered with that same hash but holds
        // different text, so its check fails.
        String robotHash = FileHasher.getFileHash(robot.getPath());
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new CommonReactPackage());

        UnpackReactApp reactApp = ReactNativeManager.initApp(app, packages, "assets://base.jsbundle")
                .addBundle("plain", plain.getPath())
                .addCheckedBundle("robot", robot.getPath(), robotHash)
                .addCheckedBundle("tampered", tampered.getPath(), robotHash);
        final List<String> queued = new ArrayList<>();
        // Queued before initReactInstance, so the task waits for readiness; it must not run before
        // the looper drains.
        UnpackReactApp.addPendingTask(() -> queued.add("ran"));
        reactApp.initReactInstance();
        // Right after initReactInstance the runtime is not yet ready; readiness comes from work
        // posted to the main looper, which the next line drains.
        assertFalse(UnpackReactApp.isReady());

        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(UnpackReactApp.isReady());
        assertEquals("[ran]", queued.toString());
        // plain was added without a hash and is registered as it stands; robot matches its hash;
        // tampered gets no path at all.
        assertEquals(plain.getPath(), ScriptLoadHelper.getBundlePath("plain"));
        assertEquals(robot.getPath(), ScriptLoadHelper.getBundlePath("robot"));
        assertFalse(ScriptLoadHelper.hasBundlePath("tampered"));
    }
}
