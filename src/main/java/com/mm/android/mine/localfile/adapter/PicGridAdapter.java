/*
 * Plugs pictures into the selectable grid: all behaviour comes from SelectableGridAdapter, and
 * isVideo returning false hides the play mark on every cell.
 */
package com.mm.android.mine.localfile.adapter;

import android.content.Context;

import java.util.ArrayList;

/** The grid of local pictures. */
public class PicGridAdapter extends SelectableGridAdapter {

    public PicGridAdapter(Context context, ArrayList<String> paths, ArrayList<String> thumbPaths) {
        super(context, paths, thumbPaths);
    }

    @Override
    protected boolean isVideo() {
        return false;
    }
}
