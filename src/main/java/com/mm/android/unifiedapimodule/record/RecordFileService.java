/*
 * Declares record-file operations as an extension of BaseProvider, all returning directly with no
 * Handler. createImageDecoder and getImageDecoder return a Universal Image Loader
 * FileImageDecoder, while the other methods build names, count, save or rename record files.
 */
package com.mm.android.unifiedapimodule.record;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

import java.util.ArrayList;
import java.util.List;

public interface RecordFileService extends BaseProvider {

    FileImageDecoder createImageDecoder(String filePath, String key);

    /**
     * Overloaded by renameRecordFile(String, int), which returns a String; an int second argument
     * selects that form.
     */
    void renameRecordFile(String src, String dest);

    FileImageDecoder getImageDecoder(String fileName);

    void clearRecordFiles();

    String buildRecordName(List<RecordInfo> list);

    int getRecordCount(String snCode);

    boolean isStorageReady();

    void releaseRecords();

    void saveRecordList(ArrayList<RecordInfo> recordInfos);

    // Called by other modules.
    String[] getRecordPaths(String deviceId);
    String getSnapshotPath(String deviceId);
    String renameRecordFile(String path, int duration);
}
