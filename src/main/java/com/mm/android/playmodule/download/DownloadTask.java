/*
 * Holds the state of one recorded-video download: the device and record it comes from, local and
 * remote paths, sizes and percent done, state and error code, times, thumbnail and passwords. Two
 * tasks count as equal when device serial and record id match, and hashCode uses exactly those two
 * fields, so lists and sets find a task by that pair alone. isExistDownloadFile checks for the
 * finished file by scanning the app's video folder for .mp4 files.
 */
package com.mm.android.playmodule.download;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.file.utils.FileUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;

public class DownloadTask extends DataInfo implements Cloneable {
    private String mDevicePassword;
    /**
     * The initial -1 is always overwritten by the constructor argument.
     */
    private int mErrorCode = -1;
    private boolean isIpRecord;
    private long mLoginSuccessHandle;
    private String mRemoteFileName;
    private String mFileName;
    private String mDeviceSN;
    private int mChannelIndex;
    private String mFilePath;
    private String mRecordId;
    private String mRegion;
    private String mRecordPath;
    private long mTotalSize;
    private long mFinishSize;
    private float mPercent;
    private String mDownloadTime;
    /**
     * Volatile so a state set on one thread is seen by others reading it.
     */
    private volatile int mState;
    private long mRecordTime;
    private String mThumbUrl;
    private long mStartTime;
    private long mEndTime;
    private String mPassword;
    private RecordInfo.RecordType mRecordType;
    private String mTmpFilePath;
    private int downloadIndex;
    private String thumbPath;

    /**
     * deviceName is stored as the file name, mRecordfilePath as mFilePath and mDownRecordPath as
     * mRecordPath. Device password, IP flag, login handle, remote file name, start and end time
     * and temporary path are not taken here and keep their Java defaults until set.
     */
    public DownloadTask(String deviceName, String mDeviceSN, int mChannel, String mRecordfilePath, String mRecordId,
                        String mRegion, String mDownRecordPath, long mTotalSize, long mFinishsize, float mPercent,
                        String mDownloadTime, int mState, long mRecordTime, String mRecordThUrl, String thumbPath,
                        String mPassword, int mErrorCode, RecordInfo.RecordType mRecordType, int downloadIndex) {
        super();
        this.mFileName = deviceName;
        this.mDeviceSN = mDeviceSN;
        this.mChannelIndex = mChannel;
        this.mFilePath = mRecordfilePath;
        this.mRecordId = mRecordId;
        this.mRegion = mRegion;
        this.mRecordPath = mDownRecordPath;
        this.mTotalSize = mTotalSize;
        this.mFinishSize = mFinishsize;
        this.mPercent = mPercent;
        this.mDownloadTime = mDownloadTime;
        this.mState = mState;
        this.mRecordTime = mRecordTime;
        this.mThumbUrl = mRecordThUrl;
        this.thumbPath = thumbPath;
        this.mPassword = mPassword;
        this.mErrorCode = mErrorCode;
        this.mRecordType = mRecordType;
        this.downloadIndex = downloadIndex;
    }

    @Override
    public Object clone() {
        // Builds a copy through the constructor and the setters for three extra fields; start and
        // end time, temporary path and device password are not carried into this copy.
        DownloadTask task = new DownloadTask(mFileName, mDeviceSN, mChannelIndex, mFilePath, mRecordId, mRegion,
                mRecordPath, mTotalSize, mFinishSize, mPercent, mDownloadTime, mState, mRecordTime, mThumbUrl,
                thumbPath, mPassword, mErrorCode, mRecordType, downloadIndex);
        task.setLoginSuccessHandle(mLoginSuccessHandle);
        task.setRemoteFileName(mRemoteFileName);
        task.setIpRecord(isIpRecord);
        try {
            // The shallow copy from super.clone() replaces the hand-built one, which is returned
            // only if cloning throws.
            task = (DownloadTask) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return task;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DownloadTask other = (DownloadTask) obj;
        // Compares the serial null-safely: two null serials match, a null against a non-null does
        // not.
        if (mDeviceSN == null) {
            if (other.mDeviceSN != null) {
                return false;
            }
        } else if (!mDeviceSN.equals(other.mDeviceSN)) {
            return false;
        }
        // Record ids compare case-sensitively here, unlike equalsById. Serial "A" with id "12"
        // equals serial "A" with id "12" whatever their paths, but not id "12" on serial "B".
        return mRecordId == null ? other.mRecordId == null : mRecordId.equals(other.mRecordId);
    }

    public boolean equalsById(String recordId) {
        boolean result = false;
        // False when the own id is null or empty; otherwise case is ignored, so "ab" matches "AB"
        // and a null argument never matches.
        if (!TextUtils.isEmpty(mRecordId) && mRecordId.equalsIgnoreCase(recordId)) {
            result = true;
        }

        return result;
    }

    public int getChannelIndex() {
        return mChannelIndex;
    }

    public String getDevicePassword() {
        return mDevicePassword;
    }

    public int getDownloadIndex() {
        return downloadIndex;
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

    public long getRecordId() {
        // -1 is the fallback when mRecordId is null or not a whole number.
        long id = -1;

        try {
            // "1024" yields 1024; "abc" or a null id throws, is logged and leaves -1.
            id = Long.valueOf(mRecordId);
        } catch (Exception e) {
            LogUtils.error("29217", "getRecordId(DownloadTask.java:219)------->>" + e.toString() + "    mRecordId="
                    + mRecordId);
        }
        return id;
    }

    public String getRecordPath() {
        return mRecordPath;
    }

    public RecordInfo.RecordType getRecordType() {
        return mRecordType;
    }

    public String getRegion() {
        return mRegion;
    }

    public String getRemoteFileName() {
        return mRemoteFileName;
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

    public String getmDeviceSN() {
        return mDeviceSN;
    }

    /**
     * Same field as getDownloadTime; getmPercent, getmThumbUrl and the m-prefixed setters likewise
     * share fields with their plain twins.
     */
    public String getmDownloadTime() {
        return mDownloadTime;
    }

    public String getmFileName() {
        return mFileName;
    }

    public String getmFilePath() {
        return mFilePath;
    }

    public float getmPercent() {
        return mPercent;
    }

    public long getmRecordTime() {
        return mRecordTime;
    }

    public String getmThumbUrl() {
        return mThumbUrl;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same two fields as equals, so equal tasks hash alike: result = 31 × (31 + hash
        // of serial) + hash of record id, with 0 for a null field.
        result = prime * result + ((mDeviceSN == null) ? 0 : mDeviceSN.hashCode());
        result = prime * result + ((mRecordId == null) ? 0 : mRecordId.hashCode());
        return result;
    }

    public boolean isExistDownloadFile() {
        // An empty or null path means there is no file to look for.
        if (TextUtils.isEmpty(mFilePath)) {
            return false;
        }

        ArrayList<String> videoList = new ArrayList<String>();
        // Rescans the video folder on each call and needs an exact string match with mFilePath, so
        // a path written differently, even in case, is not found.
        FileUtils.collectFiles(ProviderLocator.getAppProvider().getVideoPath(), videoList, ".mp4");
        if (videoList.contains(mFilePath)) {
            return true;
        }

        return false;

    }

    public boolean isIpRecord() {
        return isIpRecord;
    }

    public void setChannelIndex(int mChannelIndex) {
        this.mChannelIndex = mChannelIndex;
    }

    public void setDevicePassword(String mDevicePassword) {
        this.mDevicePassword = mDevicePassword;
    }

    public void setDownloadIndex(int downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public void setDownloadTime(String mDownloadTime) {
        this.mDownloadTime = mDownloadTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public void setErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public void setFinishSize(long mFinishSize) {
        this.mFinishSize = mFinishSize;
    }

    public void setIpRecord(boolean isIpRecord) {
        this.isIpRecord = isIpRecord;
    }

    public void setLoginSuccessHandle(long mLoginSuccessHandle) {
        this.mLoginSuccessHandle = mLoginSuccessHandle;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public void setPercent(float mPercent) {
        this.mPercent = mPercent;
    }

    public void setRecordPath(String mRecordPath) {
        this.mRecordPath = mRecordPath;
    }

    public void setRegion(String mRegion) {
        this.mRegion = mRegion;
    }

    public void setRemoteFileName(String mRemoteFileName) {
        this.mRemoteFileName = mRemoteFileName;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setState(int state) {
        this.mState = state;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setThumbUrl(String mThumbUrl) {
        this.mThumbUrl = mThumbUrl;
    }

    public void setTotalSize(long mTotalSize) {
        this.mTotalSize = mTotalSize;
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

    public void setmPercent(float mPercent) {
        this.mPercent = mPercent;
    }

    public void setmRecordTime(long mRecordTime) {
        this.mRecordTime = mRecordTime;
    }

    public void setmThumbUrl(String mThumbUrl) {
        this.mThumbUrl = mThumbUrl;
    }

    public void setmTmpFilePath(String mTmpFilePath) {
        this.mTmpFilePath = mTmpFilePath;
    }

    @Override
    public String toString() {
        // Prints only the path and record id, leaving passwords out.
        return "DownloadTask [mFilePath=" + mFilePath + ", mRecordId=" + mRecordId + "]";
    }
}
