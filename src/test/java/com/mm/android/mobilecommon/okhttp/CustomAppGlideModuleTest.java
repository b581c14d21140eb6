package com.mm.android.mobilecommon.okhttp;

import static org.junit.Assert.assertTrue;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** COMMON-11: Glide starts with the app's module, so a picture's URL is fetched through its OkHttp client. */
@RunWith(RobolectricTestRunner.class)
public class CustomAppGlideModuleTest {

    @Test
    public void picturesAreFetchedThroughTheModulesClient() {
        Object loader = Glide.get(RuntimeEnvironment.getApplication()).getRegistry()
                .getModelLoaders(new GlideUrl("https://127.0.0.1/picture.jpg")).get(0);
        assertTrue(String.valueOf(loader), loader instanceof OkHttpUrlLoader);
    }
}
