/*
 * Read-only accessors for one clean task: its ids, map, path and area URLs, date and texts, and a
 * bottom image resource.
 */
package com.mm.android.robot.adapter.item;

public interface CleanTaskItem {
    String getTimeLength();

    String getDeviceId();

    String getPathUrl();

    String getAreaUrl();

    String getProductId();

    String getAlarmId();

    String getMapName();

    String getMapUrl();

    String getClearDate();

    String getAreaText();

    String getClearTitleText();

    int getBottomImageResource();
}
