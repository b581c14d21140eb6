package com.mm.android.playmodule.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.utils.PiPControler;
import com.mm.android.playmodule.utils.FileUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.record.RecordFileService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

/**
 * PLAY-15, the record-file service other modules reach by route: a finished clip gets its length in
 * its name, the download check tells that nothing is queued, and it closes a play screen left in
 * picture-in-picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceImplTest {

    @Test
    public void theRouteGivesTheServiceThatNamesClipsByLength() {
        ARouter.init(RuntimeEnvironment.getApplication());
        RecordFileService service = ProviderLocator.getPlayService();
        assertTrue(service instanceof PlaybackServiceImpl);

        String renamed = service.renameRecordFile("/s/SN1_clip_5.mp4", 65);
        assertEquals("/s/SN1_clip_5_d65.mp4", renamed);
        // the downloaded copy is found again under the record's own name
        assertEquals("SN1_clip_5", FileUtils.getFileStem(renamed));
        assertEquals("", service.renameRecordFile(null, 65));
        assertFalse(service.isStorageReady());

        // the other modules close the play screen left in picture-in-picture through the service
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        ComponentActivity screen = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        PiPControler controler = new PiPControler(screen);
        assertTrue(controler.enterPictureInPicture(16, 9));
        service.clearRecordFiles();
        controler.release();
        assertTrue(screen.isFinishing());
    }
}
