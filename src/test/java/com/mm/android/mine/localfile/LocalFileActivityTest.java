package com.mm.android.mine.localfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cpplusworld.eezo.R;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import core.global.context.env.AppContextProvider;

/** MINE-6: a snapshot in the local picture folder is listed, and deleting it in edit mode removes the file. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileActivityTest {

    @Before
    public void setUp() {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    @Test
    public void aSnapshotIsListedAndDeletedInEditMode() throws Exception {
        File picture = new File(ProviderLocator.getAppProvider().getLocalPictureDirectory(), "20240101120000000_SN0001_0.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalFileActivity.class)
                .putExtra("isLocalPic", true).putExtra("isFromPlay", true);
        LocalFileActivity activity = Robolectric.buildActivity(LocalFileActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(1, grid.getAdapter().getCount());

        activity.findViewById(R.id.settings_localfile_manage).performClick();
        grid.performItemClick(null, 0, 0);
        activity.findViewById(R.id.localfile_action_delete).performClick();

        assertFalse(picture.exists());
        assertTrue(grid.getAdapter().getCount() == 0);
    }
}
