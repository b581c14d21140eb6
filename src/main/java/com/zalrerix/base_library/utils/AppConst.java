package com.zalrerix.base_library.utils;

/**
 * Library-wide constants and switches.
 */
public class AppConst {

    public static boolean LOG_DEBUG = false;
}
