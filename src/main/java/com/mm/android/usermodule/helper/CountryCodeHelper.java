package com.mm.android.usermodule.helper;

import android.content.Context;

import java.util.Locale;

/**
 * Country names by ISO code, in the language the app runs in.
 */
public class CountryCodeHelper {
    private static final CountryCodeHelper INSTANCE = new CountryCodeHelper();

    private Locale displayLocale = Locale.getDefault();

    public static CountryCodeHelper getInstance() {
        return INSTANCE;
    }

    /** Takes the display language from the application's configuration. */
    public static void init(Context context) {
        INSTANCE.displayLocale = context.getResources().getConfiguration().locale;
    }

    /** The country of the app's locale, e.g. "US"; empty when the locale names none. */
    public static String getDefaultCountryCode(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /** The name of an ISO country code in the display language; the code itself when no name is known. */
    public String getCountryName(String code) {
        if (code == null || code.isEmpty()) {
            return "";
        }
        String name = new Locale("", code).getDisplayCountry(displayLocale);
        return name.isEmpty() ? code : name;
    }
}
