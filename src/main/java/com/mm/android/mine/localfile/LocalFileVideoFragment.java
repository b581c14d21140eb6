/*
 * Shows the local video recordings in a grid and lets the user open, share, delete or convert
 * selected entries. Grid selection is a BitSet from the adapter that
 * LocalFileManager.getSelectedVideos maps onto its own video list, so every action assumes the
 * grid order matches the manager's list. Conversion runs in a ConvertTask that reports back
 * through onConvertProgress and onConvertResult, with the progress dialog and the inherited
 * converting flag bracketing it. Most list, view and dialog fields are inherited from
 * GridBaseFragment, and the two path lists survive recreation through the saved instance state.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mine.R;
import com.mm.android.mine.localfile.adapter.VideoThumbAdapter;
import com.mm.android.mine.localfile.task.ConvertTask;
import com.mm.android.mobilecommon.eventbus.event.Event;
import com.mm.android.mobilecommon.file.utils.FileUtils;
import com.mm.android.mobilecommon.helper.file.CertificateInstaller;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地视频文件列表.
 */
public class LocalFileVideoFragment extends GridBaseFragment implements ConvertTask.ConvertListener {

    /**
     * Delays the conversion summary; it is created in onCreate on the main thread, so its
     * runnables run there, and it is emptied in onDestroy.
     */
    private Handler handler;
    /**
     * Set by newInstance.
     */
    private static LocalFileVideoFragment instance;

    /**
     * Create a new instance of LocalFileVideoFragment with default state.
     *
     * @return the fragment.
     */
    public static LocalFileVideoFragment newInstance(Context context, ArrayList<String> paths,
            ArrayList<String> thumbs) {
        LocalFileVideoFragment fragment = new LocalFileVideoFragment();
        instance = fragment;
        fragment.paths = paths;
        fragment.thumbPaths = thumbs;
        return fragment;
    }

    /**
     * convert task callback listener.
     */
    @Override
    public void onConvertResult(int state, final int count, int badCount) {
        // Callbacks that arrive after the activity is gone or finishing are ignored, since the
        // steps below touch views and resources.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // State 2 ends the conversion at once without a message; every other state builds a
        // summary and shows it two seconds later. In the summary $1$ becomes count and $2$ becomes
        // count minus badCount, so 5 files with 2 failures read as 5 and 3.
        if (state == 2) {
            if (isEditMode()) {
                setEditMode(false);
            }
            progressDialog.dismiss();
            converting = false;
        } else {
            String formatStr = getString(R.string.me_localfile_mp4_convert_result);
            final StringBuffer resultStr = new StringBuffer(formatStr.replace("$1$", "" + count)
                    .replace("$2$", "" + (count - badCount)));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // State 1 adds the storage-full note and state 3 the conversion error note;
                    // any other state shows only the counts.
                    switch (state) {
                        case 1:
                            resultStr
                                    .append("\r\n")
                                    .append(getString(R.string.common_msg_sdcard_full));
                            break;
                        case 3:
                            resultStr.append("\r\n")
                                    .append(getString(R.string.me_localfile_mp4_msg_error));
                            break;
                    }
                    // Edit mode and the progress dialog are closed only after the toast, so the
                    // dialog stays up through the two-second delay.
                    showToast(resultStr.toString());
                    if (isEditMode()) {
                        setEditMode(false);
                    }
                    progressDialog.dismiss();
                    converting = false;
                }
            }, 2000);
        }
    }

    /**
     * Updates the share button state.
     */
    @Override
    protected void updateSelectionUi(boolean canShare) {
        actionBar.setShareBtnState(canShare);
    }

    /**
     * action item click listener .
     */
    @Override
    protected void openItem(final int position) {
        // Runs on a new thread; the position is checked against the manager's current video list,
        // so a position that no longer fits that list is dropped silently.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> vidoePaths = LocalFileManager.getInstance(getActivity())
                        .getVideoPaths();
                if (vidoePaths == null || vidoePaths.size() == 0) {
                    return;
                }
                if (position < 0 || position >= vidoePaths.size()) {
                    return;
                }
                // Playback is prepared before navigation, and the route receives the file path
                // plus a flag marking it as local playback.
                ProviderLocator.getPlayProvider().prepareLocalFilePlay();
                String path = vidoePaths.get(position);
                Bundle agent = new Bundle();
                agent.putBoolean("IS_LOCAL_FILE_PLAY_BACK", true);
                agent.putString("file_path", path);
                ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                        .with(agent)
                        .navigation(LocalFileVideoFragment.this.getActivity());
            }
        }).start();
    }

    @Override
    public void onConvertProgress(float percent) {
        progressDialog.setProgress(percent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(Event event) {
        // After a rename the manager's video list is reloaded so its paths reflect the new file
        // name.
        if (event.getEventId() == R.id.mobile_common_rename_file_success) {
            LocalFileManager.getInstance(getActivity()).loadVideos();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setBounds is needed because setCompoundDrawables draws with the drawable's existing
        // bounds.
        Drawable drawable = getResources().getDrawable(R.drawable.mobile_common_common_pic_novideotape);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyView.setCompoundDrawables(null, drawable, null, null);
        emptyView.setText(R.string.me_local_file_video_null_tip);
        // Taller-than-wide screens get 3 columns and others 4, matching onConfigurationChanged.
        if (getActivity().getWindowManager().getDefaultDisplay().getHeight() > getActivity()
                .getWindowManager().getDefaultDisplay().getWidth()) {
            gridView.setNumColumns(3);
        } else {
            gridView.setNumColumns(4);
        }
        // Selecting a shareable item switches into edit mode; a change to false leaves the mode as
        // it is.
        this
                    .setSelectionListener(new SelectionListener() {
                        @Override
                        public void onSelectionChanged(boolean canShare) {
                            if (canShare) {
                                LocalFileVideoFragment.this.setEditMode(canShare);
                            }
                        }
                    });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 113 is the request code of the share chooser started in onShareRequested, so returning
        // from sharing leaves edit mode.
        if (requestCode == 113) {
            if (isEditMode()) {
                setEditMode(false);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(3);
        } else {
            gridView.setNumColumns(4);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        handler = new Handler();
        // After recreation the fields set by newInstance are null, so the lists are taken back
        // from the keys written in onSaveInstanceState.
        if (paths == null && savedInstanceState != null) {
            paths = savedInstanceState.getStringArrayList("input");
            thumbPaths = savedInstanceState.getStringArrayList("inputThumb");
        }
        // The adapter is bound only when both lists and the activity are present.
        if (paths != null && thumbPaths != null && getActivity() != null) {
            bindAdapter(new VideoThumbAdapter(getActivity(), paths, thumbPaths));
        }
        // Loads the manager's video list, which the open, share, delete and convert actions index
        // by grid position.
        LocalFileManager.getInstance(getActivity()).loadVideos();
        super.onCreate(savedInstanceState);
    }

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

    /**
     * share action listener.
     */
    @Override
    public void onShareRequested() {
        super.onShareRequested();
        ArrayList<String> vidoes = LocalFileManager.getInstance(getActivity())
                .getSelectedVideos(adapter.getSelectedState());
        // Sharing sends a single stream, so anything other than exactly one selected video is
        // ignored.
        if (vidoes == null || vidoes.size() != 1) {
            return;
        }
        // Above Android 10 the URI comes from this class's FileProvider helper, otherwise from
        // FileUtils; both start the chooser with request code 113.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            File shareFile = new File(vidoes.get(0));
            Uri contentUri = getFileUri(getContext(), shareFile);
            Intent it = new Intent(Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_STREAM, contentUri);
            it.setType("video/*");
            startActivityForResult(Intent.createChooser(it, getString(R.string.common_share)),
                    113);
        } else {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                    FileUtils.getFileUri(getActivity(), new File(vidoes.get(0))));
            shareIntent.setType("video/*");
            startActivityForResult(
                    Intent.createChooser(shareIntent, getString(R.string.common_share)),
                    113);
        }
    }

    /**
     * The authority is the package name plus .fileprovider, which must match a provider the app
     * declares; FileProvider throws IllegalArgumentException for a file outside its configured
     * paths.
     */
    public static Uri getFileUri(Context context, File file) {
        Uri contentUri;
        contentUri = FileProvider
                .getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        return contentUri;
    }

    /**
     * delete action listener.
     */
    @Override
    public void onDeleteRequested() {
        super.onDeleteRequested();
        ArrayList<String> vidoes = LocalFileManager.getInstance(getActivity())
                .getSelectedVideos(adapter.getSelectedState());
        if (vidoes == null || vidoes.size() == 0) {
            return;
        }
        // deleteVideos removes each file, the .jpg beside it and the entries in the manager's
        // lists; the selection is then cleared because its bit positions referred to the old list
        // order.
        LocalFileManager.getInstance(getActivity()).deleteVideos(vidoes);
        adapter.setSelectAll(false);
        adapter.notifyDataSetChanged();
        if (isEditMode()) {
            setEditMode(false);
        }
    }

    /**
     * convert action receiver.
     */
    @Override
    public void onConvertRequested() {
        ArrayList<String> videos = LocalFileManager.getInstance(getActivity())
                .getSelectedVideos(adapter.getSelectedState());
        if (videos == null || videos.size() == 0) {
            return;
        }
        getResources().getString(R.string.app_name).replace(" ", "-");
        String fileName = ProviderLocator.getAppProvider().getLocalVideoDirectory();
        // A fresh task is built for the selected videos with the local video directory; the
        // progress dialog names the first file only on Android 10 and later.
        exportTask = null;
        exportTask = new ConvertTask(videos, getContext(), fileName, this);
        if (videos.size() >= 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            progressDialog.setFileName(CertificateInstaller.getFileName(videos.get(0)));
        } else {
            progressDialog.setFileName("");
        }
        // converting stays true until onConvertResult clears it when the task reports a result.
        exportTask.execute();
        progressDialog.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        converting = true;
    }
}
