/*
 * Cover-load callback that records each outcome in the fragment's thumbLoadStates map, keyed by
 * the current record's thumbnail URL (true on error, false on success), then hops to the UI thread
 * to update the player window through a task. runOnUiThread runs the task at once when already on
 * the UI thread and queues it otherwise.
 */
package com.mm.android.playmodule.fragment;

import com.mm.android.playmodule.utils.PasswordUtils;

class MediaCloudRecordSeekBarFragment$CoverLoadCallback implements PasswordUtils.PlayerLoadCallback {
    final MediaCloudRecordSeekBarFragment fragment;
    final int playWindowId;

    MediaCloudRecordSeekBarFragment$CoverLoadCallback(MediaCloudRecordSeekBarFragment f, int windowId) {
        this.fragment = f;
        this.playWindowId = windowId;
    }

    @Override
    public void onError(int errorCode) {

        if (fragment.currentRecord != null) {
            fragment.thumbLoadStates.put(fragment.currentRecord.getBackgroudThumbUrl(), true);
        }

        // A detached fragment still gets its load state recorded above, but no UI task is posted
        // because there is no activity to run it on.
        if (fragment.getActivity() == null) {
            return;
        }

        fragment.getActivity().runOnUiThread(new MediaCloudRecordSeekBarFragment$CoverLoadCallback$CoverFailureTask(this));
    }

    @Override
    public void onSuccess(String password) {
        if (fragment.currentRecord != null) {
            fragment.thumbLoadStates.put(fragment.currentRecord.getBackgroudThumbUrl(), false);
        }

        if (fragment.getActivity() == null) {
            return;
        }

        fragment.getActivity().runOnUiThread(new MediaCloudRecordSeekBarFragment$CoverLoadCallback$CoverSuccessTask(this));
    }
}
