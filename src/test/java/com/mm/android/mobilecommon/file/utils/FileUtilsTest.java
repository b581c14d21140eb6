package com.mm.android.mobilecommon.file.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.OpenableColumns;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import core.global.context.env.AppContextProvider;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    /**
     * A downloaded video handed to another app (the record pages' share Uri, the time line's content Uri) goes as
     * the app's file-provider Uri, which Android 7 and later let leave the app and which names the file.
     */
    @Test
    public void aSharedFileGoesAsTheAppsFileProviderUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextProvider.init(app);
        ARouter.init(app);
        File video = new File(ProviderLocator.getAppProvider().getDownloadDirectory(), "4K0000AAA0001_T_1.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1, 2, 3});
        }

        for (Uri uri : new Uri[]{FileUriUtils.getShareUri(app, video), FileUtils.getContentUri(app, Uri.parse("file://" + video.getPath()))}) {
            assertEquals("content", uri.getScheme());
            assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
            try (Cursor file = app.getContentResolver().query(uri, null, null, null, null)) {
                assertTrue(file.moveToFirst());
                assertEquals(video.getName(), file.getString(file.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
                assertEquals(3, file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            }
        }

        // Android 7 and later stop an app whose file Uri leaves it; the share pages hand the Uri to the chooser
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, FileUriUtils.getShareUri(app, video)).setType("video/*");
        Activity page = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        StrictMode.enableDeathOnFileUriExposure();
        try {
            page.startActivity(Intent.createChooser(share, "Share"));
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
        Intent sent = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FileUriUtils.getShareUri(app, video), sent.getClipData().getItemAt(0).getUri());
    }
}
