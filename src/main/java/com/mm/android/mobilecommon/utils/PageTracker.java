package com.mm.android.mobilecommon.utils;

import java.util.ArrayList;
import java.util.List;

/** Names of the play pages now attached, newest last. */
public class PageTracker {
    private static final List<String> PAGES = new ArrayList<>();

    public static synchronized void add(String page) { PAGES.add(page); }
    public static synchronized void remove(String page) { PAGES.remove(page); }
    public static synchronized List<String> getPages() { return new ArrayList<>(PAGES); }
    public static synchronized boolean contains(String page) { return PAGES.contains(page); }
}
