package com.mm.android.playmodule.ui;

/** A view that shows a record's play progress and reports its changes (a progress bar or a tool bar holding one). */
public interface PlaybackProgressSource {
}
