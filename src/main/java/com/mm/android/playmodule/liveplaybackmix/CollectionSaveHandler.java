/*
 * Receives the reply to adding a collection point. When what is 1, it merges the new point into
 * the selected window's COLLECTION_POINT_INFOS list and evicts the returned picture from the image
 * loader's memory and disk caches. It then writes the list back to the play window and refreshes
 * whichever list view the click listener was given. The loading view and progress dialog are
 * cleared before the window check, so they disappear even when the reply is dropped because
 * another window is now selected. Any other what value shows the add_device_bind_failed toast.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.adapter.PointListListener;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiscCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;

class CollectionSaveHandler extends MessageHandler {
    final CollectionSaveClickListener clickListener;
    final int winId;
    final String name;

    CollectionSaveHandler(CollectionSaveClickListener clickListener, int winId, String name) {
        this.clickListener = clickListener;
        this.winId = winId;
        this.name = name;
    }

    @Override
    public void onMessage(Message msg) {
        // A fragment that is no longer valid must not be touched, so the reply is discarded
        // without hiding the progress UI.
        if (!clickListener.fragment.isFragmentValid()) {
            return;
        }
        if (clickListener.fragment.getPlayWindow() == null) {
            return;
        }
        ScreenUtils.setVisibility(clickListener.fragment.loadingView, View.GONE);
        clickListener.fragment.dismissProgressDialog();
        // A reply for a window that is no longer selected is dropped, so the current window's list
        // is never overwritten with another window's point.
        if (winId != clickListener.fragment.getPlayWindow().getSelectedWinID()) {
            return;
        }
        if (msg.what == 1) {
            String picUrl = (String) msg.obj;
            LogUtils.debug("PTZ", picUrl);
            ArrayList<FavAdapterItemBean> list = (ArrayList<FavAdapterItemBean>) clickListener.fragment.getPlayWindow().getProperty(winId, "COLLECTION_POINT_INFOS");
            if (clickListener.nameDialog.isVisible()) {
                clickListener.nameDialog.dismiss();
            }
            clickListener.fragment.updateViewState(clickListener.fragment.showOnHomeRecyclerView, true);
            // A window with no saved points yet gets a fresh list, which setProperty below stores
            // on the window.
            if (list == null) {
                list = new ArrayList<>();
            }
            // The loop keeps going after a match. found only prevents adding a second entry whose
            // name is already in the list.
            boolean found = false;
            if (list.size() > 0) {
                for (FavAdapterItemBean collectionBean : list) {
                    if (name.equals(collectionBean.getName())) {
                        found = true;
                    }
                }
            }
            // the cached image is keyed by the url without its query part
            String urlWithoutScale = picUrl;
            if (!TextUtils.isEmpty(picUrl) && picUrl.contains("?")) {
                urlWithoutScale = picUrl.substring(0, picUrl.indexOf("?"));
            }
            // Evicting from both caches makes a later load fetch the picture again instead of
            // reusing a copy cached under the same address.
            MemoryCacheUtils.removeFromCache(urlWithoutScale, ImageLoader.getInstance().getMemoryCache());
            DiscCacheUtils.removeFromCache(urlWithoutScale, ImageLoader.getInstance().getDiskCache());
            if (!found) {
                list.add(new FavAdapterItemBean(name, picUrl, clickListener.fragment.getWindowInfo(winId)));
            }
            clickListener.fragment.getPlayWindow().setProperty(winId, "COLLECTION_POINT_INFOS", list);
            ScreenUtils.setVisibility(clickListener.fragment.emptyView, View.GONE);
            if (clickListener.fragment.collectionLayout != null) {
                clickListener.fragment.collectionLayout.setVisibility(View.VISIBLE);
            }
            CollectionSaveClickListener collectionSaveClickListener = clickListener;
            PointListListener pointListListener = collectionSaveClickListener.pointListListener;
            // Without a PointListListener, the fragment builds the list on the given RecyclerView.
            // Either way it then scrolls to index size - 1, where a newly appended point sits.
            if (pointListListener == null) {
                collectionSaveClickListener.fragment.initCollectionList(collectionSaveClickListener.recyclerView, list);
                clickListener.fragment.scrollToPosition(clickListener.fragment.collectionList, list.size() - 1);
            } else {
                pointListListener.setData(list);
                clickListener.fragment.scrollToPosition(clickListener.pointListListener, list.size() - 1);
            }
            if (clickListener.fragment.manualOperationRecyclerView != null) {
                // Posting runs the scroll on a later pass of the main loop, after the list changes
                // above have been handed to the views.
                clickListener.fragment.manualOperationRecyclerView.post(new ScrollToTopRunnable(this));
            }
            return;
        }
        clickListener.fragment.showToastRes(R.string.add_device_bind_failed);
    }
}
