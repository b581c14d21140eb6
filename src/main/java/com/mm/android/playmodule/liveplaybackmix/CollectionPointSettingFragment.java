/*
 * Shows the favorite collection points of one device channel in a list and lets the user rename or
 * delete them, one at a time or all at once. onCreate reads the device code, channel index and
 * list from the arguments and builds the adapter, which onCreateView then attaches; onViewCreated
 * sets the title bar's listener. Deletions pass through confirmation dialogs to the favorite
 * service. Its replies arrive in MessageHandler callbacks that update favPoints and refresh the
 * adapter. When the fragment is destroyed, the current list is posted on EventBus as a
 * FavItemList.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.adapter.ListAdapterBase;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.bean.FavItemList;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CollectionPointSettingFragment extends BaseFragment implements CommonTitle.OnTitleClickListener {
    private ListView listView;
    private CommonTitle titleBar;
    /**
     * Points read from the arguments; this reference is handed to the adapter, and deletes and
     * renames change the list in place before notifying the adapter. It stays null if the
     * arguments lack the key.
     */
    ArrayList<FavAdapterItemBean> favPoints;
    ListAdapterBase<FavAdapterItemBean> adapter;
    /**
     * Device and channel are sent with every delete and rename request to the favorite service.
     */
    String deviceSnCode;
    int channelIndex;

    private DisplayImageOptions displayOptions;

    public static CollectionPointSettingFragment newInstance(Bundle extras) {
        CollectionPointSettingFragment fragment = new CollectionPointSettingFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("DEVICE_SNCODE")) {
                deviceSnCode = args.getString("DEVICE_SNCODE");
            }
            if (args.containsKey("CHANNEL_INDEX")) {
                channelIndex = args.getInt("CHANNEL_INDEX");
            }
            if (args.containsKey("fav_point_list")) {
                favPoints = (ArrayList<FavAdapterItemBean>) args.getSerializable("fav_point_list");
            }
        }
        // Built here once, so onCreateView, which can run again for a new view, reuses the same
        // adapter.
        if (null == adapter) {
            adapter = new CollectionPointAdapter(this, R.layout.play_module_collection_point_item, favPoints, getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.play_module_collection_point_setting_layout, container, false);
        titleBar = (CommonTitle) root.findViewById(R.id.title);
        titleBar.initView(R.drawable.play_module_common_title_back,
                R.drawable.play_module_common_title_delete_selector, R.string.play_module_video_collection_title);
        listView = (ListView) root.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setOnTitleClickListener(this);
    }

    @Override
    public void onTitleClick(int id) {
        // 2: right (delete) button, 0: left (back) button
        if (id == 2) {
            // Delete-all targets every point, so no bean is passed.
            confirmDeleteItem(true, null);
        } else if (id == 0) {
            finishWithResult();
        }
    }

    @Override
    public boolean onBackPressed() {
        finishWithResult();
        return true;
    }

    @Override
    public void onDestroy() {
        // Posted before super.onDestroy, carrying the list as left by any deletions and renames
        // made here.
        EventBus.getDefault().post(new FavItemList(favPoints));
        super.onDestroy();
    }

    /**
     * Ends the host activity with RESULT_OK; does nothing once the fragment is detached and
     * getActivity() returns null.
     */
    private void finishWithResult() {
        if (getActivity() == null)
            return;
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * First confirmation for any delete. deleteAll true asks again before removing every point and
     * ignores bean. A single delete asks again only when two or fewer points remain: with 2 points
     * a second dialog appears, while with 3 the point is deleted at once.
     */
    final void confirmDeleteItem(final boolean deleteAll, final FavAdapterItemBean bean) {
        if (getActivity() == null)
            return;
        // Dialogs open only while the fragment is attached and visible, so a late tap after it
        // leaves the screen shows nothing.
        if (!isAdded() || !isVisible())
            return;
        LCAlertDialog deleteDialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.common_hint)
                .setMessageRes(R.string.device_mid_delete_dialog_title)
                .setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isExtCheck) {
                        if (deleteAll) {
                            showDeleteDialog(true, bean);
                        } else if (favPoints.size() <= 2) {
                            showDeleteDialog(false, bean);
                        } else {
                            deletePoint(bean);
                        }
                    }
                })
                .setLeftButtonRes(R.string.common_cancel, null)
                .create();
        deleteDialog.show(getFragmentManager(), "");
    }

    /**
     * Second confirmation with its own message; deleting picks between removing every point and
     * removing bean alone.
     */
    private void showDeleteDialog(final boolean deleting, final FavAdapterItemBean bean) {
        if (getActivity() == null)
            return;
        if (!isAdded() || !isVisible())
            return;
        LCAlertDialog deleteDialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.common_hint)
                .setMessageRes(R.string.play_module_media_play_delete_collections_timed_curse_tip)
                .setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isExtCheck) {
                        if (deleting) {
                            deleteAllPoints();
                        } else {
                            deletePoint(bean);
                        }
                    }
                })
                .setLeftButtonRes(R.string.common_cancel, null)
                .create();
        deleteDialog.show(getFragmentManager(), "");
    }

    /**
     * Sends a one-name list to the favorite service, where the point is identified by name, device
     * and channel. The reply counts as success only when what is 1 and obj is Boolean true.
     */
    private void deletePoint(final FavAdapterItemBean bean) {
        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        ArrayList<String> mPointNameList = new ArrayList<>();
        mPointNameList.add(bean.getName());
        ProviderLocator.getFavoriteService().deleteCollectionPoints(deviceSnCode, channelIndex, mPointNameList, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                // The reply can arrive after the fragment is detached; then nothing is touched,
                // not even the progress dialog.
                if (!isFragmentReady()) {
                    return;
                }
                dismissProgressDialog();
                if (message.what == 1 && (boolean) message.obj) {
                    // Removing the last point switches to the empty view, which clears the whole
                    // list instead of removing the item.
                    if (favPoints.size() == 1) {
                        showEmptyView();
                    } else {
                        // remove matches by equals and takes out the first matching entry.
                        favPoints.remove(bean);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(R.string.device_setting_delete_failed);
                }
            }
        });
    }

    /**
     * Clears the list and hides title item 2 (the delete button), so delete-all can't run on an
     * empty list. It then swaps the list view for the tv_none sibling, found through the list's
     * parent.
     */
    private void showEmptyView() {
        favPoints.clear();
        adapter.notifyDataSetChanged();
        titleBar.setTitleItemVisible(false, 2);
        listView.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) listView.getParent();
        View emptyTip = parent.findViewById(R.id.tv_none);
        emptyTip.setVisibility(View.VISIBLE);
    }

    /**
     * Collects every current name and deletes them all in one request. On success the empty view
     * replaces the list; on failure the list stays as it was.
     */
    private void deleteAllPoints() {
        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        ArrayList<String> mPointNameList = new ArrayList<>();

        for (FavAdapterItemBean item : favPoints) {
            mPointNameList.add(item.getName());
        }
        ProviderLocator.getFavoriteService().deleteCollectionPoints(deviceSnCode, channelIndex, mPointNameList, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                // Unlike the single-delete reply, this one also requires the fragment to be
                // visible.
                if (getActivity() == null || !isAdded() || !isVisible()) {
                    return;
                }
                dismissProgressDialog();
                if (message.what == 1 && (boolean) message.obj) {
                    showEmptyView();
                } else {
                    showToast(R.string.device_setting_delete_failed);
                }
            }
        });
    }

    final void showToast(int id) {//解决匿名内部类访问
        showToastRes(id);
    }

    /**
     * Ready means the activity exists and the fragment is added; visibility isn't checked. The
     * delete and rename replies call this before touching views.
     */
    final boolean isFragmentReady() {//解决匿名内部类访问
        if (getActivity() == null) {
            return false;
        }
        return isAdded();
    }

    /**
     * Built on first use and cached, so every row shares one options object. RGB_565 takes 2 bytes
     * per pixel instead of 4 for ARGB_8888. The same black cover shows while loading, for an empty
     * URL and on failure, and images are cached in memory and on disk.
     */
    final DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565);
            builder.showImageOnLoading(R.drawable.play_module_fav_cover_black)
                    .showImageForEmptyUri(R.drawable.play_module_fav_cover_black)
                    .showImageOnFail(R.drawable.play_module_fav_cover_black)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true);
            displayOptions = builder.build();
        }
        return displayOptions;
    }
}
