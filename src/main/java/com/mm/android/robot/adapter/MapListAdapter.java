/*
 * Shows a list of robot maps, each row drawing its map in a MapView2 with loading, success and
 * failure panels. Binding a row calls loadMap, which reuses a parsed MapBean cached by map id or
 * else downloads the map and area files through DownloadManager. A CalcelCallback gathers those
 * file paths and hands them to requestMap, which parses on an I/O thread and applies the result on
 * the main thread. Each holder records the map id it is bound to, so late results for a recycled
 * row are dropped. Selection mode swaps the row buttons for a single-choice checkbox on the name,
 * and detaching a row stops its parse so reattaching runs loadMap again.
 */
package com.mm.android.robot.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrerix.base_library.bean.SweepArea;
import com.zalrerix.base_library.bean.SweepMap;
import com.lc.btl.http.LfResult;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.robot.R;
import com.mm.android.robot.devicestate.RobotStatusCache;
import com.mm.android.robot.helper.download.CalcelCallback;
import com.mm.android.robot.helper.download.DownloadManager;
import com.mm.android.robot.helper.download.DownloadTask2;
import com.mm.android.robot.helper.download.MapApi;
import com.mm.android.robot.map.MapView2;
import com.mm.android.robot.map.MapViewListener;
import com.mm.android.robot.model.CollectMapItem;
import com.mm.android.robot.util.download.model.MapBean;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapListAdapter extends RecyclerView.Adapter<MapListAdapter.MapViewHolder> {

    /**
     * Shared by the use, rename and delete buttons; the listener tells them apart by the view
     * passed in, and position is the row index captured when the row was bound.
     */
    public interface ItemClickListener {
        void onItemClick(MapListAdapter adapter, View view, int position);
    }

    /**
     * Called after a name tap in selection mode with the new selected row, or -1 when the tap
     * cleared the selection.
     */
    public interface ItemSelectListener {
        void onSelectionChanged(MapListAdapter adapter, int position);
    }

    private Context context;
    private List<CollectMapItem> items;

    private String tag = MapListAdapter.class.getSimpleName();

    public ItemClickListener itemClickListener;
    public ItemSelectListener itemSelectListener;

    /**
     * Holds the parse subscriptions from requestMap; removing a holder's task from this composite
     * also disposes it, which is how detaching stops a parse.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private boolean selectionMode = false;
    /**
     * -1 means nothing is selected; every call to setSelectionMode resets it.
     */
    private int selectedPosition = -1;
    /**
     * Parsed maps keyed by the decimal string of the map id, shared by all rows, so a rebound or
     * reattached row with a cached entry skips download and parse.
     */
    private Map<String, MapBean> mapCache = new HashMap<>();

    public MapListAdapter(Context context, List<CollectMapItem> items) {
        this.context = context;
        this.items = items;
    }

    private void showLoadingState(MapViewHolder holder) {
        holder.loadingView.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike the GONE used in the other two states, keeps the success panel's space
        // in the layout while loading.
        holder.successView.setVisibility(View.INVISIBLE);
        holder.failView.setVisibility(View.GONE);
    }

    private void showSuccessState(MapViewHolder holder) {
        holder.loadingView.setVisibility(View.GONE);
        holder.successView.setVisibility(View.VISIBLE);
        holder.failView.setVisibility(View.GONE);
    }

    private void showFailState(MapViewHolder holder) {
        holder.loadingView.setVisibility(View.GONE);
        holder.successView.setVisibility(View.GONE);
        holder.failView.setVisibility(View.VISIBLE);
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * Switching mode in either direction drops the selection and rebinds every row, so buttons and
     * checkboxes are redrawn.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Either applies a cached map at once or shows the loading panel and starts one download per
     * non-empty URL; the downloads report to a shared callback that later starts requestMap.
     */
    private void loadMap(MapViewHolder holder, CollectMapItem collectMapItem) {
        MapBean cacheMap = mapCache.get(String.valueOf(collectMapItem.getMapId()));
        // Recording the bound id first lets callbacks still running for an earlier item on this
        // recycled holder see that the row is no longer theirs.
        holder.boundMapId = String.valueOf(collectMapItem.getMapId());
        // Cleared because this call starts a fresh load, so a later attach must not start another.
        holder.reloadOnAttach = false;
        // Only an entry with a sweep map counts as a hit; an entry holding areas alone leads to a
        // new download.
        if (cacheMap != null && cacheMap.getSweepMap() != null) {
            //如果已经有存储的地图
            LogUtils.debug("303828", "加载缓存数据，地图不更新");
            applyMap(holder, cacheMap);
        } else {
            showLoadingState(holder);

            // The count given to CalcelCallback is 18 when both URLs are set and 1 otherwise, e.g.
            // a map URL with an empty area URL passes 1.
            int total = 1;
            if (!TextUtils.isEmpty(collectMapItem.getMapUrl())
                    && !TextUtils.isEmpty(collectMapItem.getAreaUrl())) {
                total = 18;
            }

            // The parse task is stored on the holder only while it is still bound to this map id,
            // so detaching a rebound row never disposes another row's task.
            CalcelCallback callback = new CalcelCallback(total, new CalcelCallback.FetchCallback() {
                @Override
                public void onFetched(String localSdcardPath, String areaMap, String roomMap) {
                    io.reactivex.disposables.Disposable requestMapTask = requestMap(holder, String.valueOf(collectMapItem.getMapId()), localSdcardPath, areaMap, roomMap);
                    disposables.add(requestMapTask);
                    if (String.valueOf(collectMapItem.getMapId()).equals(holder.boundMapId)) {
                        holder.mapTask = requestMapTask;
                    }
                }
            });

            if (!TextUtils.isEmpty(collectMapItem.getMapUrl())) {

                DownloadTask2 downloadAreaMapTask = new DownloadTask2.DownloadTaskBuilder()
                        .deviceId(collectMapItem.getDeviceId())
                        .channelId(collectMapItem.getChannelId())
                        .type("map")
                        .url(collectMapItem.getMapUrl())
                        .mapId(collectMapItem.getMapId())
                        .fileName(RobotStatusCache.getInstance().mapFileName)
                        .build();

                // The path is set before addTask because both listener branches read it back
                // through getFilePath.
                String path = DownloadManager.getInstance().createFilePath(context, downloadAreaMapTask);
                downloadAreaMapTask.setFilePath(path);
                downloadAreaMapTask.setDownloadListener(new DownloadTask2.DownloadListener() {
                    @Override
                    public void onSuccess(DownloadTask2 downloadTask) {
                        LogUtils.debug(tag, downloadTask.getType() + "Id=" + collectMapItem.getId() + " download success：" + downloadTask.getUrl());
                        callback.onMapFileReady(downloadTask.getFilePath());
                    }

                    @Override
                    public void onFailure(Throwable throwable, String s) {
                        LogUtils.debug(tag, downloadAreaMapTask.getType() + "Id=" + collectMapItem.getId() + " download onFailure: " + s);
                        // Retries only when the status is 74383 and fewer than 3 retries were
                        // made: counts 0, 1 and 2 set status 74381 and retry, count 3 falls to the
                        // else branch, so at most four attempts run.
                        if (downloadAreaMapTask.getStatus() == 74383 && downloadAreaMapTask.getRetryCount() < 3) {
                            downloadAreaMapTask.setRetryCount(downloadAreaMapTask.getRetryCount() + 1);
                            downloadAreaMapTask.setStatus(74381);
                            DownloadManager.getInstance().retryTask(downloadAreaMapTask);
                        } else {
                            // On a final failure the task is dropped and the callback still gets
                            // the file path through the same call as on success, so the parse
                            // result decides the row state.
                            DownloadManager.getInstance().removeTask(downloadAreaMapTask);
                            callback.onMapFileReady(downloadAreaMapTask.getFilePath());
                        }
                    }

                    @Override
                    public void onProgress(int i) {

                    }
                });
                DownloadManager.getInstance().addTask(downloadAreaMapTask);
            }

            if (!TextUtils.isEmpty(collectMapItem.getAreaUrl())) {

                // Mirrors the map download above, with the area file name and results routed to
                // onAreaFileReady.
                DownloadTask2 downloadRoomMapTask = new DownloadTask2.DownloadTaskBuilder()
                        .deviceId(collectMapItem.getDeviceId())
                        .channelId(collectMapItem.getChannelId())
                        .type("area")
                        .url(collectMapItem.getAreaUrl())
                        .mapId(collectMapItem.getMapId())
                        .fileName(RobotStatusCache.getInstance().areaFileName)
                        .build();

                String path = DownloadManager.getInstance().createFilePath(context, downloadRoomMapTask);
                downloadRoomMapTask.setFilePath(path);
                downloadRoomMapTask.setDownloadListener(new DownloadTask2.DownloadListener() {
                    @Override
                    public void onSuccess(DownloadTask2 downloadTask) {
                        LogUtils.debug(tag, downloadTask.getType() + "Id=" + collectMapItem.getId() + " download success：" + downloadTask.getUrl());
                        callback.onAreaFileReady(downloadTask.getFilePath());
                    }

                    @Override
                    public void onFailure(Throwable throwable, String s) {
                        LogUtils.debug(tag, downloadRoomMapTask.getType() + "Id=" + collectMapItem.getId() + " download onFailure: " + s);
                        if (downloadRoomMapTask.getStatus() == 74383 && downloadRoomMapTask.getRetryCount() < 3) {
                            downloadRoomMapTask.setRetryCount(downloadRoomMapTask.getRetryCount() + 1);
                            downloadRoomMapTask.setStatus(74381);
                            DownloadManager.getInstance().retryTask(downloadRoomMapTask);
                        } else {
                            DownloadManager.getInstance().removeTask(downloadRoomMapTask);
                            callback.onAreaFileReady(downloadRoomMapTask.getFilePath());
                        }
                    }

                    @Override
                    public void onProgress(int i) {

                    }
                });
                DownloadManager.getInstance().addTask(downloadRoomMapTask);
            }
        }
    }

    /**
     * Switches the row to success or failure from the bean and hands the map to the view; both the
     * cache path and the parse path end here.
     */
    private void applyMap(MapViewHolder holder, MapBean bean) {
        if (holder.mapView == null) {
            return;
        }
        // A bean with areas but no sweep map reaches this branch and shows the failure panel.
        if (bean.getSweepMap() == null) {
            showFailState(holder);
        } else {
            showSuccessState(holder);

            SweepMap sweepMap = bean.getSweepMap();
            //如果有子区域，显示子区域
            if (bean.getAreas() != null) {
                // Both area fields are assigned on every success, so areas from a map this holder
                // showed earlier do not carry over.
                holder.sweepAreas = bean.getAreas();
            } else {
                holder.sweepAreas = null;
            }

            if (bean.getAutoAreas() != null) {
                holder.roomAreas = bean.getAutoAreas();
            } else {
                holder.roomAreas = null;
            }
            // Set last because the holder's onSetMapComplete listener reads sweepAreas and
            // roomAreas from the holder.
            holder.mapView.setSweepMap(sweepMap);
        }
    }

    /**
     * Parses the downloaded files with MapApi.parseMap on an I/O thread, then on the main thread
     * caches the bean and updates the row only if it is still bound to mapId.
     */
    private io.reactivex.disposables.Disposable requestMap(MapViewHolder holder, String mapId, String localSdcardPath, String areaMapFile, String roomMapFile) {
        return io.reactivex.Observable.create(new ObservableOnSubscribe<LfResult<MapBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<LfResult<MapBean>> emitter) throws Exception {
                        LfResult<MapBean> mapBeanLfResult = MapApi.parseMap(localSdcardPath, areaMapFile, roomMapFile);
                        emitter.onNext(mapBeanLfResult);
                        emitter.onComplete();
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LfResult<MapBean>>() {
                    @Override
                    public void accept(LfResult<MapBean> result) throws Exception {
                        MapBean data = result.getData();
                        // A result fails only when both the sweep map and the areas are missing; a
                        // bean with areas alone is cached and then shown as failed by applyMap.
                        if (data.getSweepMap() == null && data.getAreas() == null) {
                            // A holder rebound to another map while parsing keeps its own state;
                            // only the row still showing mapId changes.
                            if (mapId.equals(holder.boundMapId)) {
                                showFailState(holder);
                            }
                        } else {
                            mapCache.put(mapId, data);

                            if (mapId.equals(holder.boundMapId)) {
                                applyMap(holder, data);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Parse errors follow the same bound-id check, so a recycled row is not
                        // switched to the failure panel by another map's error.
                        if (mapId.equals(holder.boundMapId)) {
                            showFailState(holder);
                        }
                    }
                });
    }

    @Override
    public MapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_map, parent, false);

        return new MapViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(final MapViewHolder holder, final int position) {
        if (items == null) {
            return;
        }

        // Listeners are recreated on each bind so they capture the current position.
        holder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(MapListAdapter.this, view, position);
                }
            }
        });

        holder.renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(MapListAdapter.this, view, position);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(MapListAdapter.this, view, position);
                }
            }
        });

        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name taps do nothing outside selection mode or when no select listener is set.
                if (selectionMode && itemSelectListener != null) {
                    // Toggle example: with row 2 selected, tapping row 2 gives -1 and tapping row
                    // 4 gives 4.
                    if (selectedPosition == position) {
                        selectedPosition = -1;
                    } else {
                        selectedPosition = position;
                    }
                    // A full rebind is needed so the previously selected row also loses its
                    // checked state.
                    notifyDataSetChanged();
                    itemSelectListener.onSelectionChanged(MapListAdapter.this, selectedPosition);
                }
            }
        });

        CollectMapItem collectMapItem = items.get(position);

        // A null or empty name shows as an empty label.
        holder.nameText.setText(!TextUtils.isEmpty(collectMapItem.getName())?collectMapItem.getName():"");

        if (selectionMode) {
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // minimum width and height first.
            Drawable btnDrawable = context.getResources().getDrawable(R.drawable.checkbox_manage_map_selector);
            btnDrawable.setBounds(0, 0, btnDrawable.getMinimumWidth(), btnDrawable.getMinimumHeight());//设置边界
            holder.nameText.setCompoundDrawables(btnDrawable, null, null, null);

            // The selected state drives the selector drawable, so only the row at selectedPosition
            // looks checked.
            holder.nameText.setSelected(selectedPosition == position);

            holder.useButton.setVisibility(View.GONE);
            holder.renameButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);

        } else {
            holder.nameText.setCompoundDrawables(null, null, null, null);

            holder.useButton.setVisibility(View.VISIBLE);
            holder.renameButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // Started after the labels are set; when the map is cached it is applied right away.
        loadMap(holder, collectMapItem);
    }

    @Override
    public void onViewDetachedFromWindow(MapViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only the detached row's own parse task is stopped; it is started again on reattach.
        if (disposables != null && holder.mapTask != null && !holder.mapTask.isDisposed()) {
            disposables.remove(holder.mapTask);
            holder.mapTask = null;
            holder.reloadOnAttach = true;
        }
    }

    @Override
    public void onViewAttachedToWindow(MapViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.reloadOnAttach) {
            holder.reloadOnAttach = false;
            // After a data change the holder may have no adapter position or one past the list
            // end; then no load runs.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && items != null && pos < items.size()) {
                loadMap(holder, items.get(pos));
            }
        }
    }

    /**
     * Replaces the list reference and rebinds all rows; mapCache keeps its entries, so maps with
     * the same id load from cache.
     */
    public void setItems(List<CollectMapItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class MapViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout loadingView;
        ConstraintLayout successView;
        ConstraintLayout failView;

        ImageView renameButton;
        ImageView deleteButton;
        Button useButton;

        LinearLayout container;
        TextView nameText;
        MapView2 mapView;

        ArrayList<SweepArea> sweepAreas;
        ArrayList<SweepArea> roomAreas;

        /**
         * Map id of the item last passed to loadMap; async callbacks compare against it before
         * touching the row.
         */
        String boundMapId;
        /**
         * The parse subscription for boundMapId, set only when it was started for the current
         * binding.
         */
        io.reactivex.disposables.Disposable mapTask;
        /**
         * True after a detach stopped the parse; onViewAttachedToWindow then calls loadMap again.
         */
        boolean reloadOnAttach;

        public MapViewHolder(View itemView) {
            super(itemView);

            loadingView = (ConstraintLayout) itemView.findViewById(R.id.layout_item_map_loading_view);
            successView = (ConstraintLayout) itemView.findViewById(R.id.layout_item_map_loading_suc);
            failView = (ConstraintLayout) itemView.findViewById(R.id.layout_item_map_loading_fail);

            container = (LinearLayout) itemView.findViewById(R.id.layout_map_view);
            nameText = (TextView) itemView.findViewById(R.id.tv_map_name);
            useButton = (Button) itemView.findViewById(R.id.btn_map_use);
            renameButton = (ImageView) itemView.findViewById(R.id.iv_map_rename);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_map_delete);

            // Each holder gets its own MapView2, whose view replaces anything the container held.
            mapView = new MapView2(itemView.getContext());
            container.removeAllViews();
            container.addView(mapView.getView());

            mapView.setTouchEnabled(true);
            mapView.setMapMode(0);
            mapView.setShowFreeArea(true);

            mapView.setAreaEditable(true);
            // When the view finishes setting a map it pushes this holder's current sweepAreas and
            // roomAreas, which applyMap fills before setSweepMap.
            mapView.setMapViewListener(new MapViewListener() {
                @Override
                public void onSetMapComplete() {
                    LogUtils.debug("303828", "onSetMapComplete");
                    mapView.setAreas(sweepAreas, true);
                    mapView.setAutoAreas(roomAreas, true);
                }
            });
            mapView.setMapColors("#E9E9E9", "#FFFFFF", "#BDD6F8");
        }
    }
}
