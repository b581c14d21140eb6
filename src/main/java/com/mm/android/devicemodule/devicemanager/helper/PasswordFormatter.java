package com.mm.android.devicemodule.devicemanager.helper;

/**
 * Wi-Fi passwords as a device takes them: printable ASCII only, at most 64 characters.
 */
public final class PasswordFormatter {
    private static final int MAX_LENGTH = 64;

    private PasswordFormatter() {
    }

    public static String format(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length() && out.length() < MAX_LENGTH; i++) {
            char c = text.charAt(i);
            if (c >= 0x20 && c <= 0x7e) {
                out.append(c);
            }
        }
        return out.toString();
    }
}
