package com.mm.android.mine.localfile.task;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * Exports the selected local videos as MP4 into the given folder. Recordings already in MP4 are copied
 * (or kept when already there); other containers need the player's converter and count as failed.
 */
public class ConvertTask extends FileExport {

    public interface ConvertListener {
        void onConvertResult(int state, int count, int badCount);

        void onConvertProgress(float percent);
    }

    private final ConvertListener listener;

    public ConvertTask(ArrayList<String> videos, Context context, String targetDir, ConvertListener listener) {
        super(videos, targetDir);
        this.listener = listener;
    }

    @Override
    protected String targetName(File source) {
        return source.getName().toLowerCase().endsWith(".mp4") ? source.getName() : null;
    }

    @Override
    protected void progress(float percent) {
        listener.onConvertProgress(percent);
    }

    @Override
    protected void result(int state, int total, int error) {
        listener.onConvertResult(state, total, error);
    }
}
