package com.mm.android.playmodule.bus.event;

/**
 * Posted when the pending download queue was cancelled as a whole.
 */
public class DownloadQueueEvent {
}
