package com.mm.android.robot.contract;

import android.os.Bundle;
import android.view.View;

import com.lc.stl.mvp.MvpConnectorProvider;
import com.mm.android.robot.model.CollectMapItem;

import java.util.List;

/**
 * Task screen over collected maps. setTaskProgress reports progress together with its total, and
 * restoreTaskState receives the Bundle saved by the lifecycle.
 */
public interface CleanTaskView extends MvpConnectorProvider {
    void setTaskName(String name, boolean enabled);

    void setTaskProgress(int progress, int total);

    void setTaskStatus(int status);

    void setTaskTime(int time);

    void restoreTaskState(Bundle savedInstanceState);

    void showTaskInfo(int number, int size, String model);

    void showTaskModel(CollectMapItem collectMapItem);

    void onTaskStart();

    void onTaskCancel();

    void onTaskComplete();

    void showMessage(String msg);

    void resetTaskView();

    void hideTaskView();

    void showTaskList(List<CollectMapItem> collectMapItem);

    void clearTask();

    void addMapView(View view);

    /*
     * The names the map manager's presenter calls, each the view method above that does it.
     */
    default void showMapList(List<CollectMapItem> items) {
        showTaskList(items);
    }

    default void showCurrentMap(String name, boolean collected) {
        setTaskName(name, collected);
    }

    default void showUseMapConfirm(CollectMapItem item) {
        showTaskModel(item);
    }

    default void showRenameDialog(int position, int mapId, String name) {
        showTaskInfo(position, mapId, name);
    }

    default void showDeleteDialog(int position, int mapId) {
        setTaskProgress(position, mapId);
    }

    default void showReplaceMap(Bundle extras) {
        restoreTaskState(extras);
    }

    default void showMapError() {
        clearTask();
    }

    default void showMapEmpty() {
        onTaskComplete();
    }

    default void hideMapLoading() {
        hideTaskView();
    }

    default void showDeviceOnline() {
        resetTaskView();
    }

    default void showDeviceOffline() {
        onTaskCancel();
    }
}
