package com.mm.android.unifiedapimodule.record;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

import java.util.ArrayList;
import java.util.List;

public interface RecordFileService extends BaseProvider {

    FileImageDecoder createImageDecoder(String path, String remark);

    void renameRecordFile(String imageUrl, String imagePath);

    FileImageDecoder getImageDecoder(String path);

    void clearRecordFiles();

    String buildRecordName(List<RecordInfo> recordInfoList);

    int getRecordCount(String accessToken);

    boolean isStorageReady();

    void releaseRecords();

    /**
     * Declared with ArrayList, not List, so a caller holding another List implementation must copy
     * it into an ArrayList first.
     */
    void saveRecordList(ArrayList<RecordInfo> deviceList);

    // Called by other modules.
    String[] getRecordPaths(String deviceId);
    String getSnapshotPath(String deviceId);
    String renameRecordFile(String path, int duration);
}
