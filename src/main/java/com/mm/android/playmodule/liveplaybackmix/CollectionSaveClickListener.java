/*
 * Handles the save tap of the collection-point naming flow. It reads the entered name from the
 * clicked view's tag and rejects it if it is empty or already present in the selected window's
 * COLLECTION_POINT_INFOS list. It then shows the loading view and progress dialog and asks the
 * device net provider to add a collection point for that window's device and channel. The reply
 * goes to a CollectionSaveHandler, which reads the fragment, dialog, list listener and recycler
 * view held in these fields to refresh the list.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.videoview.command.DeviceChannelCommand;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.adapter.PointListListener;
import com.mm.android.playmodule.liveplaybackmix.dialog.CollectionPointNameDialog;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.Iterator;

class CollectionSaveClickListener implements View.OnClickListener {
    final PanoramaViewFragment fragment;
    final String pictureUrl;
    final CollectionPointNameDialog nameDialog;
    final PointListListener pointListListener;
    final RecyclerView recyclerView;

    CollectionSaveClickListener(PanoramaViewFragment fragment, String pictureUrl, CollectionPointNameDialog nameDialog, PointListListener pointListListener, RecyclerView recyclerView){
        this.fragment = fragment;
        this.pictureUrl = pictureUrl;
        this.nameDialog = nameDialog;
        this.pointListListener = pointListListener;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        // The entered name travels on the view's tag, and the tag is read again when the
        // CollectionPointInfo is built below.
        String name = (String) v.getTag();
        if (TextUtils.isEmpty(name)) {
            fragment.showToastRes(R.string.play_module_media_play_collection_name_not_null);
            return;
        }
        if (fragment.getPlayWindow() == null) {
            return;
        }
        // The window id is captured now so the handler can later drop the reply if another window
        // has been selected in the meantime.
        final int winId = fragment.getPlayWindow().getSelectedWinID();
        // The cast expects the selected window's command to be a DeviceChannelCommand. Without a
        // command there is no device serial or channel to save against, so the tap does nothing.
        DeviceChannelCommand channelCommand = (DeviceChannelCommand) fragment.getPlayWindow().getWindowCommand(winId);
        if (channelCommand == null) {
            return;
        }
        ArrayList<FavAdapterItemBean> list = (ArrayList<FavAdapterItemBean>) fragment.getPlayWindow().getProperty(winId, "COLLECTION_POINT_INFOS");
        if (list != null && list.size() > 0) {
            // The name check uses exact, case-sensitive equals, so "Gate" and "gate" count as
            // different names.
            Iterator<FavAdapterItemBean> it = list.iterator();
            while (it.hasNext()) {
                if (name.equals(it.next().getName())) {
                    fragment.showToastRes(R.string.play_module_media_play_collection_name_exist);
                    return;
                }
            }
        }
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.VISIBLE);
        }
        fragment.showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        CollectionPointInfo pointInfo = new CollectionPointInfo((String) v.getTag(), pictureUrl);
        // The device serial and channel index come from the same command found above, so the point
        // is saved against the selected window.
        ProviderLocator.getDeviceNetProvider().addCollectionPoint(channelCommand.getDeviceSn(), channelCommand.getChannelIndex(), pointInfo, new CollectionSaveHandler(this, winId, name));
    }
}
