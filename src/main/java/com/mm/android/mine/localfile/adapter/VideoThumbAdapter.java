package com.mm.android.mine.localfile.adapter;

import android.content.Context;

import java.util.ArrayList;

/** The grid of local videos, shown by their thumbnail pictures. */
public class VideoThumbAdapter extends SelectableGridAdapter {

    public VideoThumbAdapter(Context context, ArrayList<String> paths, ArrayList<String> thumbPaths) {
        super(context, paths, thumbPaths);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }
}
