/*
 * Checks that verify() fails when the expected certificate fingerprint is not the app's. The test
 * app is expected not to carry this certificate. It also checks the fingerprint format: SHA-1
 * bytes as upper-case hex pairs joined by colons.
 */
package com.mm.android.mobilecommon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSignatureCheckerTest {
    @Test
    public void anUnsignedOrOtherwiseSignedAppFails() {
        // The expected fingerprint is written in the same colon format that fingerprint()
        // produces.
        AppSignatureChecker checker = new AppSignatureChecker(RuntimeEnvironment.getApplication(),
                "10:9A:1C:07:66:8D:09:68:7E:B6:CB:AE:69:3D:81:1C:AE:4B:D0:3B");
        assertFalse(checker.verify());
    }

    /**
     * A SHA-1 digest is 20 bytes, so the text has 20 hex pairs and 19 colons.
     */
    @Test
    public void fingerprintIsColonSeparatedUpperCaseSha1() {
        // SHA-1 of "abc"
        assertEquals("A9:99:3E:36:47:06:81:6A:BA:3E:25:71:78:50:C2:6C:9C:D0:D8:9D",
                AppSignatureChecker.fingerprint("abc".getBytes()));
    }
}
