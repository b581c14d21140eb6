package com.mm.android.robot.helper;

import android.content.Context;

import com.mm.android.robot.R;

/**
 * The robot's work state (its work_status property) read as the screens need it:
 * 0 idle, 1 cleaning, 2 paused, 3 returning to the dock, 4 charging, 5 fully charged, 6 emptying
 * the dust box, 7 error, 8 sleeping. While cleaning or paused, the sub mode tells what: 100 the
 * whole house, 200 rooms, 300 zones, 400 a spot.
 */
public class RobotStatusHelper {

    public static boolean isCleaning(int state) {
        return state == 1;
    }

    public static boolean isPaused(int state) {
        return state == 2;
    }

    public static boolean isReturning(int state) {
        return state == 3;
    }

    public static boolean isCharging(int state) {
        return state == 4 || state == 5;
    }

    public static boolean isEmptying(int state) {
        return state == 6;
    }

    public static boolean isError(int state) {
        return state == 7;
    }

    public static boolean isBusy(int state) {
        return isCleaning(state) || isReturning(state) || isEmptying(state);
    }

    public static boolean isWorking(int state) {
        return isCleaning(state) || isReturning(state);
    }

    public static boolean isSweeping(int state, int subMode) {
        return isCleaning(state) || isPaused(state) && subMode != 0;
    }

    private static boolean inMode(int state, int subMode, int mode) {
        return (isCleaning(state) || isPaused(state)) && subMode == mode;
    }

    public static boolean isWholeCleaning(int state, int subMode) {
        return inMode(state, subMode, 100);
    }

    public static boolean isRoomCleaning(int state, int subMode) {
        return inMode(state, subMode, 200);
    }

    public static boolean isAreaCleaning(int state, int subMode) {
        return inMode(state, subMode, 300);
    }

    public static boolean isPointCleaning(int state, int subMode) {
        return inMode(state, subMode, 400);
    }

    /** The running states by the state value alone: 11 whole house, 12 rooms, 13 zones, 14 spot. */
    public static boolean isWholeCleanRunning(int state) {
        return state == 11;
    }

    public static boolean isRoomCleanRunning(int state) {
        return state == 12;
    }

    public static boolean isAreaCleanRunning(int state) {
        return state == 13;
    }

    public static boolean isPointCleanRunning(int state) {
        return state == 14;
    }

    /** Page states 101 and 103 show the map. */
    public static boolean isMapShown(int pageState) {
        return pageState == 101 || pageState == 103;
    }

    public static boolean isErrorState(int state) {
        return isError(state);
    }

    public static boolean isWarningState(int state) {
        return state == 8;
    }

    public static boolean isWorkingState(int state) {
        return isBusy(state) || isPaused(state);
    }

    public static String getStateText(Context context, int state) {
        String[] names = context.getResources().getStringArray(R.array.sweeper_work_states);
        return state >= 0 && state < names.length ? names[state] : names[0];
    }
}
