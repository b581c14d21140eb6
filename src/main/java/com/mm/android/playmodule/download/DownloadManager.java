/*
 * Process-wide singleton that forwards every task and listener call to one lazily built
 * DownloadStoreImpl.
 */
package com.mm.android.playmodule.download;

import java.util.List;

public class DownloadManager {
    private volatile static DownloadManager instance;

    private volatile DownloadStore store = null;

    /**
     * Double-checked locking on the class object, the same lock getInstance uses; the field is
     * volatile so another thread never sees a partly built store.
     */
    private DownloadStore getStore(){
        if (store == null){
            synchronized (DownloadManager.class){
                if (store == null){
                    store = new DownloadStoreImpl();
                }
            }
        }
        return store;
    }

    public static DownloadManager getInstance(){
        if (instance == null){
            synchronized (DownloadManager.class){
                if (instance == null){
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public void clearAll(){
        getStore().clearAll();
    }

    public void delete(DownloadTask task){
        getStore().delete(task);
    }

    public void updateTasks(List<DownloadTask> tasks){
       getStore().onTasksUpdated(tasks);
    }

    public List<DownloadTask> loadAll(){
        return getStore().loadAll();
    }

    /**
     * Looks the task up with a login handle of 0, the same value loadAll gives each task.
     */
    public DownloadTask findById(String id){
        return getStore().findByIdWithHandle(id,0);
    }

    public DownloadTask findByIdWithHandle(String id,long handle){
        return getStore().findByIdWithHandle(id,handle);
    }

    public void addListener(DownloadListener<DownloadTask> listener){
        getStore().addListener(listener);
    }

    public void removeListener(DownloadListener<DownloadTask> listener){
        getStore().removeListener(listener);
    }

    /**
     * save and updateAllTasks write without notifying listeners; only updateTasks calls them back,
     * and only after a successful write.
     */
    public void save(DownloadTask task){
        getStore().save(task);
    }

    public void updateAllTasks(List<DownloadTask> tasks){
        getStore().updateAll(tasks);
    }

}
