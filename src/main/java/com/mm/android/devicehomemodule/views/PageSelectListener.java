/*
 * Receives the index of a newly selected page.
 */
package com.mm.android.devicehomemodule.views;

public interface PageSelectListener {
    void onPageSelected2(int position);
}
