// A stand-in for the device SDK's download-by-time progress callback (com.company.NetSDK.CB_fTimeDownLoadPosCallBack).
package com.company.NetSDK;

public interface CB_fTimeDownLoadPosCallBack {
    void invoke(long handle, int dwTotalSize, int dwDownLoadSize, int index, NET_RECORDFILE_INFO info);
}
