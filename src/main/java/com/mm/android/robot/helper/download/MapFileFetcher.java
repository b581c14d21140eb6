/*
 * Starts one download per listed file and routes each outcome to the holder slot chosen by
 * comparing the file's refId with the refs kept in RobotStatusCache. A file without a URL is
 * reported as "" at once, before downloads for later entries are submitted. The holder decides
 * when enough files have arrived.
 */
package com.mm.android.robot.helper.download;

import android.content.Context;
import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.api.GetMapFile;
import com.mm.android.robot.devicestate.RobotStatusCache;

import java.util.List;

/**
 * Downloads the map files the cloud listed for a robot and reports each to the holder by its ref
 * (map, area or path); a file without a URL, or one that fails, reports "".
 */
public class MapFileFetcher {

    public static void fetch(Context context, String deviceId, String productId,
                             List<GetMapFile.Response.FileUrlResponseData> files, final MapDownloadCallbackHolder holder) {
        // Only the singleton reference is taken here; its map, area and trail refs are read each
        // time report runs.
        final RobotStatusCache keys = RobotStatusCache.getInstance();
        for (final GetMapFile.Response.FileUrlResponseData file : files) {
            if (TextUtils.isEmpty(file.downloadUrl)) {
                report(holder, keys, file.refId, "");
                continue;
            }
            // The refId is stored as both type and refId.
            DownloadTask2 task = new DownloadTask2.DownloadTaskBuilder().deviceId(deviceId).productId(productId)
                    .url(file.downloadUrl).type(file.refId).refId(file.refId).build();
            // The callback is created and attached before submit, so the task carries it when
            // DownloadManager receives it.
            task.setCallback(DownloadManager.getInstance().createCallback(context, task));
            task.setListener(new DownloadTask2.DownloadListener() {
                @Override
                public void onSuccess(DownloadTask2 done) {
                    report(holder, keys, file.refId, done.getFilePath());
                }

                @Override
                public void onFailure(Throwable throwable, String msg) {
                    report(holder, keys, file.refId, "");
                }

                @Override
                public void onProgress(int percentage) {
                }
            });
            // The outcome arrives later through the listener; nothing is reported for this file
            // until then.
            DownloadManager.getInstance().submit(task);
        }
    }

    /**
     * Refs are compared in the order map, area, trail, and the first match wins. A refId matching
     * none of them is dropped, so that holder slot stays unset and a holder needing it does not
     * fire.
     */
    private static void report(MapDownloadCallbackHolder holder, RobotStatusCache keys, String refId, String path) {
        if (TextUtils.equals(refId, keys.mapData)) {
            holder.setMapFile(path);
        } else if (TextUtils.equals(refId, keys.areaInfo)) {
            holder.setAreaFile(path);
        } else if (TextUtils.equals(refId, keys.trailInfo)) {
            holder.setPathFile(path);
        }
    }
}
