/*
 * Helpers for the gesture password and fingerprint unlock. A gesture password is turned into an
 * upper-case MD5 hex string, and whether one exists is read from UserManager. The failed-attempt
 * count held by UserManager is reset at the start and end of a session. Fingerprint unlock counts
 * as on only when the stored switch status is "open" and the stored ability flag is true.
 */
package com.mm.android.usermodule.security;

import android.content.Context;
import android.text.TextUtils;

import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.usermodule.provider.UserManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class GesturePwdUtils {
    public static String getGestureMd5Pwd(String pwd) {
        String pwdMd5;
        // Empty or null input gives "" without any hashing.
        if (TextUtils.isEmpty(pwd)) {
            return "";
        }
        pwdMd5 = null;
        try {
            pwdMd5 = md5Hex(pwd);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        LogUtils.log("getGestureMD5Pwd - pwdMd5 created: " + (pwdMd5 != null));
        // If no MD5 digest was produced, the input is returned unchanged.
        if (pwdMd5 != null) {
            pwd = pwdMd5;
        }
        return pwd;
    }

    public static String md5Hex(String str) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("md5");
        StringBuilder sb = new StringBuilder();
        // The string is encoded with the platform default charset before hashing.
        for (byte b : md5.digest(str.getBytes())) {
            // Masking with 255 turns the signed byte into 0 to 255. For example, byte -1 becomes
            // 255, hex "ff"; byte 10 becomes "a" and is padded below to "0a". Each byte thus
            // yields two digits, so the 16-byte digest gives 32.
            String hex = Integer.toHexString(b & 255);
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }
        // The result is upper case, so "0a" ends as "0A".
        return sb.toString().toUpperCase();
    }

    public static boolean isFingerprintEnabled(Context context) {
        // Both stored values must agree: the "fpSwitchStatus" string must be "open" and the
        // "FingerprintAbility" flag must be true.
        return PreferenceHelper.getInstance(context).getString("fpSwitchStatus").equals("open") && PreferenceHelper.getInstance(context).getBoolean("FingerprintAbility");
    }

    public static boolean hasGesturePwd() {
        return isGesturePwdSet();
    }

    public static boolean isGesturePwdSet() {
        // A gesture password counts as set when the one held by UserManager is neither null nor
        // empty.
        if (!TextUtils.isEmpty(UserManager.getInstance().getGesturePwd())) {
            return true;
        }
        return false;
    }

    /** A session that reached the main screen starts with no failed gesture attempts. */
    public static void init() {
        UserManager.getInstance().setGestureLoginErrCount(0);
    }

    /** Ends a gesture session: the count of failed gesture attempts starts again from 0. */
    public static void clearGesturePwd() {
        UserManager.getInstance().setGestureLoginErrCount(0);
    }
}
