/*
 * Tests BundleDownloader.fetchBundle with a zip written to the app cache and served through a file
 * URI. setUp initialises the downloader and builds a zip holding one main.jsbundle entry. served
 * wraps that zip in a BundleInfo with a given hash and the unpack flag set, and fetch waits for
 * the first callback result by pumping the main looper. A matching hash must yield the unpacked
 * file under filesDir/bundle/<hash>, while a wrong hash must fail.
 */
package com.lc.lib.rn.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.rn.react.BundleInfo;
import com.lc.lib.rn.react.bean.BundleInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BundleDownloaderTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Rewritten in every setUp, so each test serves the same single-entry archive.
     */
    private File zip;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BundleDownloader.init(app);
        zip = new File(app.getCacheDir(), "served.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("main.jsbundle"));
            out.write("AppRegistry.registerComponent('rnapp')".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
    }

    private BundleInfo served(final String hash) {
        return new BundleInfo() {
            public boolean isUnpack() {
                return true;
            }

            public String getBundleUrl() {
                // A file: URI, so the download reads the local zip.
                return zip.toURI().toString();
            }

            public String getHash() {
                return hash;
            }
        };
    }

    private void fetch(String appId, BundleInfo info) throws InterruptedException {
        BundleDownloader.fetchBundle(new BundleInfoBean(appId), info, new Callback<String>() {
            public void onSuccess(String path) {
                results.add("ok:" + path);
            }

            public void onFail(String code, String msg) {
                results.add("fail:" + code);
            }
        });
        // Up to 500 rounds of 10 ms, about five seconds, stopping at the first recorded result.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadedBundleIsVerifiedUnzippedAndRecorded() throws Exception {
        String hash;
        try (FileInputStream in = new FileInputStream(zip)) {
            // The expected hash is computed by the same FileHasher over the exact bytes that are
            // served.
            hash = FileHasher.getHash(in);
        }
        fetch("app1", served(hash));

        // The path joins filesDir, bundle, the hash and the zip entry name.
        String expected = BundleDownloader.filesDir + "/bundle/" + hash + "/main.jsbundle";
        assertEquals("[ok:" + expected + "]", results.toString());
        assertTrue(new File(expected).isFile());
        assertTrue(BundleDownloader.isBundleReady(new BundleInfoBean("app1")));
        assertEquals(expected, BundleDownloader.getBundlePath(new BundleInfoBean("app1")));

        // the same hash again is served from disk, and the unpack flag is kept for the launcher
        results.clear();
        fetch("app1", served(hash));
        assertEquals("[ok:" + expected + "]", results.toString());
        // The unpack flag is stored under rootPath + "unpack" + app id.
        assertTrue(BundleFileStore.getBoolean(BundleDownloader.rootPath + "unpack" + "app1", false, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void bundleWithWrongHashIsRefused() throws Exception {
        // "0000" does not match the archive's hash; the test expects code 10020 and no bundle
        // recorded as ready.
        fetch("app2", served("0000"));

        assertEquals("[fail:10020]", results.toString());
        assertFalse(BundleDownloader.isBundleReady(new BundleInfoBean("app2")));
    }
}
