/*
 * Saves smart scenes and automations for the condition editor. It turns the editor's names,
 * pictures, action lists and condition lists into repository requests, then reports each outcome
 * to the view and to SceneEventReporter. Each of the four save operations owns its own handler
 * field, so a new call cancels only an earlier request of the same kind. Every handler ignores
 * replies once the view is inactive and shows or hides the progress dialog around its request. A
 * saved automation whose first condition is a geofence type makes the geofence scene manager
 * reload.
 */
package com.mm.android.inteligentscene.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.api.SceneDeviceInfo;
import com.mm.android.inteligentscene.cache.SceneRepository;
import com.mm.android.inteligentscene.p_geofence.GeofenceSceneManager;
import com.mm.android.inteligentscene.report.SceneEventReporter;
import com.mm.android.inteligentscene.view.SceneConditionView;
import com.mm.android.inteligentscene.view.SceneSaveView;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.AddAutomationRequestInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.AddSmartSceneInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.UpdateAutomationRequestInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.UpdateSmartSceneInfo;

import java.util.List;

/**
 * Description: 场景
 */
public class ScenePresenter<T extends SceneConditionView, F extends SceneRepository> extends BasePresenterImpl<T>
        implements SceneSaveView {

    /**
     * Cancelled and cleared by cancelTasks together with the four operation handlers.
     */
    protected BaseHandler pendingTask;
    protected BaseHandler createSceneTask;
    protected BaseHandler updateSceneTask;
    protected BaseHandler addAutomationTask;
    protected BaseHandler updateAutomationTask;
    protected F model;

    public ScenePresenter(T baseView) {
        super(baseView);

        initModel();
    }

    /**
     * Run from the constructor before any save; a subclass can override it to supply its own
     * repository of type F.
     */
    protected void initModel() {
        this.model = (F) new SceneRepository();
    }

    @Override
    public void addScene(String name, String picture, List<ActionInfo> actionInfos) {

        // A second addScene call cancels the earlier create request, so only the newest reply
        // reaches the view.
        if (createSceneTask != null) {
            createSceneTask.cancel();
            createSceneTask = null;
        }

        createSceneTask = new LifecycleHandler<T>(viewRef) {

            @Override
            protected void handleBusiness(Message msg) {
                if (!((SceneConditionView) ScenePresenter.this.viewRef.get()).isViewActive()) {
                    return;
                }
                // On success, obj holds the new scene id as a long, which is reported, toasted and
                // passed to onSceneAdded; any other what is reported as a failure with id 0, since
                // no scene was created.
                if (msg.what == 1) {//成功
                    long sceneId = (long) msg.obj;
                    SceneEventReporter.report("createSence","add","manual","createSence","smartSence",sceneId,"success");
                    ((SceneConditionView) ScenePresenter.this.viewRef.get()).showToastInfo(R.string.device_manager_save_success);
                    ((SceneConditionView) ScenePresenter.this.viewRef.get()).onSceneAdded(sceneId);
                } else {
                    SceneEventReporter.report("createSence","add","manual","createSence","smartSence",0L,"fail");
                    ((SceneConditionView) ScenePresenter.this.viewRef.get()).showToastInfo(R.string.device_manager_save_failed);
                }
            }

            @Override
            protected void onRequestEnd() {
                ((SceneConditionView) ScenePresenter.this.viewRef.get()).dismissProgressDialog();
            }

            @Override
            public void onRequestStart() {
                ((SceneConditionView) ScenePresenter.this.viewRef.get()).showProgressDialog();
            }
        };
        // Name, picture and actions go into the request as given; nothing is validated here.
        AddSmartSceneInfo addSmartScene = new AddSmartSceneInfo();
        addSmartScene.setName(name);
        addSmartScene.setPicture(picture);
        addSmartScene.setActionList(actionInfos);
        model.addSmartScene(addSmartScene, createSceneTask);
    }

    @Override
    public void updateScene(long sceneId, String homeType, String name, String picture, List<ActionInfo> actionInfos) {

        if (updateSceneTask != null) {
            updateSceneTask.cancel();
            updateSceneTask = null;
        }

        updateSceneTask = new LifecycleHandler<T>(viewRef) {

            @Override
            protected void handleBusiness(Message msg) {
                if (!((SceneConditionView) ScenePresenter.this.viewRef.get()).isViewActive()) {
                    return;
                }
                // On success, obj is a boolean that the view receives through onSceneUpdated.
                if (msg.what == 1) {//成功
                    boolean isTakeEffect = (boolean) msg.obj;
                    ((SceneConditionView) ScenePresenter.this.viewRef.get()).onSceneUpdated(isTakeEffect);
                    // The reported id is the sceneId argument, so an update keyed by home type
                    // reports 0 on both success and failure.
                    SceneEventReporter.report("createSence","update","manual","createSence","smartSence",sceneId,"success");
                    ((SceneConditionView) ScenePresenter.this.viewRef.get()).showToastInfo(R.string.ble_lock_key_add_update_success);
                } else {
                    SceneEventReporter.report("createSence","update","manual","createSence","smartSence",sceneId,"fail");
                    ((SceneConditionView) ScenePresenter.this.viewRef.get()).showToastInfo(R.string.ble_lock_key_add_update_fail);
                }
            }

            @Override
            protected void onRequestEnd() {
                ((SceneConditionView) ScenePresenter.this.viewRef.get()).dismissProgressDialog();
            }

            @Override
            public void onRequestStart() {
                ((SceneConditionView) ScenePresenter.this.viewRef.get()).showProgressDialog();
            }
        };

        UpdateSmartSceneInfo updateSmartScene = new UpdateSmartSceneInfo();
        updateSmartScene.setName(name);
        // sceneId 0 selects the home-type form, where the request carries homeType and no id; any
        // other value, say 42, sets id 42 and does not set homeType.
        if (sceneId == 0) {
            updateSmartScene.setHomeType(homeType);
        } else {
            updateSmartScene.setId(sceneId);
        }
        updateSmartScene.setPicture(picture);
        updateSmartScene.setActionList(actionInfos);
        model.updateSmartScene(updateSmartScene, updateSceneTask);

    }

    @Override
    public void handleIntent(Intent intent) {
        // The base handling runs first; the extras are read only when both the intent and its
        // extras are present, and each value may be null when passed to showConditionDetail.
        super.handleIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            String actionName = intent.getStringExtra("SCENE_EDIT_MODE");
            SceneInfo sceneInfo = (SceneInfo) intent.getExtras().get("SCENE_INFO");
            ConditionInfo conditionInfo = (ConditionInfo) intent.getSerializableExtra("CONDITION_INFO");
            SceneDeviceInfo sceneDeviceInfo = (SceneDeviceInfo) intent.getSerializableExtra("DEVICE_INFO");
            String shareApId = intent.getStringExtra("ap_id");
            viewRef.get().showConditionDetail(actionName,conditionInfo,sceneDeviceInfo,sceneInfo,shareApId);
        }
    }

    /**
     * The parameters are final because the anonymous handler reads conditionInfos when the reply
     * arrives.
     */
    @Override
    public void addAutomation(final String name, final String picture, final List<ActionInfo> actionInfos,
                                   final List<ConditionInfo> conditionInfos) {
        // A new addAutomation call cancels any earlier add request; other operations keep running.
        if (addAutomationTask != null) {
            addAutomationTask.cancel();
            addAutomationTask = null;
        }

        addAutomationTask = new LifecycleHandler<T>(viewRef) {

            @Override
            protected void handleBusiness(Message msg) {
                if (!((SceneConditionView) ScenePresenter.this.viewRef.get()).isViewActive()) {
                    return;
                }
                // On success, the new id goes to onAutomationAdded and is then reported.
                if (msg.what == 1) {//成功
                    long sceneId = (long) msg.obj;
                    ((SceneConditionView) ScenePresenter.this.viewRef.get()).showToastInfo(R.string.device_manager_save_success);
                    ((SceneConditionView) ScenePresenter.this.viewRef.get()).onAutomationAdded(sceneId);
                    SceneEventReporter.report("createSence","add","auto","createSence","smartSence",sceneId,"success");
                    // Only the first condition decides: when its entity type is GEOINTO or
                    // GEOOUTOF, the geofence scenes are reloaded. A list such as [TIME, GEOINTO]
                    // causes no reload, and a null or empty list skips the check.
                    if (conditionInfos != null && conditionInfos.size() >= 1 && (conditionInfos.get(0).getEntityType().equals("GEOINTO") ||
                            conditionInfos.get(0).getEntityType().equals("GEOOUTOF"))) {
                        GeofenceSceneManager.Companion.getInstance().loadGeofenceScenes();
                    }
                } else {
                    // Failure is reported with id 0, as no automation was created.
                    SceneEventReporter.report("createSence","add","auto","createSence","smartSence",0L,"fail");
                    ((SceneConditionView) ScenePresenter.this.viewRef.get()).showToastInfo(R.string.device_manager_save_failed);
                }
            }

            @Override
            protected void onRequestEnd() {
                ((SceneConditionView) ScenePresenter.this.viewRef.get()).dismissProgressDialog();
            }

            @Override
            public void onRequestStart() {
                ((SceneConditionView) ScenePresenter.this.viewRef.get()).showProgressDialog();
            }
        };
        AddAutomationRequestInfo addAutomationRequestInfo= new AddAutomationRequestInfo();
        addAutomationRequestInfo.setName(name);
        addAutomationRequestInfo.setPicture(picture);
        addAutomationRequestInfo.setActionList(actionInfos);
        addAutomationRequestInfo.setConditionList(conditionInfos);
        model.addAutomation(addAutomationRequestInfo, addAutomationTask);
    }


    /**
     * sceneId and conditionInfos are final because the anonymous handler reads them when the reply
     * arrives.
     */
    @Override
    public void updateAutomation(final long sceneId, String roomId, String name, final List<ActionInfo> actionInfos, final List<ConditionInfo> conditionInfos) {
        // Cancels only an earlier update request of this kind.
        if (updateAutomationTask != null) {
            updateAutomationTask.cancel();
            updateAutomationTask = null;
        }

        updateAutomationTask = new LifecycleHandler<T>(viewRef) {

            @Override
            protected void handleBusiness(Message msg) {
                if (!((SceneConditionView) ScenePresenter.this.viewRef.get()).isViewActive()) {
                    return;
                }
                if (msg.what == 1) {//成功
                    boolean isTakeEffect = (boolean) msg.obj;
                    ((SceneConditionView) ScenePresenter.this.viewRef.get()).onAutomationUpdated(isTakeEffect);
                    ((SceneConditionView) ScenePresenter.this.viewRef.get()).showToastInfo(R.string.ble_lock_key_add_update_success);
                    SceneEventReporter.report("createSence","update","auto","createSence","smartSence",sceneId,"success");
                    // Same first-condition check as addAutomation, so an edited automation whose
                    // first condition is GEOINTO or GEOOUTOF also reloads the geofence scenes.
                    if (conditionInfos != null && conditionInfos.size() >= 1 && (conditionInfos.get(0).getEntityType().equals("GEOINTO") ||
                            conditionInfos.get(0).getEntityType().equals("GEOOUTOF"))) {
                        GeofenceSceneManager.Companion.getInstance().loadGeofenceScenes();
                    }
                } else {
                    SceneEventReporter.report("createSence","update","auto","createSence","smartSence",sceneId,"fail");
                    ((SceneConditionView) ScenePresenter.this.viewRef.get()).showToastInfo(R.string.ble_lock_key_add_update_fail);
                }
            }

            @Override
            protected void onRequestEnd() {
                ((SceneConditionView) ScenePresenter.this.viewRef.get()).dismissProgressDialog();
            }

            @Override
            public void onRequestStart() {
                ((SceneConditionView) ScenePresenter.this.viewRef.get()).showProgressDialog();
            }
        };
        UpdateAutomationRequestInfo updateAutomationRequestInfo = new UpdateAutomationRequestInfo();
        updateAutomationRequestInfo.setActionList(actionInfos);
        updateAutomationRequestInfo.setConditionList(conditionInfos);
        // saveSceneRule receives the id, room, name and both lists directly as arguments.
        model.saveSceneRule(sceneId,roomId, name, conditionInfos, actionInfos, updateAutomationTask);

    }

    @Override
    public void cancelTasks() {
        // Each of the five handlers is cancelled and nulled on its own, so calling this again with
        // nothing pending does nothing.
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }

        if (createSceneTask != null) {
            createSceneTask.cancel();
            createSceneTask = null;
        }

        if (updateSceneTask != null) {
            updateSceneTask.cancel();
            updateSceneTask = null;
        }

        if (addAutomationTask != null) {
            addAutomationTask.cancel();
            addAutomationTask = null;
        }

        if (updateAutomationTask != null) {
            updateAutomationTask.cancel();
            updateAutomationTask = null;
        }
    }
}
