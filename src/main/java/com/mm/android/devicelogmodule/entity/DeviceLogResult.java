package com.mm.android.devicelogmodule.entity;

/** Where the log flow stands; picks what the result and error pages show. */
public enum DeviceLogResult {
    StartDownload, DownloadSucceed, DownloadFailed, UploadSucceed, UploadFailed, CollectSucceed, NotSupport, NoDebugInfoFile
}
