/*
 * Specializes the shared grid for local pictures. It builds a PicGridAdapter from path and
 * thumbnail lists, opens a tapped picture in LocalFileDetailActivity along with the other pictures
 * of its section, and converts, deletes or shares the current selection. Selected positions become
 * file paths through LocalFileManager, so the adapter's positions must line up with the manager's
 * picture order. Conversion runs in Mp4ConvertTask, which reports progress to the dialog and a
 * result that is shown as a toast two seconds later through a Handler. The lists survive
 * recreation through saved instance state, and the column count follows screen orientation.
 */
package com.mm.android.mine.localfile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;

import androidx.core.content.FileProvider;

import com.mm.android.mine.R;
import com.mm.android.mine.localfile.adapter.PicGridAdapter;
import com.mm.android.mine.localfile.task.Mp4ConvertTask;
import com.mm.android.mobilecommon.file.utils.FileUtils;
import com.mm.android.mobilecommon.storage.media.CertificateInstaller;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地图片列表fragment
 *
 */
public class LocalFilePicFragment extends GridBaseFragment implements com.mm.android.mine.localfile.task.Mp4ConvertTask.ConvertListener{
    /**
     * Passed to the detail screen as "is_port".
     */
    private boolean isPortrait = false;
    /**
     * Last instance made by newInstance. refreshPaths acts on it rather than on this.
     */
    private static LocalFilePicFragment current;
    /**
     * Created in onCreate on the calling thread, and cleared in onDestroy.
     */
    private Handler handler;
    
    /**
     * The framework needs this no-argument constructor to recreate the fragment.
     */
    public LocalFilePicFragment() {
    }
    
    @SuppressWarnings("unused")
    public static LocalFilePicFragment newInstance(Context context, ArrayList<String> paths, ArrayList<String> thumbPaths){
        LocalFilePicFragment f= new LocalFilePicFragment();
        current = f;
        current.paths = paths;
        current.thumbPaths = thumbPaths;
        return f;
    }
    
    /**
     * The authority is the package name plus ".fileprovider", which must match a FileProvider
     * declared for the app; FileProvider throws IllegalArgumentException otherwise.
     */
    public static Uri getShareUri(Context context, File file) {
        String appId = context.getPackageName();
        return FileProvider.getUriForFile(context, appId + ".fileprovider", file);
    }
    
    /**
     * Linear scan with equals; returns the first match, or -1 when the path is absent.
     */
    private int indexOfPath(String path,ArrayList<String> paths){
        for (int i=0;i<paths.size();i++){
            if (path.equals(paths.get(i)))return i;
        }
        return -1;
    }
    
    @Override
    public void onConvertRequested() {
        // Selected grid positions are turned into picture file paths by the manager.
        ArrayList<String> selectedList = LocalFileManager.getInstance(getActivity()).getSelectedPics(adapter.getSelectedPositions());
        if (selectedList==null||selectedList.size()==0) return;
        String rootPath = ProviderLocator.getAppProvider().getRootPath();
        convertTask=null;
        convertTask = new Mp4ConvertTask(selectedList,getContext(),rootPath, this);
        // The size check is already guaranteed by the return above. On Q and later, the dialog
        // shows the display path of the first selected file.
        if (selectedList.size()>=1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            progressDialog.setMessage(CertificateInstaller.getDisplayPath(selectedList.get(0)));
        } else {
            progressDialog.setMessage("");
        }
        convertTask.execute();
        // The dialog is shown after the task starts; it stays up until onConvertResult or a user
        // dismissal, which cancels the task.
        progressDialog.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        converting = true;
    }

    @Override
    protected void openItem(int position) {
        if (getActivity()==null) {
            return;
        }
        // The tapped picture is located inside its section's list. For example, if it is third
        // there, index is 2. If it is missing, nothing opens.
        String fullPath = LocalFileManager.getInstance(getActivity()).getPicPath(position);
        ArrayList<String> temp = LocalFileManager.getInstance(getActivity()).getFolderPics(adapter.getSectionKey(position));
        int index =indexOfPath(fullPath, temp);
        if (index<0) return;
        Bundle b = new Bundle();
        b.putStringArrayList("paths", temp);
        b.putInt("index", index);
        b.putBoolean("is_port", isPortrait);
        Intent intent = new Intent();
        intent.putExtras(b);
        intent.setClass(getActivity(), LocalFileDetailActivity.class);
        // Request code 0 is ignored by onActivityResult, so returning from the viewer leaves the
        // grid state unchanged.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onDeleteRequested() {
        super.onDeleteRequested();
        ArrayList<String> selectedList = LocalFileManager.getInstance(getActivity()).getSelectedPics(adapter.getSelectedPositions());
        // Thumbnails for the same positions are removed together with the pictures.
        ArrayList<String> toDelete = LocalFileManager.getInstance(getActivity()).getSelectedThumbs(adapter.getSelectedPositions());
        if (selectedList==null||selectedList.size()==0) return;
        LocalFileManager.getInstance(getActivity()).deleteImages(selectedList,toDelete);
        // The selection is cleared and the grid redrawn before edit mode is left.
        adapter.selectAll(false);
        adapter.notifyDataSetChanged();
        if (isEditMode()){
            setEditMode(false);
        }
    }
    
    @Override
    public void onConvertResult(int status, int total, int error) {
        // Results that arrive after the fragment is detached or the activity is finishing are
        // dropped.
        if (getActivity() == null||getActivity().isFinishing()) {
            return;
        }
        if (status == 2) {
            if (isEditMode()){
                setEditMode(false);
            }
            progressDialog.dismiss();
            converting = false;
            return;
        }
        String msgStr = getString(R.string.me_localfile_mp4_convert_result);
        // $1$ becomes the total and $2$ the successful count; for example, total 5 with error 2
        // gives 5 and 3.
        final StringBuffer allMessage = new StringBuffer(msgStr.replace("$1$",""+total).replace("$2$",""+(total-error)));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Status 1 adds the storage-full note, status 3 adds the conversion-error note,
                // and other statuses add nothing.
                switch (status) {
                    case 1:
                        allMessage.append("\r\n").append(getString(R.string.common_msg_sdcard_full));
                        break;
                    case 3:
                        allMessage.append("\r\n").append(getString(R.string.me_localfile_mp4_msg_error));
                    default:
                        break;
                }
                showToast(allMessage.toString());
                if (isEditMode()){
                    setEditMode(false);
                }
                progressDialog.dismiss();
                converting = false;
            }
        }, 2000);
    }
    
    //图片列表有更新 有可能是新增图片
    public void refreshPaths(ArrayList<String> paths, ArrayList<String> thumbs){
        // Only this instance's adapter is told to redraw, and only when one has been bound.
        current.paths = paths;
        current.thumbPaths = thumbs;
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    
    @Override
    protected void updateSelectionUi(boolean isOpenEdit) {
    }
    
    @Override
    public void onShareRequested() {
        super.onShareRequested();
        if (getActivity()==null) return;
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        ArrayList<String> selectedList = LocalFileManager.getInstance(getActivity()).getSelectedPics(adapter.getSelectedPositions());
        if (selectedList==null||selectedList.size()==0) return;
        //API 29 以上通过 FileProvider 分享
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.Q) {
            for (String path : selectedList) {
                imageUris.add(getShareUri(getActivity(), new File(path)));
            }
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_STREAM, imageUris);
            intent.setType("image/jpeg");
            // Request code 113 makes onActivityResult leave edit mode once the chooser returns.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.common_share)), 113);
        } else {
            for (String path : selectedList) {
                imageUris.add(FileUtils.getFileUri(getActivity(), new File(path)));
            }
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            share.setType("image/jpeg");
            share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(share, "share"), 113);
        }
    }
    
    @Override
    public void updateProgress(float progress){
        progressDialog.setProgress(progress);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so actionBar, emptyView and gridView already exist.
        bindActionButtons();
        actionBar.configureButtons(0, 0);
        Drawable picDraw = this.getResources().getDrawable(R.drawable.mobile_common_common_pic_nopicture);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        picDraw.setBounds(0, 0, picDraw.getMinimumWidth(), picDraw.getMinimumHeight());
        emptyView.setCompoundDrawables(null, picDraw, null, null);
        emptyView.setText(R.string.me_local_file_pic_null_tip);
        // A display taller than wide gets 3 columns and counts as portrait; otherwise it gets 6.
        if (getActivity()!=null&&getActivity().getWindowManager().getDefaultDisplay().getHeight()>
                getActivity().getWindowManager().getDefaultDisplay().getWidth()) {
            gridView.setNumColumns(3);
            isPortrait = true;
        } else {
            isPortrait = false;
            gridView.setNumColumns(6);
        }
        // A long press enters edit mode only when it starts a selection.
        setSelectionListener(new SelectionListener() {
            @Override
            public void onSelectionChanged(boolean isSelecting) {
                if (isSelecting) {
                    setEditMode(isSelecting);
                }
            }
        });
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 113 is the share chooser's request code.
        if (requestCode == 113) {
            if (isEditMode()){
                setEditMode(false);
            }
        }
        
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Here portrait gets 4 columns, unlike the 3 chosen in onActivityCreated; landscape keeps
        // 6.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(4);
            isPortrait = true;
        } else {
            isPortrait = false;
            gridView.setNumColumns(6);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        handler = new Handler();
        // Restores the lists only when newInstance did not supply them.
        if (paths==null&&savedInstanceState!=null) {
            paths = savedInstanceState.getStringArrayList("input");
            thumbPaths = savedInstanceState.getStringArrayList("inputThumb");
        }
        if (paths != null && thumbPaths !=null && getActivity() != null) {
            this.bindAdapter(new PicGridAdapter(getActivity(),this.paths, this.thumbPaths));
        }
        super.onCreate(savedInstanceState);
    }
    
    /**
     * A null token removes every pending runnable and message on this handler.
     */
    @Override
    public void onDestroy() {
        // A conversion summary still waiting would read strings once the fragment is detached.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("input", paths);
        outState.putStringArrayList("inputThumb", thumbPaths);
    }



}
