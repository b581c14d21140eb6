/*
 * Provides the shared grid screen for local files: a sticky-header grid fed by a selectable
 * adapter, an action bar for convert, delete and share, and the title-bar select-all, manage and
 * back buttons, which live in the host activity's layout. A subclass must call bindAdapter before
 * onCreate runs, because onCreate throws without an adapter and onCreateView hands that adapter to
 * the grid. In edit mode a tap toggles the item's selection; otherwise it opens the item. Each
 * selection change is pushed to the action bar and to updateSelectionUi. A progress dialog covers
 * running tasks, and dismissing it cancels them.
 */
package com.mm.android.mine.localfile;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mm.android.mine.R;
import com.mm.android.mine.localfile.adapter.SelectableGridAdapter;
import com.mm.android.mine.localfile.task.ConvertTask;
import com.mm.android.mine.localfile.task.Mp4ConvertTask;
import com.mm.android.mine.localfile.ui.FileActionBar;
import com.mm.android.mine.localfile.ui.ProgressDialog2;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.sticky.stickygridheaders.StickyGridHeadersGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 本地文件列表网格Fragment的基类，需要绑定对应的Adapter
 * 
 */
public abstract class GridBaseFragment extends BaseFragment implements FileActionBar.ActionBarListener, OnItemClickListener, OnItemLongClickListener,SelectableGridAdapter.GridAdapterCallback{
    protected View rootView;
    protected Mp4ConvertTask convertTask;
    protected ConvertTask exportTask;
    protected ProgressDialog2 progressDialog;
    protected FileActionBar actionBar;
    protected ArrayList<String> paths;
    protected ArrayList<String> thumbPaths;
    protected StickyGridHeadersGridView gridView;
    protected SelectableGridAdapter adapter;
    /**
     * Cleared by cancelTasks; subclasses set it while a conversion runs.
     */
    protected boolean converting = false;
    protected TextView emptyView;
    /**
     * Consulted on long press; while it is null a long press selects nothing and only consumes the
     * event.
     */
    protected SelectionListener selectionListener;
    /**
     * Looked up in the activity's view tree rather than rootView, so they are shared with the
     * hosting activity.
     */
    protected ImageButton backButton,manageButton,selectAllButton;
    
    
    /**
     * Receives true when a long press happens outside edit mode, and false when edit mode is
     * already on.
     */
    public interface SelectionListener{
        void onSelectionChanged(boolean isSelecting);
    }
    
    private void saveIsPort(boolean is_port) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_port", is_port);
    }
    
    /**
     * Also reached through the progress dialog's dismiss listener, so closing the dialog in any
     * way stops both tasks and clears the converting flag.
     */
    protected void cancelTasks(){
        if (exportTask!=null) {
            exportTask.cancelTask();
        }
        if (convertTask != null) {
            convertTask.cancelTask();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        converting = false;
    }
    
    /**
     * Reports false and logs when no adapter has been bound yet, rather than failing.
     */
    public boolean isEditMode(){
        if (adapter==null) {
            Log.e("GridLocalFragment", "adapter is null");
            return false;
        }
        return adapter.isEditMode();
    }
    
    /**
     * Called only outside edit mode, and only after the fast double-click check in onItemClick
     * passes.
     */
    protected abstract void openItem(int position);
    
    /**
     * Most callers pass adapter.isActionEnabled(); switching edit mode passes false.
     */
    protected abstract void updateSelectionUi(boolean isOpenEdit);
    
    /**
     * Needs an attached activity whose layout holds these three ids. Each call replaces the
     * earlier listeners, so calling it again from a subclass is harmless.
     */
    protected void bindActionButtons(){
        selectAllButton = (ImageButton) getActivity().findViewById(R.id.settings_localfile_selectall);
        backButton = (ImageButton) getActivity().findViewById(R.id.settings_localfile_back);
        manageButton = (ImageButton) getActivity().findViewById(R.id.settings_localfile_manage);
        selectAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state doubles as the select-all flag, so each press flips
                // between selecting everything and clearing it.
                if (selectAllButton.isSelected()) {
                    setAllSelected(false);
                    selectAllButton.setSelected(false);
                }else {
                    setAllSelected(true);
                    selectAllButton.setSelected(true);
                }
            }
        });
        //点击 编辑 、保存 图片
        manageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button enters and leaves edit mode; its icon is swapped in setEditMode.
                if (isEditMode()) {
                    setEditMode(false);
                }else {
                    setEditMode(true);
                }
            }
        });
    }
    
    @Override
    public void setGridHidden(boolean isHidden){
        if (isHidden) {
            gridView.setVisibility(View.GONE);
        }else {
            gridView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Does nothing until onCreateView has set actionBar. The adapter is updated before
     * updateSelectionUi reads isActionEnabled, and notifyDataSetChanged runs last so the grid
     * redraws with the new selection.
     */
    public void setAllSelected(boolean selectAll){
        if (actionBar==null||adapter==null) {
            return;
        }
        actionBar.setBtnState(selectAll);
        adapter.selectAll(selectAll);
        updateSelectionUi(adapter.isActionEnabled());
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Needs bindActionButtons to have run, because selectAllButton is used before any check. The
     * select-all highlight is cleared even when the request is refused.
     */
    public void setEditMode(boolean isOpenEdit){
        if (adapter==null) {
            return;
        }
        selectAllButton.setSelected(false);
        //图片列表为空不能进入编辑
        if (adapter.getCount()==0&&isOpenEdit){
            return;
        }
        if (actionBar!=null) {
            actionBar.setVisibility(isOpenEdit?View.VISIBLE:View.GONE);
            actionBar.setBtnState(false);
            updateSelectionUi(false);
        }
        
        if (adapter!=null) {
            adapter.setEditMode(isOpenEdit);
        }
        if (isOpenEdit) {
            backButton.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.VISIBLE);
            manageButton.setImageResource(R.drawable.common_nav_save);
        }else {
            // Leaving edit mode goes through setAllSelected(false), so no selection survives into
            // browse mode.
            setAllSelected(isOpenEdit);
            backButton.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.GONE);
            manageButton.setImageResource(R.drawable.mydevice_alledit_selector);
        }
        
    }
    
    public void setSelectionListener(SelectionListener listener){
        selectionListener = listener;
    }
    
    /**
     * Enforces the bindAdapter-first order: subclasses must bind in their own onCreate before
     * calling super.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (adapter==null) {
            throw new RuntimeException("GridLocalFragment should bind Adapter before onCreate");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.localfile_grid_fragment, null);
        bindActionButtons();
        // A dialog closed by the user also cancels the running export or conversion through
        // cancelTasks.
        progressDialog= new ProgressDialog2(getActivity());
        progressDialog.setDismissListener(new ProgressDialog2.DismissListener() {
            @Override
            public void onDismiss() {
                cancelTasks();
            }
        });
        emptyView = (TextView) rootView.findViewById(R.id.iv_empty_image);
        gridView = (StickyGridHeadersGridView) rootView.findViewById(R.id.grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        gridView.setHeadersIgnorePadding(true);
        // The grid starts hidden when there is nothing to show; setGridHidden can reveal it later.
        if (adapter.getCount()==0) {
            gridView.setVisibility(View.GONE);
        }
        
        actionBar = (FileActionBar) rootView.findViewById(R.id.action_bar);
        actionBar.setFragmentActivity(getActivity());
        actionBar.setOnActionBarClickListener(this);
        // Seeds the action bar and selection UI from the adapter's current state, in case items
        // were already selected.
        actionBar.setBtnState(adapter.isAnySelected());
        updateSelectionUi(adapter.isActionEnabled());
        return rootView;
    }
    
    
    @Override
    public void onDestroy() {
        if (actionBar!=null) {
            actionBar.release();
        }
        // Stops the shared ImageLoader singleton, which halts every pending image load in the app,
        // not only this grid's.
        ImageLoader.getInstance().stop();
        super.onDestroy();
    }
    
    /**
     * These action handlers are empty defaults; subclasses override the actions they support.
     */
    @Override
    public void onConvertRequested() {
    }

    @Override
    public void onDeleteRequested() {
    }

    @Override
    public void onShareRequested() {
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.isEditMode()) {//编辑下支持多选
            // If this toggle completes the set, the select-all button is lit; for example, with 3
            // items, 2 selected, tapping the third makes isAllSelected true, and
            // setAllSelected(true) re-applies the full selection.
            adapter.toggleSelection(position);
            actionBar.setBtnState(adapter.isAnySelected());
            updateSelectionUi(adapter.isActionEnabled());
            if (adapter.isAllSelected()) {
                setAllSelected(true);
                selectAllButton.setSelected(true);
            }else {
                selectAllButton.setSelected(false);
            }
        }else {//预览页面
            // Ignores a second quick tap so one item is not opened twice.
            if (ScreenUtils.isFastDoubleClick()){
                return;
            }
            openItem(position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener runs before the toggle, so a subclass can switch edit mode on first and the
        // pressed item becomes the first selection.
        if (selectionListener != null){
            selectionListener.onSelectionChanged(!isEditMode());
            adapter.toggleSelection(position);
            actionBar.setBtnState(adapter.isAnySelected());
            updateSelectionUi(adapter.isActionEnabled());
        }

        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return, so list changes made while the fragment was paused are shown.
        adapter.notifyDataSetChanged();
        boolean is_port = false;
        saveIsPort(is_port);
    }
    
    /**
     * Also registers this fragment as the adapter's callback; this must happen before onCreate.
     */
    protected void bindAdapter(SelectableGridAdapter adapter){
        this.adapter = adapter;
        this.adapter.setCallback(this);
    }
}
