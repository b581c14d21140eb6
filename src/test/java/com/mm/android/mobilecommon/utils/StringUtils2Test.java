/*
 * Checks credential encryption tied to a key and a device serial, password strength rules, and
 * masking of email and phone for display.
 */
package com.mm.android.mobilecommon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtils2Test {
    @Test
    public void deviceCredentialsDecryptOnlyWithTheSameKeyAndDevice() {
        // The third argument is the device serial, and decryption needs the same serial.
        String enc = StringUtils2.encrypt("oem-key", "admin123", "SN0001");
        assertNotEquals("admin123", enc);
        assertEquals("admin123", StringUtils2.decrypt("oem-key", enc, "SN0001"));
        // A different serial makes decrypt return an empty string, not throw.
        assertEquals("", StringUtils2.decrypt("oem-key", enc, "SN0002"));
    }

    @Test
    public void passwordRules() {
        // Eight characters mixing letters and digits pass.
        assertTrue(StringUtils2.isPasswordValid("abcd1234"));
        assertFalse(StringUtils2.isPasswordValid("abcdefgh"));   // one kind only
        assertFalse(StringUtils2.isPasswordValid("ab12"));       // too short
        // A password that contains the account (the account plus one digit) counts as weak.
        assertTrue(StringUtils2.isWeakPassword("tom@mail.com", "tom@mail.com1", null));
        // An all-digit run such as 12345678 is weak even when the account is unrelated.
        assertTrue(StringUtils2.isWeakPassword("x", "12345678", null));
        // A password of mixed kinds unrelated to the account is not weak.
        assertFalse(StringUtils2.isWeakPassword("tom@mail.com", "k9#Lp2qz", null));
    }

    @Test
    public void accountsAreMaskedForDisplay() {
        // The local part keeps its first two characters and the domain is kept: "tommy" becomes
        // "to***".
        assertEquals("to***@mail.com", StringUtils2.maskEmail("tommy@mail.com"));
        // The country code is prefixed with "+" and a space. Of 0812345678 the first 3 and last 4
        // digits stay and the middle 4 become asterisks.
        assertEquals("+66 081****5678", StringUtils2.maskPhone("0812345678", "66"));
    }
}
