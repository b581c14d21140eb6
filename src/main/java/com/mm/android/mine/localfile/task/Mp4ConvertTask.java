/*
 * Feeds FileExport the given pictures with the folder "export" under rootPath as target, and
 * relays progress and result to its listener on the main thread.
 */
package com.mm.android.mine.localfile.task;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/** Exports the selected local pictures to the "export" folder under the root path. */
public class Mp4ConvertTask extends FileExport {

    public interface ConvertListener {
        void onConvertResult(int status, int total, int error);

        void updateProgress(float progress);
    }

    private final ConvertListener listener;

    public Mp4ConvertTask(ArrayList<String> pictures, Context context, String rootPath, ConvertListener listener) {
        super(pictures, rootPath + File.separator + "export");
        this.listener = listener;
    }

    @Override
    protected String targetName(File source) {
        // Every file keeps its own name, so none is rejected and a same-named file already in the
        // folder is overwritten.
        return source.getName();
    }

    @Override
    protected void progress(float percent) {
        listener.updateProgress(percent);
    }

    @Override
    protected void result(int state, int total, int error) {
        listener.onConvertResult(state, total, error);
    }
}
