/*
 * Reads the installed package's signing certificates and compares the SHA-1 fingerprint of each
 * with the expected text. It uses the signing-certificates API from Android 9 and the older
 * signatures field before it. verify passes only when there is an expected value, at least one
 * signer, and every signer matches. fingerprint does the hashing and formatting, and the case of
 * the letters is ignored in the comparison.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Compares the SHA-1 fingerprint of the certificate that signed the installed app ("AA:BB:…")
 * with the expected one. Any signer that differs, or none at all, fails.
 */
public class AppSignatureChecker {
    private final Context context;
    private final String expected;

    public AppSignatureChecker(Context context, String expectedSha1) {
        this.context = context;
        this.expected = expectedSha1;
    }

    public boolean verify() {
        // A null or empty expected value always fails, before the package is looked up.
        if (expected == null || expected.isEmpty()) {
            return false;
        }
        Signature[] signatures = getSignatures();
        // A missing package, missing signing info or no signers all fail here.
        if (signatures == null || signatures.length == 0) {
            return false;
        }
        for (Signature s : signatures) {
            // One mismatching signer fails the whole check, even when another signer matches.
            if (!expected.equalsIgnoreCase(fingerprint(s.toByteArray()))) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    private Signature[] getSignatures() {
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        try {
            // From API 28 this reads the current APK signers; lineage entries from key rotation
            // are not included.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES);
                return info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            }
            // Before API 28, the signatures from the legacy flag.
            return pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            // Becomes null, which verify treats as failure.
            return null;
        }
    }

    /** "AA:BB:…" SHA-1 of the certificate bytes. */
    static String fingerprint(byte[] cert) {
        try {
            // SHA-1 gives 20 bytes, so the text is 20 hex pairs with 19 colons: 59 characters.
            byte[] d = MessageDigest.getInstance("SHA-1").digest(cert);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < d.length; i++) {
                if (i > 0) sb.append(':');
                // Masking with 0xff turns a negative byte into 0..255, so -1 prints "FF" and 10
                // prints "0A".
                sb.append(String.format("%02X", d[i] & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
