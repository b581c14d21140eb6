package com.mm.android.playmodule.liveplaybackmix;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.command.DeviceChannelCommand;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.liveplaybackmix.adapter.PointListListener;
import com.mm.android.playmodule.liveplaybackmix.dialog.CollectionPointNameDialog;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.mm.android.playmodule.utils.MediaPlayPropertyKey;
import com.mm.android.playmodule.utils.PasswordUtils;
import com.mm.android.playmodule.utils.ThumbnailLoadingListener;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The panorama of the selected play window (the picture of the whole range its camera turns over)
 * with the window's collection points: the current position is saved as a named point, a point is
 * deleted after a confirmation. The play window is the video view of the screen that hosts it.
 */
public class PanoramaViewFragment extends BaseFragment {
    /** The panorama of a window was loaded from url into path. */
    public interface PanoramaLoadListener {
        void onPanoramaLoaded(int winId, String path);
    }

    /** Deletes a collection point of the selected window's channel. */
    class PointOperation {
        void requestOperation(FavAdapterItemBean point, Handler handler) {
            Object channel = playWindow.getWindowCommand(playWindow.getSelectedWinID());
            if (!(channel instanceof DeviceChannelCommand)) {
                return;
            }
            ArrayList<String> names = new ArrayList<>();
            names.add(point.getName());
            ProviderLocator.getFavoriteService().deleteCollectionPoints(((DeviceChannelCommand) channel).getDeviceSn(),
                    ((DeviceChannelCommand) channel).getChannelIndex(), names, handler);
        }
    }

    private LCVideoView playWindow;
    /** 0: the panorama is shown when it is loaded; 1: only the list. */
    int displayMode;
    /** The error code of the last panorama that failed to load. */
    int recommendedRecyclerView;
    PanoramaView manualOperationTv;
    View manualOperationRecyclerView;
    VideoEncryptInputDialog passwordDialog;
    PanoramaLoadListener panoramaLoadListener;
    View loadingView;
    View emptyView;
    View collectionLayout;
    RecyclerView collectionList;
    RecyclerView showOnHomeRecyclerView;
    PointListListener pointList;
    MessageHandler operationHandler;
    final PointOperation showOnHomeDividingTv = new PointOperation();

    /** The panorama of winId's window, shown over the play window view of the host. */
    public static PanoramaViewFragment newInstance(LCVideoView playWindow, int winId) {
        PanoramaViewFragment fragment = new PanoramaViewFragment();
        fragment.playWindow = playWindow;
        Bundle args = new Bundle();
        args.putInt("winId", winId);
        fragment.setArguments(args);
        return fragment;
    }

    public LCVideoView getPlayWindow() {
        return playWindow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_module_fragment_panorama_view, container, false);
        manualOperationTv = view.findViewById(R.id.panorama_view);
        manualOperationTv.setWinID(getArguments() == null ? 0 : getArguments().getInt("winId"));
        manualOperationRecyclerView = view.findViewById(R.id.panorama_content);
        loadingView = view.findViewById(R.id.panorama_loading);
        emptyView = view.findViewById(R.id.panorama_points_empty);
        collectionLayout = view.findViewById(R.id.panorama_points_layout);
        collectionList = view.findViewById(R.id.panorama_points_list);
        showOnHomeRecyclerView = collectionList;
        view.findViewById(R.id.panorama_save_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectionPointNameDialog dialog = new CollectionPointNameDialog();
                dialog.setOnConfirmListener(new CollectionSaveClickListener(PanoramaViewFragment.this, null, dialog, pointList, collectionList));
                dialog.show(getChildFragmentManager(), null);
            }
        });
        updateUi();
        return view;
    }

    /** Loads the window's panorama picture (encrypted with the device's key) from url. */
    public void loadPanorama(int winId, String url, String key) {
        manualOperationTv.setWinID(winId);
        ImageLoader.getInstance().displayImage(url, manualOperationTv,
                new ThumbnailLoadingListener(PasswordUtils.getDecryptKey(key), getWindowInfo(winId), new PanoramaLoadCallback(this, winId, url)));
    }

    @Override
    protected void showToastRes(int resId) {
        super.showToastRes(resId);
    }

    boolean isFragmentValid() {
        return getActivity() != null && isAdded() && !isDestroyView;
    }

    /** The device of the window's channel, as a collection point names it. */
    String getWindowInfo(int winId) {
        Object channel = playWindow == null ? null : playWindow.getWindowCommand(winId);
        return channel instanceof DeviceChannelCommand ? ((DeviceChannelCommand) channel).getDeviceSn() : null;
    }

    void showPanorama(int winId) {
        manualOperationTv.setVisibility(View.VISIBLE);
        updatePanoramaError(winId, false);
        playWindow.setProperty(winId, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Built);
    }

    void updatePanoramaError(int winId, boolean error) {
        if (error) {
            manualOperationTv.setImageDrawable(null);
        }
        playWindow.setBooleanProperty(winId, "PANORAMA_HAS_LOADED", !error);
    }

    void updateViewState(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    void initCollectionList(RecyclerView recyclerView, List<FavAdapterItemBean> list) {
        pointList = new PointListListener();
        pointList.setData(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(pointList);
    }

    void scrollToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView != null && position >= 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    void scrollToPosition(PointListListener list, int position) {
        if (collectionList != null && collectionList.getAdapter() == list) {
            scrollToPosition(collectionList, position);
        }
    }

    /** The points the selected window keeps. */
    @SuppressWarnings("unchecked")
    private ArrayList<FavAdapterItemBean> points() {
        Object list = playWindow == null ? null : playWindow.getProperty(playWindow.getSelectedWinID(), "COLLECTION_POINT_INFOS");
        return list instanceof ArrayList ? (ArrayList<FavAdapterItemBean>) list : new ArrayList<FavAdapterItemBean>();
    }

    FavAdapterItemBean getOperationParam(int index) {
        return points().get(index);
    }

    /** Asks before the point at index is deleted. */
    void confirmOperation(int index) {
        new com.mm.android.mobilecommon.dialog.LCAlertDialog.Builder(getActivity())
                .setTitle3(getString(R.string.device_mid_delete_dialog_title))
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButton(getString(R.string.common_confirm), new ConfirmDialogListener(this, index))
                .create().show(getChildFragmentManager(), null);
    }

    /** The point at index is gone: the window's list no longer holds it. */
    void onOperationDone(int index) {
        ArrayList<FavAdapterItemBean> list = points();
        if (index >= 0 && index < list.size()) {
            list.remove(index);
            playWindow.setProperty(playWindow.getSelectedWinID(), "COLLECTION_POINT_INFOS", list);
        }
    }

    /** The list shows the selected window's points (the empty tip when there are none). */
    void updateUi() {
        ArrayList<FavAdapterItemBean> list = points();
        updateViewState(emptyView, list.isEmpty());
        updateViewState(collectionLayout, !list.isEmpty());
        if (pointList == null) {
            initCollectionList(collectionList, list);
        } else {
            pointList.setData(list);
        }
    }
}
