/*
 * Describes one record download: device, channel and record identity, file paths, size and
 * progress counters, state, error code and thumbnail data. Tasks are built through the long
 * constructor and changed through setters. Two tasks are equal when their device SN and record id
 * match, and hashCode uses the same pair; equalsById matches the record id alone. Several getter
 * and setter pairs, such as getDownloadTime and getmDownloadTime or setState and setmState, read
 * or write the same field, so a change through one is seen through the other.
 */
package com.velvara.timeline.presenter;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.LogUtils;

public class DownloadTask extends DataInfo implements Cloneable {
    /**
     * Not set by the constructor; stays 0 until setTaskId.
     */
    private int taskId;
    /**
     * Also outside the constructor; clone copies it explicitly through setLoginSuccessHandle.
     */
    private long mLoginSuccessHandle;
    private String mFileName;
    private String mDeviceSN;
    private int mChannelIndex;
    private String mFilePath;
    private String mRecordId;
    private String mRegion;
    private String mRecordPath;
    /**
     * Total and finished sizes are stored as given; mPercent is set on its own and is not derived
     * from them in this class.
     */
    private long mTotalSize;
    private long mFinishSize;
    private float mPercent;
    private String mDownloadTime;
    /**
     * Volatile so a state written on one thread is seen by reads on another without locking.
     */
    private volatile int mState;
    private long mRecordTime;
    private String mThumbUrl;
    private String thumbPath;
    private long mStartTime;
    private long mEndTime;
    private String mPassword;
    /**
     * The -1 default never survives construction, since the constructor always assigns errorCode.
     */
    private int mErrorCode = -1;
    /**
     * Has a setter but no constructor parameter, like mStartTime and mEndTime.
     */
    private String mTmpFilePath;

    private RecordInfo.RecordType mRecordType;

    /**
     * Copies each argument into its field; taskId, mLoginSuccessHandle, mStartTime, mEndTime and
     * mTmpFilePath keep their defaults (0 or null) until their setters run.
     */
    public DownloadTask(String filename, String deviceSN, int channelIndex, String filePath, String recordId,
            String region, String recordPath, long totalSize, long finishedSize, float percent, String downloadTime,
            int state, long recordTime, String thumbUrl, String thumbPath, String password, int errorCode,
            RecordInfo.RecordType recordType) {
        super();
        this.mFileName = filename;
        this.mDeviceSN = deviceSN;
        this.mChannelIndex = channelIndex;
        this.mFilePath = filePath;
        this.mRecordId = recordId;
        this.mRegion = region;
        this.mRecordPath = recordPath;
        this.mTotalSize = totalSize;
        this.mFinishSize = finishedSize;
        this.mPercent = percent;
        this.mDownloadTime = downloadTime;
        this.mState = state;
        this.mRecordTime = recordTime;
        this.mThumbUrl = thumbUrl;
        this.thumbPath = thumbPath;
        this.mPassword = password;
        this.mErrorCode = errorCode;
        this.mRecordType = recordType;
    }

    @Override
    public Object clone() {
        // First builds a copy through the constructor, which leaves out taskId, the start and end
        // times and the temp path, then copies the login handle by hand.
        DownloadTask downloadTask = new DownloadTask(mFileName, mDeviceSN, mChannelIndex, mFilePath, mRecordId, mRegion,
                mRecordPath, mTotalSize, mFinishSize, mPercent, mDownloadTime, mState, mRecordTime, mThumbUrl,
                thumbPath, mPassword, mErrorCode, mRecordType);
        downloadTask.setLoginSuccessHandle(mLoginSuccessHandle);
        // When super.clone() succeeds, its result replaces that copy and carries every field,
        // including those the constructor skips; the hand-built copy is returned only if it throws
        // CloneNotSupportedException. In both cases reference fields point to the same objects as
        // the original.
        try {
            downloadTask = (DownloadTask) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return downloadTask;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        DownloadTask other = (DownloadTask) o;
        // Device SNs must be equal, with two nulls counting as equal.
        if (mDeviceSN == null) {
            if (other.mDeviceSN != null) {
                return false;
            }
        } else if (!mDeviceSN.equals(other.mDeviceSN)) {
            return false;
        }
        // The record id is compared only when this task has one; if mRecordId is null, any record
        // id on the other task matches.
        if (mRecordId != null && !mRecordId.equals(other.mRecordId)) {
            return false;
        }

        return true;
    }

    /**
     * @param recordId 需要比较的RecordId
     * @return true代表与当前的RecordId匹配 false代表与当前RecordId不匹配，或者为空
     */
    public boolean equalsById(String recordId) {
        // Case-insensitive, and false when this task has no record id; example: a stored "A1"
        // matches "a1", while a null or empty stored id matches nothing.
        if (!TextUtils.isEmpty(mRecordId) && mRecordId.equalsIgnoreCase(recordId)) {
            return true;
        }
        return false;
    }

    public int getChannelIndex() {
        return mChannelIndex;
    }

    public String getDownloadTime() {
        return mDownloadTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public long getFinishSize() {
        return mFinishSize;
    }

    public long getLoginSuccessHandle() {
        return mLoginSuccessHandle;
    }

    public String getPassword() {
        return mPassword;
    }

    public float getPercent() {
        return mPercent;
    }

    /**
     * Parses the string id as a long and returns -1 when it is null or not a number; example:
     * "123" gives 123, while "12a" logs the exception and gives -1.
     */
    public long getRecordId() {
        long id = -1;
        try {
            id = Long.valueOf(mRecordId);
        } catch (Exception e) {
            LogUtils.log("29217", "getRecordId(DownloadTask.java:219)------->>" + e.toString() + "    mRecordId="
                    + mRecordId);
        }
        return id;
    }

    public RecordInfo.RecordType getRecordType() {
        return mRecordType;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public int getState() {
        return mState;
    }

    public String getStringRecordId() {
        return mRecordId;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public String getTmpFilePath() {
        return mTmpFilePath;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    /**
     * Returns the device SN that equals and hashCode compare.
     */
    public String getmDeviceSN() {
        return mDeviceSN;
    }

    public String getmDownloadTime() {
        return mDownloadTime;
    }

    public String getmFileName() {
        return mFileName;
    }

    public String getmFilePath() {
        return mFilePath;
    }

    public long getmFinishSize() {
        return mFinishSize;
    }

    public float getmPercent() {
        return mPercent;
    }

    public String getmRecordPath() {
        return mRecordPath;
    }

    public long getmRecordTime() {
        return mRecordTime;
    }

    public String getmRegion() {
        return mRegion;
    }

    public int getmState() {
        return mState;
    }

    public String getmThumbUrl() {
        return mThumbUrl;
    }

    public long getmTotalSize() {
        return mTotalSize;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals; with both null the result is 31 * (31 * 1 + 0)
        // + 0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mDeviceSN == null) ? 0 : mDeviceSN.hashCode());
        result = prime * result + ((mRecordId == null) ? 0 : mRecordId.hashCode());
        return result;
    }

    public void setChannelIndex(int channelIndex) {
        this.mChannelIndex = channelIndex;
    }

    public void setDownloadTime(String downloadTime) {
        this.mDownloadTime = downloadTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public void setFinishSize(long finishSize) {
        this.mFinishSize = finishSize;
    }

    public void setLoginSuccessHandle(long loginSuccessHandle) {
        this.mLoginSuccessHandle = loginSuccessHandle;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setPercent(float percent) {
        this.mPercent = percent;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setState(int state) {
        this.mState = state;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setThumbUrl(String thumbUrl) {
        this.mThumbUrl = thumbUrl;
    }

    public void setTotalSize(long totalSize) {
        this.mTotalSize = totalSize;
    }

    public void setmDeviceSN(String mDeviceSN) {
        this.mDeviceSN = mDeviceSN;
    }

    public void setmDownloadTime(String mDownloadTime) {
        this.mDownloadTime = mDownloadTime;
    }

    public void setmFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public void setmFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public void setmFinishSize(long mFinishSize) {
        this.mFinishSize = mFinishSize;
    }

    public void setmPercent(float mPercent) {
        this.mPercent = mPercent;
    }

    public void setmRecordPath(String mRecordPath) {
        this.mRecordPath = mRecordPath;
    }

    public void setmRecordTime(long mRecordTime) {
        this.mRecordTime = mRecordTime;
    }

    public void setmRegion(String mRegion) {
        this.mRegion = mRegion;
    }

    public void setmState(int mState) {
        this.mState = mState;
    }

    public void setmThumbUrl(String mThumbUrl) {
        this.mThumbUrl = mThumbUrl;
    }

    public void setmTmpFilePath(String mTmpFilePath) {
        this.mTmpFilePath = mTmpFilePath;
    }

    public void setmTotalSize(long mTotalSize) {
        this.mTotalSize = mTotalSize;
    }

    /**
     * Shows only the file path and the record id; the password and other fields are left out.
     */
    @Override
    public String toString() {
        return "DownloadTask [mFilePath=" + mFilePath + ", mRecordId=" + mRecordId + "]";
    }
}
