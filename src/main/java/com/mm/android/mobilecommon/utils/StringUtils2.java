package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * String helpers: account/password rules, display masking of phone and email, input filtering and the
 * symmetric encryption of device credentials (AES with a key derived from the OEM key and the device id).
 */
public class StringUtils2 {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^[0-9]{5,15}$");
    private static final Pattern NUMBER = Pattern.compile("^-?[0-9]+$");
    private static final int PASSWORD_MIN = 8;
    private static final int PASSWORD_MAX = 32;

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isValidPhoneOrEmail(String s) {
        return s != null && (PHONE.matcher(s.trim()).matches() || isEmail(s));
    }

    public static boolean isNumber(String s) {
        return s != null && NUMBER.matcher(s).matches();
    }

    public static boolean isNumeric(String s) {
        return isNumber(s);
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p != null) sb.append(p);
        }
        return sb.toString();
    }

    // ---- passwords ----

    /** 8 to 32 visible ASCII characters with at least two of: letters, digits, symbols. */
    public static boolean isPasswordValid(String pwd) {
        if (pwd == null || pwd.length() < PASSWORD_MIN || pwd.length() > PASSWORD_MAX) {
            return false;
        }
        boolean letter = false, digit = false, symbol = false;
        for (char c : pwd.toCharArray()) {
            if (c < 0x21 || c > 0x7e) return false;
            if (Character.isLetter(c)) letter = true;
            else if (Character.isDigit(c)) digit = true;
            else symbol = true;
        }
        return (letter ? 1 : 0) + (digit ? 1 : 0) + (symbol ? 1 : 0) >= 2;
    }

    public static boolean isValidPassword(String pwd) {
        return isPasswordValid(pwd);
    }

    /** The password holds the account (or its name part) or the account holds the password. */
    public static boolean isPasswordRelatedToAccount(String account, String pwd, Context context) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            return false;
        }
        String a = account.toLowerCase(Locale.US);
        String p = pwd.toLowerCase(Locale.US);
        int at = a.indexOf('@');
        String name = at > 0 ? a.substring(0, at) : a;
        return p.contains(a) || a.contains(p) || (name.length() >= 4 && p.contains(name))
                || (name.length() >= 4 && p.contains(new StringBuilder(name).reverse().toString()));
    }

    /** Related to the account, one repeated character, or a plain run such as 12345678 / abcdefgh. */
    public static boolean isWeakPassword(String account, String pwd, Context context) {
        if (TextUtils.isEmpty(pwd)) {
            return true;
        }
        if (isPasswordRelatedToAccount(account, pwd, context)) {
            return true;
        }
        boolean same = true, up = true, down = true;
        for (int i = 1; i < pwd.length(); i++) {
            char prev = pwd.charAt(i - 1), c = pwd.charAt(i);
            same &= c == prev;
            up &= c == prev + 1;
            down &= c == prev - 1;
        }
        return same || up || down;
    }

    // ---- input filters ----

    /** Keeps the visible ASCII characters a password may hold. */
    public static String filterInput(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c >= 0x21 && c <= 0x7e) sb.append(c);
        }
        return sb.toString();
    }

    public static String filterPasswordChars(String s) {
        return filterInput(s);
    }

    /** Keeps the printable ASCII characters a Wi-Fi password may hold, space included. */
    public static String wifiPwdFilter(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c >= 0x20 && c <= 0x7e) sb.append(c);
        }
        return sb.toString();
    }

    /** Keeps letters and digits (serial numbers, codes). */
    public static String filterCodeChars(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) sb.append(c);
        }
        return sb.toString();
    }

    /** Puts the filtered text (cut to max) back into the field when it differs, caret at the end. */
    public static void applyFilteredText(int originalLength, String replacement, EditText editText, int max) {
        String text = replacement == null ? "" : replacement;
        if (text.length() > max) {
            text = text.substring(0, max);
        }
        if (text.length() != originalLength || !text.equals(editText.getText().toString())) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }

    // ---- display ----

    public static String maskEmail(String email) {
        if (TextUtils.isEmpty(email)) return "";
        int at = email.indexOf('@');
        if (at <= 0) return email;
        String name = email.substring(0, at);
        String keep = name.length() > 2 ? name.substring(0, 2) : name.substring(0, 1);
        return keep + "***" + email.substring(at);
    }

    public static String formatEmail(String email) {
        return maskEmail(email);
    }

    public static String getDisplayEmail(String email) {
        return maskEmail(email);
    }

    public static String maskPhone(String phone, String areaCode) {
        if (TextUtils.isEmpty(phone)) return "";
        String masked = phone.length() > 7
                ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4)
                : phone;
        return TextUtils.isEmpty(areaCode) ? masked : "+" + areaCode + " " + masked;
    }

    public static String formatPhone(String phone, String areaCode) {
        return maskPhone(phone, areaCode);
    }

    public static String getDisplayPhone(String phone, String areaCode) {
        return maskPhone(phone, areaCode);
    }

    /** Groups a serial number by four characters for reading. */
    public static String formatSerialNo(String sn) {
        if (sn == null || sn.length() <= 4 || !sn.equals(filterCodeChars(sn))) return sn;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sn.length(); i++) {
            if (i > 0 && i % 4 == 0) sb.append(' ');
            sb.append(sn.charAt(i));
        }
        return sb.toString();
    }

    public static String formatSerialNumber(String sn) {
        return formatSerialNo(sn);
    }

    /** Adds https:// to an address given without a scheme. */
    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String u = url.trim();
        return u.contains("://") ? u : "https://" + u;
    }

    /** The host of an address ("https://a.b:443/x" gives "a.b"); the text itself when it has none. */
    public static String parseHost(String url) {
        if (TextUtils.isEmpty(url)) return url;
        String host = Uri.parse(formatUrl(url)).getHost();
        return TextUtils.isEmpty(host) ? url : host;
    }

    // ---- device credential encryption ----

    private static Cipher cipher(int mode, String key, String salt) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] k = sha.digest(((key == null ? "" : key) + ":" + (salt == null ? "" : salt)).getBytes(StandardCharsets.UTF_8));
        byte[] iv = Arrays.copyOfRange(MessageDigest.getInstance("MD5").digest(k), 0, 16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
        return c;
    }

    /** Encrypts plain text for the device (salt = device id); "" when there is nothing to encrypt. */
    public static String encrypt(String key, String plain, String salt) {
        if (TextUtils.isEmpty(plain)) return "";
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, salt).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.error("StringUtils2", "encrypt failed: " + e);
            return "";
        }
    }

    /** Reverses encrypt; "" when the text is not a value encrypted with this key and salt. */
    public static String decrypt(String key, String encrypted, String salt) {
        if (TextUtils.isEmpty(encrypted)) return "";
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE, key, salt).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.error("StringUtils2", "decrypt failed: " + e);
            return "";
        }
    }

    public static String encryptPassword(String key, String plain, String salt) { return encrypt(key, plain, salt); }
    public static String decode(String key, String encrypted, String salt) { return decrypt(key, encrypted, salt); }
    public static String decryptString(String key, String encrypted, String salt) { return decrypt(key, encrypted, salt); }
    public static String encodePassword(String key, String encrypted, String salt) { return decrypt(key, encrypted, salt); }
    public static String buildSnCode(String key, String encrypted, String salt) { return decrypt(key, encrypted, salt); }
}
