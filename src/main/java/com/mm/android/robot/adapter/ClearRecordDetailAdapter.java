/*
 * Renders cleaning-record rows that each show a preview map. Text fields are filled from the item;
 * then the map, area and path files named by the item's URLs are downloaded, parsed off the main
 * thread and drawn into a read-only MapView2 owned by the view holder. Parsed results are cached
 * per map URL in the adapter, so rows sharing a URL can skip downloading. Each holder remembers
 * the item it was last bound to, and async results are applied only while that item is still
 * bound, since holders are reused during downloads. The area text is finally shown in square
 * meters or square feet according to a stored preference.
 */
package com.mm.android.robot.adapter;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zalrerix.base_library.bean.SweepArea;
import com.zalrerix.base_library.bean.SweepMap;
import com.zalrerix.base_library.bean.SweepPath;
import com.lc.btl.http.LfResult;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.robot.R;
import com.mm.android.robot.adapter.item.CleanTaskItem;
import com.mm.android.robot.devicestate.RobotStatusCache;
import com.mm.android.robot.helper.UnitConverter;
import com.mm.android.robot.helper.download.DownloadManager;
import com.mm.android.robot.helper.download.DownloadTask2;
import com.mm.android.robot.helper.download.MapApi;
import com.mm.android.robot.helper.download.MapDownloadCallbackHolder;
import com.mm.android.robot.map.MapView2;
import com.mm.android.robot.map.MapViewListener;
import com.mm.android.robot.util.download.model.MapBean;
import core.global.common.env.AppContextProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClearRecordDetailAdapter extends BaseQuickAdapter<CleanTaskItem, ClearRecordDetailAdapter
		.MBaseViewHolder> {
	public ClearRecordDetailAdapter() {
		super(R.layout.recyler_clean_record_detail_item);
	}

	private Map<String, MapBean> mapCache = new HashMap<>();

	@Override
	protected void convert(MBaseViewHolder holder, CleanTaskItem item) {
		// Showing map_layout here is overridden by loadMaps when no cached map exists, because it
		// switches the row to the loading state.
		holder.setText(R.id.text_map_name, item.getMapName())
				.setText(R.id.text_area, item.getAreaText())
				.setText(R.id.text_time_length, item.getTimeLength())
				.setText(R.id.title_text, item.getClearTitleText())
				.setText(R.id.date_text, item.getClearDate())
				.setImageResource(R.id.image_bottom, item.getBottomImageResource())
				.setVisible(R.id.map_layout, true)
				.setVisible(R.id.text_map_name, false);

		loadMaps(holder, item);

		TextView tv_area = (TextView) holder.getView(R.id.text_area);
		// These tags mark the text as being in square meters and keep it as the base for
		// conversion; updateAreaUnit reads both.
		tv_area.setTag(R.id.robot_module_measure_type, "squareMeter");
		tv_area.setTag(R.id.robot_module_measure_fete_string, tv_area.getText().toString().trim());
		// Read on every bind, so a changed unit preference takes effect the next time a row is
		// bound.
		String areaUnit = com.blankj.utilcode.util.SPUtils.getInstance().getString("robot_module_measure_unit", "squareMeter");
		updateAreaUnit(areaUnit, tv_area, true);
	}

	/**
	 * 解析地图，绘制地图，轨迹。
	 */
	@SuppressLint("CheckResult")
	private void loadMaps(final MBaseViewHolder holder, CleanTaskItem item) {
		// Recording the item first lets late download or parse results for an earlier item be
		// recognised and ignored.
		holder.boundItem = item;
		// Only a cached entry that holds a sweep map skips the download; the key is the map URL.
		MapBean mapBean = mapCache.get(item.getMapUrl());
		if (mapBean != null && mapBean.getSweepMap() != null) {
			LogUtils.log("303828", "加载缓存数据，地图不更新");
			showMapData(holder, mapBean);
			return;
		}

		// The loading state stays until parsing shows either the map or the failure layout.
		showMapLoading(holder);

		// 标记需要等待下载的文件组合
		int downloadFlag = !TextUtils.isEmpty(item.getMapUrl()) && !TextUtils.isEmpty(item.getAreaUrl()) ? 18 : 1;
		// Traced: map and area URLs with a path URL give 17, map and area URLs without a path URL
		// give 18, and any other combination gives 1.
		downloadFlag = !TextUtils.isEmpty(item.getMapUrl()) && !TextUtils.isEmpty(item.getAreaUrl()) && !TextUtils.isEmpty(item.getPathUrl()) ? 17 : downloadFlag;
		// The downloads below report their file paths to this holder; onFetched passes the map,
		// area and trail paths on to parseMapFiles.
		MapDownloadCallbackHolder callbackHolder = new MapDownloadCallbackHolder(downloadFlag, new MapDownloadCallbackHolder.FetchCallback() {
			@Override
			public void onFetched(String mapPath, String areaPath, String trailPath) {
				parseMapFiles(holder, item, mapPath, areaPath, trailPath);
			}
		});

		if (!TextUtils.isEmpty(item.getMapUrl())) {
			// The task carries the map data held in RobotStatusCache as cached data.
			// DownloadManager derives its save path from the task before it is queued.
			final DownloadTask2 mapTask = new DownloadTask2.DownloadTaskBuilder()
					.setDeviceId(item.getDeviceId())
					.setProductId(item.getProductId())
					.setType("map")
					.setUrl(item.getMapUrl())
					.setCachedData(RobotStatusCache.getInstance().mapData)
					.build();
			mapTask.setSavePath(DownloadManager.getInstance().getSavePath(mContext, mapTask));

			mapTask.setListener(new DownloadTask2.DownloadListener() {
				@Override
				public void onSuccess(DownloadTask2 task) {
					LogUtils.log(TAG, task.getFileName() + " download success：" + task.getUrl() + ", filePath: " + task.getFilePath() + ", fileName: " + task.getFileName());
					callbackHolder.setMapFile(task.getFilePath());
				}

				@Override
				public void onProgress(int progress) {
					LogUtils.log(TAG, mapTask.getFileName() + " download progress：" + progress);
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					LogUtils.log(TAG, mapTask.getFileName() + " download onFailure: " + strMsg);
					// Status 74383 with a retry count under three re-queues the task with status
					// 74381. On any other failure the task is removed and its file path is still
					// passed to the holder, as on success.
					if (mapTask.getStatus() == 74383 && mapTask.getRetryCount() < 3) {
						mapTask.setRetryCount(mapTask.getRetryCount() + 1);
						mapTask.setStatus(74381);
						DownloadManager.getInstance().retryTask(mapTask);
					} else {
						DownloadManager.getInstance().removeTask(mapTask);
						callbackHolder.setMapFile(mapTask.getFilePath());
					}
				}
			});
			DownloadManager.getInstance().addTask(mapTask);
		}

		// Same flow as the map download, using the area cache data and setAreaFile.
		if (!TextUtils.isEmpty(item.getAreaUrl())) {
			final DownloadTask2 areaTask = new DownloadTask2.DownloadTaskBuilder()
					.setDeviceId(item.getDeviceId())
					.setProductId(item.getProductId())
					.setType("area")
					.setUrl(item.getAreaUrl())
					.setCachedData(RobotStatusCache.getInstance().areaInfo)
					.build();

			areaTask.setSavePath(DownloadManager.getInstance().getSavePath(mContext, areaTask));

			areaTask.setListener(new DownloadTask2.DownloadListener() {
				@Override
				public void onSuccess(DownloadTask2 task) {
					LogUtils.log(TAG, task.getFileName() + " download success：" + task.getUrl());
					callbackHolder.setAreaFile(task.getFilePath());
				}

				@Override
				public void onProgress(int progress) {
					LogUtils.log(TAG, areaTask.getFileName() + " download progress：" + progress);
				}


				@Override
				public void onFailure(Throwable t, String strMsg) {
					LogUtils.log(TAG, areaTask.getFileName() + " download onFailure: " + strMsg);
					if (areaTask.getStatus() == 74383 && areaTask.getRetryCount() < 3) {
						areaTask.setRetryCount(areaTask.getRetryCount() + 1);
						areaTask.setStatus(74381);
						DownloadManager.getInstance().retryTask(areaTask);
					} else {
						DownloadManager.getInstance().removeTask(areaTask);
						callbackHolder.setAreaFile(areaTask.getFilePath());
					}
				}
			});
			DownloadManager.getInstance().addTask(areaTask);
		}

		// Same flow again for the cleaning path, reported through setPathFile.
		if (!TextUtils.isEmpty(item.getPathUrl())) {
			final DownloadTask2 pathTask = new DownloadTask2.DownloadTaskBuilder()
					.setDeviceId(item.getDeviceId())
					.setProductId(item.getProductId())
					.setType("path")
					.setUrl(item.getPathUrl())
					.setCachedData(RobotStatusCache.getInstance().trailInfo)
					.build();

			pathTask.setSavePath(DownloadManager.getInstance().getSavePath(mContext, pathTask));

			pathTask.setListener(new DownloadTask2.DownloadListener() {
				@Override
				public void onSuccess(DownloadTask2 task) {
					LogUtils.log(TAG, task.getFileName() + " download success：" + task.getUrl());
					callbackHolder.setPathFile(task.getFilePath());
				}

				@Override
				public void onProgress(int progress) {
					LogUtils.log(TAG, pathTask.getFileName() + " download progress：" + progress);
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					LogUtils.log(TAG, pathTask.getFileName() + " download onFailure: " + strMsg);
					if (pathTask.getStatus() == 74383 && pathTask.getRetryCount() < 3) {
						pathTask.setRetryCount(pathTask.getRetryCount() + 1);
						pathTask.setStatus(74381);
						DownloadManager.getInstance().retryTask(pathTask);
					} else {
						DownloadManager.getInstance().removeTask(pathTask);
						callbackHolder.setPathFile(pathTask.getFilePath());
					}
				}
			});
			DownloadManager.getInstance().addTask(pathTask);
		}
	}

	private void showMapData(MBaseViewHolder holder, MapBean mapBean) {
		// Without a map view nothing is drawn and the row keeps its current state.
		if (holder.mapView == null) return;

		if (mapBean.getSweepMap() == null) {
			showMapFailed(holder);
			return;
		}

		// Fields are reset before copying, so areas or path points from a previously bound record
		// do not carry over.
		holder.sweepMap = mapBean.getSweepMap();
		holder.areas = null;
		holder.autoAreas = null;
		holder.pathPoints = null;

		if (mapBean.getAreas() != null) {
			holder.areas = mapBean.getAreas();
		}

		if (mapBean.getAutoAreas() != null) {
			holder.autoAreas = mapBean.getAutoAreas();
		}

		if (mapBean.getHisPath() != null) {
			SweepPath sweepPath = mapBean.getHisPath();
			// Path points are copied into a new list; a path with no parsed points yields an empty
			// list rather than null.
			ArrayList<Point> collides = new ArrayList<>();
			if (sweepPath != null && sweepPath.getParsedPointArrayList() != null)
				collides.addAll(sweepPath.getParsedPointArrayList());
			holder.pathPoints = collides;
		}

		if (holder.sweepMap != null) {
			holder.mapView.setSweepMap(holder.sweepMap);
			holder.mapView.setPathId(holder.sweepMap.getPathId());
		}
		showMapContent(holder);
	}

	private io.reactivex.disposables.Disposable parseMapFiles(MBaseViewHolder holder, CleanTaskItem item, String mapPath, String areaPath, String trailPath) {
		// Parsing runs on the io scheduler, and the result is handled on the main thread.
		return io.reactivex.Observable.create(new ObservableOnSubscribe<LfResult<MapBean>>() {
			@Override
			public void subscribe(ObservableEmitter<LfResult<MapBean>> emitter) throws Exception {
				LogUtils.log(TAG, "开始解析地图文件");
				LfResult<MapBean> lfResult = MapApi.parse(mapPath, areaPath, trailPath);
				// If parse returns no data, this call throws, and the error consumer below shows
				// the failure layout.
				LogUtils.log(TAG, "data: " + lfResult.getData().toString());
				emitter.onNext(lfResult);
			}
		}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<LfResult<MapBean>>() {
			@Override
			public void accept(LfResult<MapBean> lfResult) throws Exception {
				final MapBean mapBean = lfResult.getData();
				Log.d(TAG, "地图信息：" + new Gson().toJson(mapBean.getSweepMap()));
				Log.d(TAG, "区域信息：" + new Gson().toJson(mapBean.getAreas()));
				Log.d(TAG, "分区信息：" + new Gson().toJson(mapBean.getAutoAreas()));

				// A result with no map, no areas and no path counts as failure and is not cached.
				// Any other result is cached under the map URL even if the holder now shows
				// another item, so a later bind can reuse it.
				if (mapBean.getSweepMap() == null && mapBean.getAreas() == null && mapBean.getHisPath() == null) {
					if (holder.boundItem == item) showMapFailed(holder);
				} else {
					mapCache.put(item.getMapUrl(), mapBean);
					if (holder.boundItem == item) showMapData(holder, mapBean);
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				// Parse errors also end in the failure layout, but only for the still-bound item.
				if (holder.boundItem == item) showMapFailed(holder);
			}
		});
	}

	/**
	 * These three show methods switch between the map, failure and loading layouts, keeping
	 * exactly one of them visible.
	 */
	private void showMapFailed(BaseViewHolder holder) {
		holder.setVisible(R.id.map_layout, false)
				.setVisible(R.id.loading_map_failed_layout, true)
				.setVisible(R.id.loading_layout, false)
				.getView(R.id.map_layout);
	}

	private void showMapLoading(BaseViewHolder holder) {
		holder.setVisible(R.id.map_layout, false)
				.setVisible(R.id.loading_map_failed_layout, false)
				.setVisible(R.id.loading_layout, true)
				.getView(R.id.map_layout);
	}

	private void showMapContent(BaseViewHolder holder) {
		holder.setVisible(R.id.map_layout, true)
				.setVisible(R.id.loading_map_failed_layout, false)
				.setVisible(R.id.loading_layout, false)
				.getView(R.id.map_layout);
	}

	/**
	 * Keeps the map view created once per holder, the data that view draws, and the last bound
	 * item that async callbacks compare against.
	 */
	public static class MBaseViewHolder extends BaseViewHolder {

		MapView2 mapView;
		SweepMap sweepMap;
		ArrayList<SweepArea> areas;
		ArrayList<SweepArea> autoAreas;
		ArrayList<Point> pathPoints;
		CleanTaskItem boundItem;

		public MBaseViewHolder(final View view) {
			super(view);

			// A new MapView2 replaces whatever the map container held and is set up as a read-only
			// preview.
			mapView = new MapView2(view.getContext());
			LinearLayout parent = getView(R.id.map_layout);
			parent.removeAllViews();
			parent.addView(mapView.getView());
			mapView.setPreviewMode(true);
			mapView.setMapMode(0);
			mapView.setReadOnly(true);
			// The overlays are applied from the holder's fields once the base map is set, so
			// showMapData assigns those fields before calling setSweepMap.
			mapView.setMapListener(new MapViewListener() {
				@Override
				public void onSetMapComplete() {
					mapView.setAreas(areas, true);
					mapView.setAutoAreas(autoAreas, true);
					mapView.setPathPoints(pathPoints);
				}
			});
			mapView.setMapColors("#CFCFCF", AppContextProvider.getColor(R.color.map_bound), AppContextProvider.getColor(R.color.map_inside));
		}
	}

	/**
	 * The tags hold the current unit and the base text, and the text is rewritten only when the
	 * requested unit differs from the tagged one. Example: after convert, the tag is squareMeter
	 * and the base is the bound text; with squareFeet stored, the text becomes
	 * UnitConverter.toSquareFeet of that base and the tag becomes squareFeet. An empty base or any
	 * other unit changes nothing. With update true, the base is replaced by whatever is now shown.
	 */
	private void updateAreaUnit(String areaUnit, TextView textView, boolean update) {
		String currentUnit = (String) textView.getTag(R.id.robot_module_measure_type);
		String areaText = (String) textView.getTag(R.id.robot_module_measure_fete_string);
		if (!TextUtils.isEmpty(areaText) && TextUtils.equals(areaUnit, "squareMeter")) {
			if (!TextUtils.equals(areaUnit, currentUnit)) {
				textView.setText(areaText);
				textView.setTag(R.id.robot_module_measure_type, "squareMeter");
			}
		} else if (!TextUtils.isEmpty(areaText) && TextUtils.equals(areaUnit, "squareFeet")) {
			if (!TextUtils.equals(areaUnit, currentUnit)) {
				textView.setText(UnitConverter.toSquareFeet(areaText));
				textView.setTag(R.id.robot_module_measure_type, "squareFeet");
			}
		}
		if (update) {
			textView.setTag(R.id.robot_module_measure_fete_string, textView.getText().toString().trim());
		}
	}

	/**
	 * Cleared whenever a row is attached to or detached from the window, which disposes any
	 * subscriptions it holds.
	 */
	private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

	@Override
	public void onViewAttachedToWindow(MBaseViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		if (disposables != null) {
			disposables.clear();
		}
	}

	@Override
	public void onViewDetachedFromWindow(MBaseViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		disposables.clear();
	}
}
