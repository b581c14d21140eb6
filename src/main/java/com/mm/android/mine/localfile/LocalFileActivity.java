/*
 * Hosts the local-files screen with a video tab and a photo tab, swapping one of two grid
 * fragments into a single container. onCreate loads both lists from the shared LocalFileManager
 * and starts a background photo scan when the photo lists are empty. It then builds both fragments
 * and shows the tab chosen by the "isLocalPic" extra. While the scan runs, the photo tab only
 * records the choice in showingPhoto; when the scan finishes, the callback refreshes the photo
 * fragment and shows it if that tab is still chosen. A snapshot-success event reloads pictures,
 * and the back key first leaves a fragment's edit mode before closing the screen.
 */
package com.mm.android.mine.localfile;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.mine.R;
import com.mm.android.mine.localfile.scan.MediaScanTask;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.Event;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地文件主页
 * 目前只实现了视频和图片功能
 *
 */
public class LocalFileActivity extends BaseFragmentActivity implements OnClickListener{
    private  ArrayList<String> picPaths, videoPaths;
    private  ArrayList<String> picThumbs, videoThumbs;
    private Fragment picFragment,videoFragment;
    private ImageButton backButton,manageButton,selectAllButton;
    private Button tagVideoButton,tagPhotoButton;
    /**
     * The last tab the user asked for; the scan callback reads it to decide whether to show the
     * photo fragment.
     */
    private boolean showingPhoto = false;
    /**
     * True from the start of the photo scan until its callback runs; while set, the photo tab
     * cannot be opened.
     */
    private boolean scanning = false;
    /**
     * Set in onDestroy so a late scan callback or showFragment call does nothing.
     */
    private boolean destroyed = false;
    /**
     * Set in onResume only when empty, and cleared in onDestroy.
     */
    public static LocalFileActivity current;
    
    /**
     * Each call looks the views up again and re-registers click handling; selectTab calls it, so
     * the buttons exist before showFragment uses them.
     */
    private void bindViews(){
        selectAllButton = (ImageButton) findViewById(R.id.settings_localfile_selectall);
        backButton = (ImageButton) findViewById(R.id.settings_localfile_back);
        backButton.setOnClickListener(this);
        manageButton = (ImageButton) findViewById(R.id.settings_localfile_manage);
        tagVideoButton = (Button) findViewById(R.id.settings_localfile_tagvideo);
        tagVideoButton.setOnClickListener(this);
        tagPhotoButton = (Button) findViewById(R.id.settings_localfile_tagphoto);
        tagPhotoButton.setOnClickListener(this);
    }
    
    private void selectTab(boolean tagPhotoSelected){
        bindViews();
        tagVideoButton.setSelected(!tagPhotoSelected);
        tagPhotoButton.setSelected(tagPhotoSelected);
    }
    
    /**
     * Resets the title-bar buttons to their browse-mode look before each swap. Replacing the
     * fragment drops the previous one from the container.
     */
    private void showFragment(Fragment f){
        if (destroyed)return;
        backButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.GONE);
        selectAllButton.setSelected(false);
        manageButton.setImageResource(R.drawable.mydevice_alledit_selector);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.settings_localfile_fragmentcontent, f);
        ft.commit();
    }
    
    private void loadData(){
        // When either video list is missing or the thumbnail list is empty, the videos are loaded
        // synchronously and both lists are read again.
        videoThumbs = LocalFileManager.getInstance(this).getThumbFiles();
        videoPaths = LocalFileManager.getInstance(this).getVideoThumbs();
        if (videoThumbs==null||videoPaths==null||videoThumbs.size()==0){
            LocalFileManager.getInstance(this).loadVideos();
            videoThumbs = LocalFileManager.getInstance(this).getThumbFiles();
            videoPaths = LocalFileManager.getInstance(this).getVideoThumbs();
        }
        picPaths = LocalFileManager.getInstance(this).getPicPaths();
        picThumbs = LocalFileManager.getInstance(this).getPicThumbs();
        // When the picture lists are missing or empty, a "photo" scan runs in the background
        // instead, and the photo fragment is refreshed when it finishes.
        if (picPaths==null||picThumbs==null||picPaths.size()==0||picThumbs.size()==0){
            MediaScanTask scanTask = new MediaScanTask(LocalFileManager.getInstance(this),"photo",
                new MediaScanTask.ScanListener() {
                    @Override
                    public void onScanFinished() {
                        if (destroyed)return;
                        scanning = false;
                        picPaths = LocalFileManager.getInstance(LocalFileActivity.this).getPicPaths();
                        picThumbs = LocalFileManager.getInstance(LocalFileActivity.this).getPicThumbs();
                        ((LocalFilePicFragment)picFragment).refreshPaths(picPaths, picThumbs);
                        if (showingPhoto){
                            selectTab(true);
                            showFragment(picFragment);
                        }
                    }
            });
            scanning = true;
            scanTask.execute();
        }
        // Both fragments receive the lists as they stand now, which may still be empty pictures
        // awaiting the scan.
        videoFragment = LocalFileVideoFragment.newInstance(this,videoPaths,videoThumbs);
        picFragment = LocalFilePicFragment.newInstance(this,picPaths,picThumbs);
    }
    
    @Override
    public void onClick(View v) {
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.settings_localfile_back) {
            finish();
        } else if (i == R.id.settings_localfile_tagvideo) {
            showingPhoto = false;
            showFragment(videoFragment);
            tagVideoButton.setSelected(true);
            tagPhotoButton.setSelected(false);
        } else if (i == R.id.settings_localfile_tagphoto) {
            showingPhoto = true;
            // During a scan only showingPhoto changes; the scan callback then selects the tab and
            // shows the photos.
            if (!scanning){
                showFragment(picFragment);
                tagVideoButton.setSelected(false);
                tagPhotoButton.setSelected(true);
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_localfile);

        // The mere presence of "isFromPlay", whatever its value, forces the manager to refresh
        // before loading.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("isFromPlay")) {
            LocalFileManager.getInstance(this).refresh();
        }
        loadData();
        // Without the extra, the video tab is shown first. selectTab runs before showFragment
        // because it binds the buttons that showFragment uses.
        boolean isPic = getIntent().getBooleanExtra("isLocalPic", false);
        selectTab(isPic);
        showFragment(isPic?picFragment:videoFragment);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (current != null) {
            current = null;
        }
        System.gc();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press while a grid is in edit mode only leaves edit mode. super is skipped there,
        // so the activity stays open.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            FragmentManager fm = getSupportFragmentManager();
            Fragment f = fm.findFragmentById(R.id.settings_localfile_fragmentcontent);
            if (f != null && f instanceof LocalFilePicFragment) {
                LocalFilePicFragment fragment = (LocalFilePicFragment) f;
                if (fragment.isEditMode()) {
                    fragment.setEditMode(false);
                    return false;
                }
            } else if (f != null && f instanceof LocalFileVideoFragment) {
                LocalFileVideoFragment fragment = (LocalFileVideoFragment) f;
                if (fragment.isEditMode()) {
                    fragment.setEditMode(false);
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (current == null) {
            current = this;
        }
    }
    
    /**
     * Delivered on the main thread, so the fragment refresh below can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(Event event){
        if (event.getEventId() == R.id.mobile_common_snap_shot_success){
            LogUtils.log("syncData ","onSyncEvent: ");
            // Pictures are reloaded synchronously, then passed to the most recently created photo
            // fragment.
            LocalFileManager.getInstance(this).loadPictures();
            if (picFragment!=null) {
                ((LocalFilePicFragment)picFragment).refreshPaths(LocalFileManager.getInstance(this).getPicPaths(),
                        LocalFileManager.getInstance(this).getPicThumbs());
            }
        }
        
    }

}
