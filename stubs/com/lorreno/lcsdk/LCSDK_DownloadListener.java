// Stand-in for the native record download callbacks of the player SDK; see GUIDE.md.
package com.lorreno.lcsdk;

public interface LCSDK_DownloadListener {
    void onDownloadReceiveData(int index, int downloadSize);

    void onDownloadState(int index, String code, int resultSource);
}
