/*
 * Each operation calls the cloud through SceneRepository or the smart-scene provider and gets its
 * reply on a LifecycleHandler built on viewRef. On success the shared SceneCache group list
 * changes first, and then the view redraws from it. loadSceneGroups replaces the list,
 * refreshSceneGroup passes new groups to it, and deleteGroupControl removes one entry.
 * runGroupControl leaves the cache alone and only marks the row or reloads the list.
 */
package com.mm.android.inteligentscene.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.cache.SceneCache;
import com.mm.android.inteligentscene.cache.SceneRepository;
import com.mm.android.inteligentscene.view.AutomationView;
import com.mm.android.inteligentscene.view.SceneGroupView;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;
import com.mm.android.mobilecommon.entity.inteligentscene.SmartSceneGroupInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.HashMap;

/**
 * Group control tab: loads the group controls into SceneCache, refreshes one group, runs a
 * group's control and deletes a group. Replies reach the view only while it is active.
 */
public class SceneGroupPresenterImpl<T extends SceneGroupView> extends BasePresenterImpl<T> implements AutomationView {

    private final SceneRepository model = new SceneRepository();

    public SceneGroupPresenterImpl(T view) {
        super(view);
    }

    /** Loads all groups (groupId null) into the cache, their switches usable, and shows them. */
    @Override
    public void loadSceneGroups(Long groupId, boolean showLoading) {
        // groupId is passed straight to the repository.
        model.getSceneGroup(groupId, new LifecycleHandler<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // Only a success replaces the cached list. On failure the view still redraws from
                // whatever the cache already held.
                if (msg.what == 1) {
                    SmartSceneGroupInfo info = (SmartSceneGroupInfo) msg.obj;
                    if (info != null && info.getSmartSeceneGroups() != null) {
                        SceneCache.getInstance().setGroupControlList(info.getSmartSeceneGroups());
                        // After a full load, every group switch is made usable again.
                        SceneCache.getInstance().enableAllGroupControls();
                    }
                    getView().showSceneGroup(info);
                }
                // Runs on success and failure alike, always with false.
                getView().showCachedGroups(false);
            }
        });
    }

    /** Refreshes one group after a report about it; may be called off the main thread. */
    @Override
    public void refreshSceneGroup(final Long groupId, boolean showLoading) {
        // Posting to the main looper means a caller on a background thread still has the request
        // and its handler set up on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                model.getSceneGroup(groupId, new LifecycleHandler<T>(viewRef) {
                    @Override
                    protected void handleBusiness(Message msg) {
                        // Unlike the full load, a failed refresh shows no toast and changes
                        // nothing.
                        if (msg.what == 1 && msg.obj != null) {
                            SmartSceneGroupInfo info = (SmartSceneGroupInfo) msg.obj;
                            if (info.getSmartSeceneGroups() != null) {
                                // Only this reply's groups go to updateGroupControls, whereas the
                                // full load uses setGroupControlList.
                                SceneCache.getInstance().updateGroupControls(info.getSmartSeceneGroups());
                            }
                            getView().updateSceneGroup(info);
                        }
                    }
                });
            }
        });
    }

    /** Runs the group's control; on success the group's row is marked done. */
    @Override
    public void runGroupControl(final long groupId, String productId, String sceneId, long icon, String[] keys, HashMap values, boolean showLoading) {
        // groupId is not sent to the repository. It is kept only to tell the view which row
        // finished.
        model.saveSceneAction(sceneId, productId, icon, keys, values, new LifecycleHandler<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // Failure covers both a what other than 1 and a result that is not TRUE. Either
                // way the view toasts and then refreshes its group list.
                if (msg.what == 1 && Boolean.TRUE.equals(msg.obj)) {
                    getView().markGroupExecuted(groupId);
                } else {
                    getView().showToastInfo(R.string.mobile_common_bec_common_network_exception);
                    getView().refreshGroupList();
                }
            }
        });
    }

    /** Deletes a group and shows the list without it. */
    @Override
    public void deleteGroupControl(final long groupId) {
        // The anonymous task's handleBusiness makes the provider call and posts the result. The
        // LifecycleHandler above then receives it.
        new BaseCallbackTask(new LifecycleHandler<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1 && Boolean.TRUE.equals(msg.obj)) {
                    SceneCache.getInstance().removeGroupControl(groupId);
                    getView().showCachedGroups(false);
                } else {
                    getView().showToastInfo(R.string.mobile_common_bec_common_network_exception);
                }
            }
        }) {
            @Override
            public void handleBusiness() throws BusinessException {
                // 15000 is passed to the provider as the request timeout.
                boolean result = ProviderLocator.getSmartSceneProvider().deleteGroupControl(groupId, 15000);
                // If the task holds no handler any more, the result is dropped and no message is
                // sent.
                Handler handler = getHandler();
                if (handler != null) {
                    // what is always 1 here, so the handler tells success from failure by the
                    // boolean in obj.
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }
}
