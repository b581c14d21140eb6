package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;
import java.util.ArrayList;

public class DevWorkModeInfo implements Serializable {
    public String defModesDetailsList;
    public String mode;
    public String detail;
    private int modeInt;
    // TODO checkModeLegitimate()  e.g. if (workModeInfo.checkModeLegitimate()) {
    // TODO getDetailSetList(int)  e.g. ArrayList<String> detailList = workModeInfo.getDetailSetList(optionType);
    // TODO getDetailSetListValuePos(int, String)  e.g. int checkedItemPosition = workModeInfo.getDetailSetListValuePos(optionType, param);
    // TODO checkModeLegitimate(Integer)  e.g. if (DevWorkModeInfo.checkModeLegitimate(event.data)) {
    // TODO getSetItemNameStr(Context, int)  e.g. String title = workModeInfo.getSetItemNameStr(getActivityContext(),type);

    public int getModeInt() {
        return modeInt;
    }

    public static class Detail implements Serializable {
        public String resolution;
        public String pirRecord;
        public String pirInterval;
        public String stayTime;
        public String wakeUpSens;

    }

    public static class DetailSet implements Serializable {
    }

    public static class ModeDetail implements Serializable {
    }

    public static class ModeItem implements Serializable {
        public String detail;
        public String mode;
        private boolean editable;
        private String modeInt;
        // TODO getName(Context)  e.g. mainTitle.setText(item.getName(getActivityContext()));
        // TODO getDescription(Context)  e.g. String describe = item.getDescription(getActivityContext());

        public boolean isEditable() {
            return editable;
        }

        public String getModeInt() {
            return modeInt;
        }

    }

    public static class PirIntervalRange implements Serializable {
    }

    public static class WorkModeItem implements Serializable {
        public String mode;
        public String detail;
        private boolean expandable;
        private String modeValue;
        // TODO getTitle(Context)  e.g. tvMainTitle.setText(item.getTitle(getActivityContext()));
        // TODO getSubTitle(Context)  e.g. String subTitle = item.getSubTitle(getActivityContext());

        public boolean isExpandable() {
            return expandable;
        }

        public String getModeValue() {
            return modeValue;
        }

    }

}
