package com.mm.android.mobilecommon.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {
    @Test
    public void opensTheUrlUnderItsTitle() {
        Intent intent = CommonWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "FAQ", "127.0.0.1/faq");
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = activity.getSupportFragmentManager().findFragmentById(android.R.id.custom);
        CommonWebViewFragment page = (CommonWebViewFragment) f;

        assertEquals("FAQ", page.titleView.getTextViewCenter().getText().toString());
        assertEquals("https://127.0.0.1/faq", shadowOf(page.webView).getLastLoadedUrl());

    }
}
