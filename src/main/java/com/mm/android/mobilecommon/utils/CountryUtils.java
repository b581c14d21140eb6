package com.mm.android.mobilecommon.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Country rules for account types: where phone numbers may be used to sign in, bind and register. */
public class CountryUtils {
    /** Countries whose accounts may use a phone number (ISO 3166 alpha-2). */
    private static final Set<String> PHONE_COUNTRIES = new HashSet<>(Arrays.asList("CN", "TH", "IN", "VN", "ID", "MY", "PH"));
    private static final String CHINA = "CN";

    private static String norm(String country) {
        return country == null ? "" : country.trim().toUpperCase(Locale.US);
    }

    public static boolean isChina(String country) { return CHINA.equals(norm(country)); }
    public static boolean isDomestic(String country) { return isChina(country); }
    public static boolean isPhoneSupportedCountry(String country) { return PHONE_COUNTRIES.contains(norm(country)); }
    public static boolean isSupportedCountry(String country) { return isPhoneSupportedCountry(country); }
    public static boolean supportsPhoneBinding(String country) { return isPhoneSupportedCountry(country); }
    public static boolean isTargetCountry(String country) { return isPhoneSupportedCountry(country); }

    /** Any of the comma separated countries allows phone accounts. */
    public static boolean checkCountries(String countries) {
        if (TextUtils.isEmpty(countries)) return false;
        for (String c : countries.split(",")) {
            if (isPhoneSupportedCountry(c)) return true;
        }
        return false;
    }
}
