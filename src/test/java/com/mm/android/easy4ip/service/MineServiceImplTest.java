/*
 * Exercises the app provider resolved through the router together with the download store. setUp
 * initialises the context provider and the router, then looks up the provider. The first test
 * saves a download task through the store and reads it back twice, raw from the DAO and through
 * the store. The others encrypt and decrypt a password under two keys, and compare the cover URL,
 * thumbnail path and local picture path for one channel.
 */
package com.mm.android.easy4ip.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.download.DownloadStoreImpl;
import com.mm.android.playmodule.download.DownloadTask;
import com.mm.android.playmodule.download.DownloadDao;
import com.mm.android.playmodule.download.DownloadRecord;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.settings.AppSettingsApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

import core.global.context.env.AppContextProvider;

/**
 * The app provider (/commonModule/provider/APPProvider) as its callers use it: the download store keeps its rows
 * in the provider's database with the password encrypted, covers and download folders lie where the modules look.
 */
@RunWith(RobolectricTestRunner.class)
public class MineServiceImplTest {
    private AppSettingsApi provider;

    @Before
    public void setUp() {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        provider = ProviderLocator.getAppProvider();
    }

    @Test
    public void theDownloadStoreKeepsItsTasksWithTheirPasswordEncrypted() {
        DownloadStoreImpl store = new DownloadStoreImpl();
        // Only the file path under the provider's storage root and the password matter here; the
        // other constructor values just fill the task.
        store.onTasksUpdated(Collections.singletonList(new DownloadTask("a.mp4", "SN0001", 0, provider.getStorageRoot() + "/a.mp4",
                "rec-1", "", "", 100L, 0L, 0f, "20240101", 0, 30L, "", "", "admin123", 0, RecordInfo.RecordType.PublicCloud, 1)));

        List<DownloadRecord> rows = new DownloadDao(RuntimeEnvironment.getApplication()).queryAll();
        assertEquals(1, rows.size());
        // The stored row must not hold the plain password, while loadAll returns it in the clear.
        // So the store writes it encrypted and decrypts it when reading.
        assertNotEquals("admin123", rows.get(0).getPasswod());
        List<DownloadTask> tasks = store.loadAll();
        assertEquals("admin123", tasks.get(0).getPassword());
    }

    @Test
    public void aPasswordDoesNotDecryptUnderAnotherKey() {
        String stored = provider.encryptPassword("key-one", "admin123");

        assertEquals("admin123", provider.decryptPassword("key-one", stored));
        // The only requirement is that another key does not give back the plain text; no
        // particular failure is required.
        assertNotEquals("admin123", provider.decryptPassword("key-two", stored));
    }

    @Test
    public void theCoverUrlNamesTheChannelThumbnailFile() {
        String path = provider.getChannelThumbPath("SN0001", 2);

        assertEquals("file://" + path, provider.getChannelCoverUrl("SN0001", "2"));
        assertEquals(path, provider.getPictureLocalPath("SN0001", 2));
        // Asking for the path must already have created its parent folder.
        assertTrue(new File(path).getParentFile().isDirectory());
        // The temp folder must not lie under the storage root.
        assertFalse(provider.getTempRoot().startsWith(provider.getStorageRoot()));
    }
}
