/*
 * Opens the web view screen through its intent factory under Robolectric and checks the page
 * fragment it hosts in the android.R.id.custom container. The title bar shows the given title, and
 * a URL given without a scheme is loaded over https. The left title button goes back in the page's
 * history instead of closing the screen.
 */
package com.mm.android.mobilecommon.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.widget.CommonTitle;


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
        // Runs the main looper's pending work so the fragment is attached and has issued its load
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = activity.getSupportFragmentManager().findFragmentById(android.R.id.custom);
        CommonWebViewFragment page = (CommonWebViewFragment) f;

        assertEquals("FAQ", page.titleView.getTextViewCenter().getText().toString());
        assertEquals("https://127.0.0.1/faq", shadowOf(page.webView).getLastLoadedUrl());

    }

    /** Back on a page the user went on to from a link shows the first page again; the screen stays. */
    @Test
    public void backOnALinkedPageShowsTheFirstPageAgain() {
        Intent intent = CommonWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "FAQ", "127.0.0.1/faq");
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CommonWebViewFragment page = (CommonWebViewFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.custom);
        // the shadow keeps no history of loadUrl: the page loaded, then the page a link led to
        shadowOf(page.webView).pushEntryToHistory(shadowOf(page.webView).getLastLoadedUrl());
        shadowOf(page.webView).pushEntryToHistory("https://127.0.0.1/faq/answer");

        // The left title button acts as back: with two history entries it is expected to return to
        // the first.
        page.titleView.getTitleView(CommonTitle.ID_LEFT).performClick();
        assertEquals("https://127.0.0.1/faq", page.webView.getUrl());
        assertFalse(activity.isFinishing());
    }
}
