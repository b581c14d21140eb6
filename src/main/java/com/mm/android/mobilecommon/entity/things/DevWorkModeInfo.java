package com.mm.android.mobilecommon.entity.things;

import android.content.Context;

import com.mm.android.mobilecommon.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The work mode of a battery camera: the current mode (a number sent as text) with its detail values,
 * the modes the device supports, the modes whose details may be changed, the preset detail values of
 * each mode, and the values each detail option may take.
 */
public class DevWorkModeInfo implements Serializable {
    /** Option types of the detail pickers, in the order of {@link #getDetailSetList(int)}. */
    public static final int OPTION_RESOLUTION = 0;
    public static final int OPTION_PIR_RECORD = 1;
    public static final int OPTION_PIR_INTERVAL = 2;
    public static final int OPTION_STAY_TIME = 3;
    public static final int OPTION_WAKEUP_SENS = 4;
    private static final int MAX_MODE = 5;

    public String mode;
    public Detail detail;
    public List<String> modes;
    public List<String> details;
    public List<ModeDetail> defModesDetailsList;
    public DetailSet detailSet;

    public DevWorkModeInfo(String mode, Detail detail, List<String> modes, List<String> details,
                           List<ModeDetail> defModesDetailsList, DetailSet detailSet) {
        this.mode = mode;
        this.detail = detail;
        this.modes = modes;
        this.details = details;
        this.defModesDetailsList = defModesDetailsList != null ? defModesDetailsList : new ArrayList<ModeDetail>();
        this.detailSet = detailSet;
        for (ModeDetail item : this.defModesDetailsList) {
            item.editable = details != null && details.contains(item.mode);
        }
    }

    /** The current mode as a number, -1 when it is none. */
    public int getModeInt() {
        return parseMode(mode);
    }

    /** The current mode is a known mode that the device supports (any listed mode when it names none). */
    public boolean checkModeLegitimate() {
        if (!checkModeLegitimate(getModeInt())) {
            return false;
        }
        if (modes != null && !modes.isEmpty()) {
            return modes.contains(String.valueOf(getModeInt()));
        }
        for (ModeDetail item : defModesDetailsList) {
            if (item.getModeInt() == getModeInt()) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkModeLegitimate(Integer mode) {
        return mode != null && mode >= 0 && mode <= MAX_MODE;
    }

    public static String getModeStr(Context context, int mode) {
        return context.getString(R.string.mobile_common_work_mode_n, mode);
    }

    /** The title of a detail option. */
    public String getSetItemNameStr(Context context, int optionType) {
        switch (optionType) {
            case OPTION_RESOLUTION:
                return context.getString(R.string.mobile_common_work_mode_resolution);
            case OPTION_PIR_RECORD:
                return context.getString(R.string.mobile_common_work_mode_pir_record);
            case OPTION_PIR_INTERVAL:
                return context.getString(R.string.mobile_common_work_mode_pir_interval);
            case OPTION_STAY_TIME:
                return context.getString(R.string.mobile_common_work_mode_stay_time);
            case OPTION_WAKEUP_SENS:
                return context.getString(R.string.mobile_common_work_mode_wakeup_sens);
            default:
                return "";
        }
    }

    /** The values a detail option may take; empty when the device offers none. */
    public ArrayList<String> getDetailSetList(int optionType) {
        ArrayList<String> list = new ArrayList<>();
        if (detailSet == null) {
            return list;
        }
        switch (optionType) {
            case OPTION_RESOLUTION:
                addAll(list, detailSet.resolution);
                break;
            case OPTION_PIR_RECORD:
                addAll(list, detailSet.pirRecord);
                break;
            case OPTION_PIR_INTERVAL:
                if (detailSet.pirInterval != null) {
                    list.addAll(detailSet.pirInterval.values());
                }
                break;
            case OPTION_STAY_TIME:
                addAll(list, detailSet.stayTime);
                break;
            case OPTION_WAKEUP_SENS:
                addAll(list, detailSet.wakeUpSens);
                break;
            default:
                break;
        }
        return list;
    }

    /** Where a value stands among the values of its option; 0 when it is not among them. */
    public int getDetailSetListValuePos(int optionType, String value) {
        int pos = getDetailSetList(optionType).indexOf(value);
        return Math.max(pos, 0);
    }

    private static void addAll(List<String> to, List<String> from) {
        if (from != null) {
            to.addAll(from);
        }
    }

    static int parseMode(String mode) {
        try {
            return mode == null ? -1 : Integer.parseInt(mode.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The detail values of a mode; a null value is an option the device does not have. */
    public static class Detail implements Serializable {
        public String linkWhiteLight;
        public String pirInterval;
        public String pirRecord;
        public String resolution;
        public String stayTime;
        public String wakeUpSens;

        public Detail(String linkWhiteLight, String pirInterval, String pirRecord, String resolution,
                      String stayTime, String wakeUpSens) {
            this.linkWhiteLight = linkWhiteLight;
            this.pirInterval = pirInterval;
            this.pirRecord = pirRecord;
            this.resolution = resolution;
            this.stayTime = stayTime;
            this.wakeUpSens = wakeUpSens;
        }
    }

    /** The values each detail option may take. */
    public static class DetailSet implements Serializable {
        public List<String> resolution;
        public List<String> pirRecord;
        public List<String> stayTime;
        public PirIntervalRange pirInterval;
        public List<String> wakeUpSens;

        public DetailSet(List<String> resolution, List<String> pirRecord, List<String> stayTime,
                         PirIntervalRange pirInterval, List<String> wakeUpSens) {
            this.resolution = resolution;
            this.pirRecord = pirRecord;
            this.stayTime = stayTime;
            this.pirInterval = pirInterval;
            this.wakeUpSens = wakeUpSens;
        }
    }

    /** The detection interval runs from the first to the last number of the range, in steps of rangePoint. */
    public static class PirIntervalRange implements Serializable {
        public List<Integer> range;
        public int rangePoint;

        public PirIntervalRange(List<Integer> range, int rangePoint) {
            this.range = range;
            this.rangePoint = rangePoint;
        }

        List<String> values() {
            List<String> values = new ArrayList<>();
            if (range == null || range.isEmpty()) {
                return values;
            }
            int from = range.get(0);
            int to = range.get(range.size() - 1);
            int step = rangePoint > 0 ? rangePoint : 1;
            for (int v = from; v <= to; v += step) {
                values.add(String.valueOf(v));
            }
            return values;
        }
    }

    /** A mode as the first settings page lists it. */
    public static class ModeItem implements Serializable {
        public String mode;
        public Detail detail;
        boolean editable;

        public int getModeInt() {
            return parseMode(mode);
        }

        public String getName(Context context) {
            return getModeStr(context, getModeInt());
        }

        /** No mode carries a description. */
        public String getDescription(Context context) {
            return null;
        }

        /** The device lets the details of this mode be changed. */
        public boolean isEditable() {
            return editable;
        }
    }

    /** A mode as the second settings page lists it. */
    public static class WorkModeItem extends ModeItem {

        public int getModeValue() {
            return getModeInt();
        }

        public String getTitle(Context context) {
            return getName(context);
        }

        public String getSubTitle(Context context) {
            return getDescription(context);
        }

        public boolean isExpandable() {
            return isEditable();
        }
    }

    /** A mode with its preset detail values, as the device lists them. */
    public static class ModeDetail extends WorkModeItem {

        public ModeDetail(String mode, Detail detail) {
            this.mode = mode;
            this.detail = detail;
        }
    }
}
