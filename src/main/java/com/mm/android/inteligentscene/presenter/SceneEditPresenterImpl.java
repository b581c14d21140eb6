package com.mm.android.inteligentscene.presenter;

import android.os.Message;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.cache.SceneCache;
import com.mm.android.inteligentscene.cache.SceneRepository;
import com.mm.android.inteligentscene.view.HomeSceneView;
import com.mm.android.inteligentscene.view.MixtureSceneView;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;
import com.mm.android.mobilecommon.entity.inteligentscene.GetMixtureSenceInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.HomeSortInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

import java.util.List;

/**
 * Scene overview: loads the home, manual and automatic scenes into SceneCache, moves scenes
 * between home and the hidden lists, deletes scenes, switches automations and saves the home
 * order. Replies reach the view only while it is active (what 1 success, 2 failure).
 */
public class SceneEditPresenterImpl<T extends MixtureSceneView> extends BasePresenterImpl<T> implements HomeSceneView {

    private final SceneRepository model = new SceneRepository();

    public SceneEditPresenterImpl(T view) {
        super(view);
    }

    /** Loads the scenes from the cloud; with showLoading the view shows its waiting state. */
    @Override
    public void loadScenes(boolean showLoading) {
        if (showLoading && getView() != null) {
            getView().showProgressDialog();
        }
        model.getMixtureScenes(new LifecycleHandler<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                getView().dismissProgressDialog();
                if (msg.what != 1) {
                    getView().showToastInfo(R.string.mobile_common_bec_common_network_exception);
                    getView().showMixtureSceneLists(SceneCache.getInstance().getHomeList(),
                            SceneCache.getInstance().getHiddenAutoList(), SceneCache.getInstance().getHiddenSceneList());
                    return;
                }
                GetMixtureSenceInfo info = (GetMixtureSenceInfo) msg.obj;
                if (info != null) {
                    SceneCache.getInstance().setHomeList(info.getHomeList());
                    SceneCache.getInstance().setHiddenSceneList(info.getSceneList());
                    SceneCache.getInstance().setHiddenAutoList(info.getAutoList());
                }
                SceneCache.getInstance().setReady(true);
                getView().showMixtureScene(info);
            }
        });
    }

    /** Shows the lists as the cache holds them. */
    @Override
    public void showCachedScenes() {
        if (isViewActive()) {
            SceneCache cache = SceneCache.getInstance();
            getView().showMixtureSceneLists(cache.getHomeList(), cache.getHiddenAutoList(), cache.getHiddenSceneList());
        }
    }

    /** Deletes an automation. */
    @Override
    public void deleteAutomation(final SceneInfo sceneInfo) {
        model.deleteAutomation(sceneInfo.getId(), deleteHandler(sceneInfo));
    }

    /** Deletes a manual scene. */
    @Override
    public void deleteScene(final SceneInfo sceneInfo) {
        model.deleteScene(sceneInfo.getId(), deleteHandler(sceneInfo));
    }

    private LifecycleHandler<T> deleteHandler(final SceneInfo sceneInfo) {
        return new LifecycleHandler<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1 && Boolean.TRUE.equals(msg.obj)) {
                    SceneCache.getInstance().removeFromHomeList(sceneInfo);
                    SceneCache.getInstance().removeFromSceneList(sceneInfo);
                    SceneCache.getInstance().removeFromAutoList(sceneInfo);
                    getView().onMixtureSceneDeleted(sceneInfo);
                } else {
                    getView().showToastInfo(R.string.mobile_common_bec_common_network_exception);
                }
            }
        };
    }

    /** Moves a home scene to its hidden list. */
    @Override
    public void moveHomeToHidden(SceneInfo sceneInfo) {
        SceneCache.getInstance().moveHomeToOther(sceneInfo);
        showCachedScenes();
    }

    /** Moves a hidden scene to the home list. */
    @Override
    public void moveHiddenToHome(SceneInfo sceneInfo) {
        SceneCache.getInstance().moveOtherToHome(sceneInfo);
        showCachedScenes();
    }

    /** Switches an automation on or off; the view hears the state it ends in. */
    @Override
    public void setSceneEnabled(final SceneInfo sceneInfo, final boolean enable) {
        model.setSceneEnabled(sceneInfo.getId(), enable, new LifecycleHandler<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                boolean done = msg.what == 1 && Boolean.TRUE.equals(msg.obj);
                if (done) {
                    sceneInfo.setEnable(enable);
                } else {
                    getView().showToastInfo(R.string.mobile_common_bec_common_network_exception);
                }
                getView().onMixtureSceneStateChanged(sceneInfo, done ? enable : !enable);
            }
        });
    }

    /** Saves the home order; the view hears of it through onHomeSortSaved. */
    @Override
    public void saveHomeSort(List<HomeSortInfo> sortList) {
        model.saveHomeSort(sortList, new LifecycleHandler<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1 && Boolean.TRUE.equals(msg.obj)) {
                    getView().onHomeSortSaved(true);
                } else {
                    getView().showToastInfo(R.string.mobile_common_bec_common_network_exception);
                }
            }
        });
    }
}
