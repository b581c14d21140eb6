/*
 * ORMLite entity for one row of the "download" table, holding a download's device, file paths,
 * progress, state, type, encrypted password and time range. DownloadStoreImpl builds one from a
 * DownloadTask before every write and turns each row read back into a DownloadTask, so a column
 * added here needs matching lines in both conversions. Column names come from the annotations, not
 * from the field names, and differ in spelling from some fields.
 */
package com.mm.android.playmodule.download;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "download")
public class DownloadRecord {
    /**
     * String primary key stored as "_id"; createOrUpdate matches rows on it, and deletes and
     * lookups by id filter on this column name.
     */
    @DatabaseField(columnName = "_id",id = true)
    private String id;
    /**
     * Also feeds the password key: both conversions hash this value before encrypting or
     * decrypting.
     */
    @DatabaseField(columnName = "deviceSN")
    private String deviceSn;
    @DatabaseField(columnName = "channelIndex")
    private int channelIndex;
    @DatabaseField(columnName = "downloadtime")
    private String downLoadTime;
    @DatabaseField(columnName = "filePath")
    private String filePath;
    /**
     * Sizes are float here but long in DownloadTask, so reading back truncates: 12.7 becomes 12.
     * Float also loses whole numbers above 2^24, so a size of 16777217 is stored as 16777216.
     */
    @DatabaseField(columnName = "finishSize")
    private float finishSize;
    @DatabaseField(columnName = "percent")
    private float percent;
    @DatabaseField(columnName = "totalSize")
    private float totalSize;
    /**
     * State and error code are plain ints copied across without checks.
     */
    @DatabaseField(columnName = "state")
    private int state;
    /**
     * Holds the RecordType enum name written by toRecord; a value that is not a name maps to
     * DeviceLocal when it matches a device event description and to PublicCloud otherwise.
     */
    @DatabaseField(columnName = "recordtype")
    private String recordType;
    @DatabaseField(columnName = "thumburl")
    private String thumburl;
    @DatabaseField(columnName = "thumbpath")
    private String thumbPath;
    @DatabaseField(columnName = "filename")
    private String fileName;
    @DatabaseField(columnName = "remoteFileName")
    private String remoteFileName;
    /**
     * Float like the sizes; reading back casts it to long, dropping any fraction.
     */
    @DatabaseField(columnName = "totaltime")
    private float totalTime;
    @DatabaseField(columnName = "region")
    private String region;
    @DatabaseField(columnName = "recordpath")
    private String recordPath;
    /**
     * DownloadStoreImpl writes the output of encryptPassword here, keyed by the hashed device SN,
     * and decrypts it on read; an empty decrypted value is replaced by the device SN.
     */
    @DatabaseField(columnName = "password")
    private String passwod;
    @DatabaseField(columnName = "errorcode")
    private int errorCode;
    @DatabaseField(columnName = "downloadIndex")
    private int downloadIndex;
    /**
     * Copied to and from the task's IpRecord flag.
     */
    @DatabaseField(columnName = "isIpDeviceRecord")
    private boolean isIpDeviceRecord;
    /**
     * Start and end times are copied unchanged in both directions.
     */
    @DatabaseField(columnName = "startTime")
    private long startTime;
    @DatabaseField(columnName = "endTime")
    private long endTime;

    public void setDownloadIndex(int downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFinishSize(float finishSize) {
        this.finishSize = finishSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIpDeviceRecord(boolean ipDeviceRecord) {
        isIpDeviceRecord = ipDeviceRecord;
    }

    public void setPasswod(String passwod) {
        this.passwod = passwod;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRemoteFileName(String remoteFileName) {
        this.remoteFileName = remoteFileName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public void setTotalSize(float totalSize) {
        this.totalSize = totalSize;
    }

    public void setTotalTime(float totalTime) {
        this.totalTime = totalTime;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getDownLoadTime() {
        return downLoadTime;
    }

    public int getDownloadIndex() {
        return downloadIndex;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public float getFinishSize() {
        return finishSize;
    }

    public String getId() {
        return id;
    }

    public String getPasswod() {
        return passwod;
    }

    public float getPercent() {
        return percent;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getRegion() {
        return region;
    }

    public String getRemoteFileName() {
        return remoteFileName;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getThumburl() {
        return thumburl;
    }

    public float getTotalSize() {
        return totalSize;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public boolean isIpDeviceRecord() {
        return isIpDeviceRecord;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDownLoadTime(String downLoadTime) {
        this.downLoadTime = downLoadTime;
    }
}
