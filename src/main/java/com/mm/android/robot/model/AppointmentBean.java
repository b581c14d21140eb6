package com.mm.android.robot.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the robot's clean schedule as the device keeps it: the start time (seconds of the
 * week's first run, in the device's zone), the repeat days (1 Monday ... 7 Sunday, empty: once),
 * the rooms (cleanAreas with their tags) and the active/unlock flags. An inactive entry is a
 * do-not-disturb period. time and areaMode are what the screens show and are not sent.
 */
public class AppointmentBean implements Parcelable {
    private long startTime;
    private int endTime;
    private List<Integer> period = new ArrayList<>();
    private List<Integer> cleanAreas = new ArrayList<>();
    private List<String> segmentTagIds = new ArrayList<>();
    private boolean active = true;
    private boolean unlock = true;
    private transient String time;
    private transient boolean areaMode;

    public AppointmentBean() {
    }

    protected AppointmentBean(Parcel in) {
        startTime = in.readLong();
        endTime = in.readInt();
        in.readList(period, Integer.class.getClassLoader());
        in.readList(cleanAreas, Integer.class.getClassLoader());
        in.readStringList(segmentTagIds);
        active = in.readByte() != 0;
        unlock = in.readByte() != 0;
        time = in.readString();
        areaMode = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeInt(endTime);
        dest.writeList(period);
        dest.writeList(cleanAreas);
        dest.writeStringList(segmentTagIds);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (unlock ? 1 : 0));
        dest.writeString(time);
        dest.writeByte((byte) (areaMode ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppointmentBean> CREATOR = new Creator<AppointmentBean>() {
        @Override
        public AppointmentBean createFromParcel(Parcel in) {
            return new AppointmentBean(in);
        }

        @Override
        public AppointmentBean[] newArray(int size) {
            return new AppointmentBean[size];
        }
    };

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public List<Integer> getPeriod() {
        return period;
    }

    public void setPeriod(List<Integer> period) {
        this.period = period;
    }

    public List<Integer> getCleanAreas() {
        return cleanAreas;
    }

    public void setCleanAreas(List<Integer> cleanAreas) {
        this.cleanAreas = cleanAreas;
    }

    public List<String> getSegmentTagIds() {
        return segmentTagIds;
    }

    public void setSegmentTagIds(List<String> segmentTagIds) {
        this.segmentTagIds = segmentTagIds;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    /** A one-off entry whose time has passed is shown as no longer used. */
    public boolean isDisable() {
        return (period == null || period.isEmpty()) && startTime > 0 && startTime * 1000 < System.currentTimeMillis();
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isAreaMode() {
        return areaMode;
    }

    public void setAreaMode(boolean areaMode) {
        this.areaMode = areaMode;
    }
}
