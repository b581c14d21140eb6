/*
 * Binds download tasks to the rows of a swipeable list and keeps each visible row in step with its
 * task's state. bindView records which holder shows which task and wires the row's buttons to one
 * shared click listener, with the task as the tag. It then calls bindState, which fills in the
 * thumbnail, time and name and picks one of four looks from the task's state code. updateTask lets
 * outside progress updates repaint a row only while that row still shows the task, because
 * recycled views get rebound to other tasks. getCount also reports whether the list is empty to an
 * optional listener each time the list asks for the count.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.download.DownloadTask;
import com.mm.android.playmodule.download.worker.FlagListener;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.playmodule.utils.PasswordUtils;
import com.mm.android.playmodule.utils.ThumbnailLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadListAdapter extends SwipeListAdapter<DownloadTask> {
    private final View.OnClickListener clickListener;

    /**
     * Maps each task to the holder last bound to it. When a holder is recycled for another task,
     * the old task's entry still points at it, so isHolderBound also checks the view tag.
     */
    private final Map<DownloadTask, ItemViewHolder> viewHolders = new HashMap<>();
    /**
     * Optional; getCount checks it for null before calling it.
     */
    private final FlagListener emptyStateListener;

    /**
     * Downloading look: the state icon, the overlay and the state text are hidden, the cancel icon
     * is shown, and the progress bar shows the task's percent.
     */
    private void showDownloadingState(final ItemViewHolder holder,
                                      DownloadTask task) {
        View xfer = holder.findViewById(R.id.iv_xfermode_download_manager);
        Button openButton = holder.findViewById(R.id.btn_download_manager_listitem);
        ImageView cancelButton = holder.findViewById(R.id.btn_download_manager_listitem_iv);
        cancelButton.setImageResource(R.drawable.play_module_download_list_cancel);

        ImageView stateButton = holder.findViewById(R.id.iv_download_manager_state);
        stateButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        openButton.setVisibility(View.GONE);
        TextView stateWords = holder.findViewById(R.id.tv_download_manager_state);
        if (stateWords.getVisibility() == View.VISIBLE) {
            stateWords.setVisibility(View.GONE);
        }
        if (xfer.getVisibility() == View.VISIBLE) {
            xfer.setVisibility(View.GONE);
        }

        ProgressBar prgressbar = holder.findViewById(R.id.pbr_downloadmanager);
        prgressbar.setVisibility(View.VISIBLE);
        // getPercent is used as a fraction; 0.456 becomes 45.6 and the int cast truncates it to
        // 45.
        prgressbar.setProgress((int) (task.getPercent() * 100.0F));

        TextView error = holder
                .findViewById(R.id.tv_download_manager_key_error);
        error.setVisibility(View.GONE);

    }

    /**
     * Runs after showWarningState for key errors, so the warning icon is swapped for a lock while
     * staying visible.
     */
    private void showLockedState(ItemViewHolder holder) {
        TextView stateWords = holder.findViewById(R.id.tv_download_manager_state);
        stateWords.setVisibility(View.GONE);

        ImageView stateButton = holder.findViewById(R.id.iv_download_manager_state);
        stateButton.setImageResource(R.drawable.play_module_icon_lock_small);
    }

    private void bindState(ItemViewHolder holder, DownloadTask task) {
        int state = task.getState();
        // Task info is refreshed on every call. A state code outside 0–3 changes only the info,
        // and the row keeps whatever visibility its previous binding left.
        bindTaskInfo(holder, task);
        // 0: downloading, 3: failed, 1: completed, 2: waiting
        if (state == 0) {
            showDownloadingState(holder, task);
        } else if (state == 3) {
            showWarningState(holder);
            // The numeric error code is turned into a string because that is the form
            // PlayUtils.isKeyError takes.
            if (PlayUtils.isKeyError(String.valueOf(task.getErrorCode()))) {
                showLockedState(holder);
            }
        } else if (state == 1) {
            showCompletedState(holder);
        } else if (state == 2) {
            showWaitingState(holder);
        }
    }

    private void registerHolder(ItemViewHolder holder, DownloadTask task) {
        View view = holder.getItemView();
        // put replaces any earlier holder for the same task. Other tasks that mapped to this
        // recycled holder keep their now-stale entries.
        viewHolders.put(task, holder);
        // isHolderBound compares against this tag, so the tag must always be the task currently
        // shown.
        view.setTag(R.id.download_manager_listitem_tag, task);
    }


    public DownloadListAdapter(int layoutResId, List<DownloadTask> items, Context context, OnItemChildClickListener listener,
                               View.OnClickListener clickListener, FlagListener emptyStateListener) {
        super(layoutResId, items, context, listener);
        this.clickListener = clickListener;
        this.emptyStateListener = emptyStateListener;
    }

    /**
     * A new options object is built per bind. Loading, empty URI and failure all show the same
     * default cover, with corners rounded to 7dp converted to pixels.
     */
    private DisplayImageOptions buildDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.play_module_common_defaultcover_small)
                .showImageForEmptyUri(R.drawable.play_module_common_defaultcover_small)
                .showImageOnFail(R.drawable.play_module_common_defaultcover_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(ScreenUtils.dp2px(context, 7.0F)))
                .build();
    }

    private ItemViewHolder getHolder(DownloadTask task) {
        return viewHolders.get(task);
    }

    private boolean isHolderBound(DownloadTask task) {
        ItemViewHolder holder = getHolder(task);
        // For a stale entry, the tag holds the newer task, so equals fails and updates for the old
        // task are dropped.
        return null != holder && holder.getItemView().getTag(R.id.download_manager_listitem_tag).equals(task);
    }

    private void bindTaskInfo(ItemViewHolder holder, DownloadTask task) {
        ImageView videoShot = holder.findViewById(R.id.img_download_manager);
        if (task.getState() == 3 && PlayUtils.isKeyError(String.valueOf(task.getErrorCode()))) {
            // Cancels any pending thumbnail load on this view so a late image cannot overwrite the
            // locked cover.
            ImageLoader.getInstance().cancelDisplayTask(videoShot);
            videoShot.setImageResource(R.drawable.play_module_common_cover_locked_small);
        } else {
            ImageLoader.getInstance().displayImage(task.getmThumbUrl(),
                    videoShot, buildDisplayOptions(),
                    new ThumbnailLoadingListener(PasswordUtils.decode(task.getPassword()), task.getmDeviceSN()));
        }

        TextView tmStamp = holder.findViewById(R.id.tv_downloadmanager_tm);
        TextView fileName = holder
                .findViewById(R.id.tv_downloadmanager_record_name);

        tmStamp.setText(task.getDownloadTime());
        fileName.setText(task.getmFileName());
    }

    /**
     * Waiting look: overlay and waiting icon are visible, and the progress bar is shown at 0.
     */
    private void showWaitingState(final ItemViewHolder holder) {
        View xfer = holder.findViewById(R.id.iv_xfermode_download_manager);
        TextView stateWords = holder.findViewById(R.id.tv_download_manager_state);
        Button openButton = holder.findViewById(R.id.btn_download_manager_listitem);
        ImageView cancelButton = holder.findViewById(R.id.btn_download_manager_listitem_iv);

        xfer.setVisibility(View.VISIBLE);
        stateWords.setVisibility(View.GONE);

        ImageView stateButton = holder
                .findViewById(R.id.iv_download_manager_state);
        stateButton
                .setImageResource(R.drawable.play_module_download_list_waiting);
        stateButton.setVisibility(View.VISIBLE);
        // The same ImageView serves as cancel, open or retry depending on state. clickListener
        // receives it with the task as tag, so the action has to be decided from the task.
        cancelButton.setImageResource(R.drawable.play_module_download_list_cancel);
        cancelButton.setVisibility(View.VISIBLE);

        openButton.setVisibility(View.GONE);

        ProgressBar prgressbar = holder
                .findViewById(R.id.pbr_downloadmanager);

        prgressbar.setVisibility(View.VISIBLE);
        prgressbar.setProgress(0);

        TextView error = holder
                .findViewById(R.id.tv_download_manager_key_error);
        error.setVisibility(View.GONE);

    }

    /**
     * Completed look: the action icon becomes "open", and the progress bar, overlay and state icon
     * are hidden.
     */
    private void showCompletedState(ItemViewHolder holder) {
        ProgressBar prgressbar = holder
                .findViewById(R.id.pbr_downloadmanager);
        Button openButton = holder.findViewById(R.id.btn_download_manager_listitem);
        ImageView cancelButton = holder.findViewById(R.id.btn_download_manager_listitem_iv);
        TextView stateWords = holder.findViewById(R.id.tv_download_manager_state);
        View xfer = holder.findViewById(R.id.iv_xfermode_download_manager);

        stateWords.setVisibility(View.GONE);
        cancelButton.setImageResource(R.drawable.play_module_download_list_open);

        ImageView stateButton = holder
                .findViewById(R.id.iv_download_manager_state);
        stateButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        openButton.setVisibility(View.GONE);
        prgressbar.setProgress(0);
        prgressbar.setVisibility(View.GONE);
        xfer.setVisibility(View.GONE);

        TextView error = holder
                .findViewById(R.id.tv_download_manager_key_error);
        error.setVisibility(View.GONE);
    }

    /**
     * Failed look: overlay and warning icon are visible, the action icon becomes "refresh", and
     * progress is hidden and reset.
     */
    private void showWarningState(final ItemViewHolder holder) {

        ProgressBar prgressbar = holder
                .findViewById(R.id.pbr_downloadmanager);
        Button openButton = holder.findViewById(R.id.btn_download_manager_listitem);
        ImageView cancelButton = holder.findViewById(R.id.btn_download_manager_listitem_iv);
        TextView stateWords = holder.findViewById(R.id.tv_download_manager_state);
        View xfer = holder.findViewById(R.id.iv_xfermode_download_manager);

        xfer.setVisibility(View.VISIBLE);
        stateWords.setVisibility(View.GONE);

        ImageView stateButton = holder.findViewById(R.id.iv_download_manager_state);
        stateButton.setImageResource(R.drawable.play_module_download_list_warning);
        stateButton.setVisibility(View.VISIBLE);
        cancelButton.setImageResource(R.drawable.play_module_download_list_refresh);
        cancelButton.setVisibility(View.VISIBLE);
        openButton.setVisibility(View.GONE);
        prgressbar.setVisibility(View.GONE);
        prgressbar.setProgress(0);

        TextView error = holder.findViewById(R.id.tv_download_manager_key_error);
        error.setVisibility(View.GONE);
    }

    /**
     * Does nothing for tasks whose row is off screen or now shows another task.
     */
    public void updateTask(DownloadTask task) {
        if (isHolderBound(task)) {
            bindState(getHolder(task), task);
        }
    }

    @Override
    public int getSwipeLayoutId(int position) {
        return R.id.swipe;
    }

    // Also reports to the listener whether the list is empty.
    @Override
    public int getCount() {
        // The list calls getCount often, so the listener may receive the same value many times in
        // a row.
        if (getItems().isEmpty()) {
            if (null != emptyStateListener) {
                emptyStateListener.onResult(true);
            }
        } else {
            if (null != emptyStateListener) {
                emptyStateListener.onResult(false);
            }
        }
        return super.getCount();
    }

    @Override
    public void bindView(ItemViewHolder holder, DownloadTask data, int position, ViewGroup parent) {
        // Registration comes first so that updateTask can find this holder for progress updates.
        registerHolder(holder, data);
        if (null != parent) {
            // The parent's background is reset on every row bind.
            parent.setBackgroundColor(parent.getContext().getResources().getColor(R.color.c43));
        }
        Button openButton = holder.findViewById(R.id.btn_download_manager_listitem);
        ImageView cancelButton = holder.findViewById(R.id.btn_download_manager_listitem_iv);
        // The open button is hidden in every state, but it still gets the listener and tag like
        // the action icon.
        openButton.setOnClickListener(clickListener);
        openButton.setTag(data);
        cancelButton.setOnClickListener(clickListener);
        cancelButton.setTag(data);
        bindState(holder, data);
    }

    public void removeTask(DownloadTask task) {
        if (viewHolders.containsKey(task)) {
            viewHolders.remove(task);
        }
        // getItems is the list passed to the constructor, so this also removes the task from the
        // caller's list.
        getItems().remove(task);
        notifyDataSetChanged();
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        // Every row can be swiped.
        return true;
    }
}
