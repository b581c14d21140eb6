/*
 * Holds one public static, non-final string, device_cover_update, shared across the app.
 */
package com.mm.android.easy4ip.utils;

public class CoverUpdateAction {
     public static String coverUpdateAction = "device_cover_update";
}
