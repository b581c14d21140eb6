/*
 * Backs a GridView of local files: getView draws each cell from a thumbnail path, a play mark
 * chosen by the subclass and, in edit mode, a check mark read from a BitSet of selected positions.
 * Every change to edit mode or selection goes through notifyDataSetChanged, which first tells the
 * host callback whether the grid is empty. Subclasses only decide isVideo.
 */
package com.mm.android.mine.localfile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mm.android.mine.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;

/**
 * Grid of local files (thumbnail per file) with an edit mode in which cells are selected; the positions are
 * those of the file lists LocalFileManager keeps.
 */
public abstract class SelectableGridAdapter extends BaseAdapter {

    /** The grid's host: hidden while there is nothing to show. */
    public interface GridAdapterCallback {
        void setGridHidden(boolean isHidden);
    }

    protected final Context context;
    protected final ArrayList<String> paths;
    protected final ArrayList<String> thumbPaths;
    /**
     * Bit i set means position i is selected; within this class only toggleSelection and selectAll
     * change it.
     */
    private final BitSet selected = new BitSet();
    private boolean editMode;
    private GridAdapterCallback callback;

    protected SelectableGridAdapter(Context context, ArrayList<String> paths, ArrayList<String> thumbPaths) {
        this.context = context;
        this.paths = paths;
        this.thumbPaths = thumbPaths;
    }

    public void setCallback(GridAdapterCallback callback) {
        this.callback = callback;
    }

    /** Whether a cell shows the play mark of a video. */
    protected abstract boolean isVideo();

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // The callback runs before the redraw on every notify, so the host can hide the grid when
        // getCount is zero, for example after the last file is removed from paths.
        if (callback != null) {
            callback.setGridHidden(getCount() == 0);
        }
        super.notifyDataSetChanged();
    }

    /** The folder a file lies in; LocalFileManager groups pictures by it. */
    public String getSectionKey(int position) {
        File parent = new File(paths.get(position)).getParentFile();
        // For /sdcard/a/b.jpg the key is "a"; a bare file name without a folder has no parent and
        // gives the empty key.
        return parent == null ? "" : parent.getName();
    }

    /**
     * Both getters hand out the live BitSet, so changes made by a caller show in the grid on the
     * next redraw.
     */
    public BitSet getSelectedPositions() {
        return selected;
    }

    public BitSet getSelectedState() {
        return selected;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        selected.flip(position);
        notifyDataSetChanged();
    }

    public void selectAll(boolean all) {
        selected.clear();
        if (all) {
            // Sets bits 0 to getCount()-1, so 5 files give bits 0 to 4.
            selected.set(0, getCount());
        }
        notifyDataSetChanged();
    }

    public void setSelectAll(boolean all) {
        selectAll(all);
    }

    public boolean isAnySelected() {
        return !selected.isEmpty();
    }

    public boolean isAllSelected() {
        // An empty grid never counts as all selected, even though its empty selection matches the
        // count of zero.
        return getCount() > 0 && selected.cardinality() == getCount();
    }

    /** The actions (share, export, delete) need a selection. */
    public boolean isActionEnabled() {
        return isAnySelected();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.localfile_grid_item, parent, false);
        }
        ImageView thumb = convertView.findViewById(R.id.localfile_item_thumb);
        // The thumbnail list is used only when it has an entry at this position; otherwise the
        // file itself is loaded as its own thumbnail.
        String thumbPath = thumbPaths != null && position < thumbPaths.size() ? thumbPaths.get(position) : paths.get(position);
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(thumbPath), thumb);
        convertView.findViewById(R.id.localfile_item_play).setVisibility(isVideo() ? View.VISIBLE : View.GONE);
        View check = convertView.findViewById(R.id.localfile_item_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Convert views are reused, so the check state is set on every call, not only when the
        // view is first inflated.
        check.setSelected(selected.get(position));
        return convertView;
    }
}
