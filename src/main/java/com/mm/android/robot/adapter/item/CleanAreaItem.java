/*
 * Read-only accessors for a clean area row's texts and its bottom image resource.
 */
package com.mm.android.robot.adapter.item;

public interface CleanAreaItem {
    String getMode();

    String getTimeLength();

    String getAreaText();

    String getFormatTime();

    int getBottomImageResource();
}
