/*
 * Turns QR text into a DeviceSnInfo. fill trims the text, removes one pair of outer braces, keeps
 * only the query of a URL, then splits on ',', ';' or '&' and sends each key/value pair to apply.
 * If no known key is found, the whole remaining text becomes the serial.
 */
package com.mm.android.mobilecommon.qrcode.parser;

import java.util.Locale;

/**
 * Reads a device QR code: "{SN:xxx,DT:model,SC:code,NC:..,RC:..,IMEI:..,PID:..}" (braces optional;
 * ',' ';' or '&' between fields, ':' or '=' inside them; keys in any case). A text without any key is
 * the serial itself.
 */
public class SafetyCodeFactory {
    public static DeviceSnInfo parse(String text) {
        return fill(new DeviceSnInfo(), text);
    }

    /**
     * Generic so that subclasses can fill their own DeviceSnInfo type and get back that same type.
     */
    protected static <T extends DeviceSnInfo> T fill(T info, String text) {
        // Null is treated as empty text, which leads to an empty serial.
        String t = text == null ? "" : text.trim();
        if (t.startsWith("{") && t.endsWith("}")) {
            t = t.substring(1, t.length() - 1);
        }
        int q = t.indexOf('?');
        if (q >= 0 && t.contains("://")) {
            t = t.substring(q + 1);
        }
        boolean keyed = false;
        for (String part : t.split("[,;&]")) {
            int sep = indexOfSeparator(part);
            // Skips parts with no ':' or '=' and parts whose key would be empty, such as ":x".
            if (sep <= 0) {
                continue;
            }
            String key = part.substring(0, sep).trim().toUpperCase(Locale.US);
            String value = part.substring(sep + 1).trim();
            // |= keeps keyed true once any known key has matched; unknown keys are ignored.
            keyed |= apply(info, key, value);
        }
        if (!keyed) {
            // A text with no known key is taken as the serial: "AB12" gives serial "AB12" and
            // leaves every other field empty.
            info.setSn(t);
        }
        return info;
    }

    /**
     * The earlier of ':' and '=' ends the key, so "SC:a=b" gives key SC and value "a=b".
     */
    private static int indexOfSeparator(String part) {
        int c = part.indexOf(':');
        int e = part.indexOf('=');
        if (c < 0) return e;
        if (e < 0) return c;
        return Math.min(c, e);
    }

    private static boolean apply(DeviceSnInfo info, String key, String value) {
        // Keys arrive already upper-cased by fill, so "sn" and "Sn" both match SN; a repeated key
        // keeps its last value.
        switch (key) {
            case "SN": info.setSn(value); return true;
            case "DT": info.setDeviceModel(value); return true;
            case "SC": info.setSafetyCode(value); return true;
            case "NC": info.setNc(value); return true;
            case "RC": info.setRegCode(value); return true;
            case "IMEI": info.setImeiCode(value); return true;
            case "PID": info.setProductId(value); return true;
            default: return false;
        }
    }
}
