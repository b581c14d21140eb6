/*
 * Checks ErrorHelper's mapping from numeric error codes to string resource ids: listed codes
 * resolve to their messages, and an unlisted code falls back to the connect-failed string.
 */
package com.mm.android.easy4ip.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cpplusworld.eezo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorHelperTest {

    @Test
    public void mapsErrorCodesToMessages() {
        Context context = RuntimeEnvironment.getApplication();
        // Compares resolved English text, so it relies on the default-locale string for that
        // resource.
        assertEquals("Login timed out.", context.getString(ErrorHelper.getErrorResId(203)));
        assertEquals(R.string.playback_no_record, ErrorHelper.getErrorResId(-2147483624));
    }

    @Test
    public void unknownCodeFallsBackToConnectFailed() {
        // 123456 serves only as a code the helper does not list.
        assertEquals(R.string.common_connect_failed, ErrorHelper.getErrorResId(123456));
    }
}
