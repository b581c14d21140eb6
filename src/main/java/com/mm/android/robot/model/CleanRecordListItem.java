/*
 * Keeps one clean record in fields that the constructor sets once and nothing changes afterwards.
 * It hands them to the record list and detail screens through the CleanAreaItem and CleanTaskItem
 * getters, and carries them between screens as a Parcelable. The two date getters render startTime
 * on each call rather than storing text, so a record always shows its time in the zone the device
 * has at that moment.
 */
package com.mm.android.robot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mm.android.robot.R;
import com.mm.android.robot.adapter.item.CleanAreaItem;
import com.mm.android.robot.adapter.item.CleanTaskItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One clean record of the robot (its clean_log event): when it started, how long it took, the area
 * it cleaned, in which mode, whether it finished, and the map and path files of that clean.
 */
public class CleanRecordListItem implements CleanAreaItem, CleanTaskItem, Parcelable {
    private String alarmId;
    private String deviceId;
    private String productId;
    private long startTime;
    private int timeLength;
    private String area;
    private String mode;
    private boolean finished;
    private String mapName;
    private String mapUrl;
    private String areaUrl;
    private String pathUrl;

    public CleanRecordListItem(String alarmId, String deviceId, String productId, long startTime, int timeLength, String area,
                               String mode, boolean finished, String mapName, String mapUrl, String areaUrl, String pathUrl) {
        this.alarmId = alarmId;
        this.deviceId = deviceId;
        this.productId = productId;
        this.startTime = startTime;
        this.timeLength = timeLength;
        this.area = area;
        this.mode = mode;
        this.finished = finished;
        this.mapName = mapName;
        this.mapUrl = mapUrl;
        this.areaUrl = areaUrl;
        this.pathUrl = pathUrl;
    }

    /**
     * Java evaluates these arguments left to right, so the reads run in constructor parameter
     * order, and that order must match the write order in writeToParcel field for field. Adding,
     * removing or reordering a field means changing both places at the same position, or every
     * later value is read from the wrong slot.
     */
    protected CleanRecordListItem(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readLong(), in.readInt(), in.readString(),
                in.readString(), in.readByte() != 0, in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alarmId);
        dest.writeString(deviceId);
        dest.writeString(productId);
        dest.writeLong(startTime);
        dest.writeInt(timeLength);
        dest.writeString(area);
        dest.writeString(mode);
        // The boolean travels as one byte, 1 or 0, and the constructor reads any non-zero byte
        // back as true.
        dest.writeByte((byte) (finished ? 1 : 0));
        dest.writeString(mapName);
        dest.writeString(mapUrl);
        dest.writeString(areaUrl);
        dest.writeString(pathUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CleanRecordListItem> CREATOR = new Creator<CleanRecordListItem>() {
        @Override
        public CleanRecordListItem createFromParcel(Parcel in) {
            return new CleanRecordListItem(in);
        }

        @Override
        public CleanRecordListItem[] newArray(int size) {
            return new CleanRecordListItem[size];
        }
    };

    /**
     * startTime is taken as epoch milliseconds. A new SimpleDateFormat is built on each call, so
     * no formatter instance is shared. Locale.US keeps the digits ASCII whatever the device
     * language, while the zone stays the device default.
     */
    private String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(startTime));
    }

    @Override
    public String getMode() {
        return mode;
    }

    /**
     * The interface wants text, so the int is turned into its decimal form, for example 35 becomes
     * "35", and no unit is added here.
     */
    @Override
    public String getTimeLength() {
        return String.valueOf(timeLength);
    }

    @Override
    public String getAreaText() {
        return area;
    }

    @Override
    public String getFormatTime() {
        return format("MM-dd HH:mm");
    }

    @Override
    public String getClearDate() {
        return format("yyyy-MM-dd HH:mm");
    }

    /**
     * The title shows the same mode string as getMode.
     */
    @Override
    public String getClearTitleText() {
        return mode;
    }

    /** A finished clean is marked in the app's colour, one that stopped early in grey. */
    @Override
    public int getBottomImageResource() {
        return finished ? R.drawable.robot_record_finished : R.drawable.robot_record_stopped;
    }

    @Override
    public String getAlarmId() {
        return alarmId;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    @Override
    public String getMapName() {
        return mapName;
    }

    @Override
    public String getMapUrl() {
        return mapUrl;
    }

    @Override
    public String getAreaUrl() {
        return areaUrl;
    }

    @Override
    public String getPathUrl() {
        return pathUrl;
    }
}
