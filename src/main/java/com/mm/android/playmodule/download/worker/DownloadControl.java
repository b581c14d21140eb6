/*
 * Lifecycle controls a download worker offers: start, remove, and stop.
 */
package com.mm.android.playmodule.download.worker;

interface DownloadControl {
    void start2();

    void remove();

    void abort();
}
