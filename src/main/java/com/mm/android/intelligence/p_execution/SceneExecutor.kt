/*
 * Runs a saved smart scene: it checks that the scene is complete, then either flips an
 * automation's enabled state or triggers a manual scene and shows the progress of each action.
 * execute stores the activity, scene and listener in fields that executeAutoScene and
 * executeManualScene read later, so execute has to run first. A manual run turns each action into
 * an ExecutionItemEntry row, shows an ExecutionDialog and sends the trigger request. The response
 * is matched back onto those rows by device code and property key. The listener gets start first,
 * then success or failure, and the dialog is refreshed after each change of state.
 */
package com.mm.android.intelligence.p_execution

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.mm.android.devicemodule.devicemanager.automation.api.SwitchAutomation
import com.mm.android.inteligentscene.R
import com.mm.android.inteligentscene.api.TriggerSmartScene
import com.mm.android.inteligentscene.report.SceneEventReporter
import com.mm.android.intelligence.model.IntelligentService
import com.mm.android.intelligence.model.SmartSceneConstants
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo
import com.mm.android.mobilecommon.utils.DialogUtils
import com.mm.android.unifiedapimodule.ProviderLocator
import common.http.api.async.base.ResponseCallback

class SceneExecutor {

    companion object {

    }

    /**
     * Only execute assigns this, so reading it before execute throws
     * UninitializedPropertyAccessException, as does reading homeSceneInfo.
     */
    lateinit var mFragmentActivity: FragmentActivity

    lateinit var homeSceneInfo: SceneInfo

    /**
     * These are the dialog rows, one per manual-scene action. executeManualScene appends to this
     * list, and applyResultList and markActionsFailed change the rows in place.
     */
    val entries = arrayListOf<ExecutionItemEntry>()

    /**
     * start fires once a scene passes the checks and again when the dialog button resends the
     * scene; success or failure follows when the server answers.
     */
    interface ExecutionActionListener {

        fun onExecutionSuccess()

        fun onExecutionFailure()

        fun start()

    }

    /**
     * The response callbacks read this field when they run instead of capturing it, so they use
     * whichever listener is set at that moment.
     */
    var executionActionListener: ExecutionActionListener? = null
        private set

    /**
     * The branch is chosen by comparing smartType with "auto", ignoring case, so "AUTO" takes the
     * automation path and any other value, including null, takes the manual path.
     */
    fun execute(fragmentActivity: FragmentActivity, homeSceneInfo: SceneInfo, executionActionListener: ExecutionActionListener) {
        this.mFragmentActivity = fragmentActivity
        this.executionActionListener = executionActionListener
        this.homeSceneInfo = homeSceneInfo
        if ("auto".equals(homeSceneInfo.smartType, ignoreCase = true)) {
            // An automation needs a non-zero id plus at least one condition and one action. If any
            // of these is missing, the user gets a dialog instead, and the listener hears nothing.
            if (0L == homeSceneInfo.id || homeSceneInfo.conditionList.isEmpty() || homeSceneInfo.actionList.isEmpty()) {
                // Incomplete scene: offer to open the scene editor instead of executing
                DialogUtils.showAlertDialog(fragmentActivity, R.string.go_to_setting, { _, _, _ ->
                    val bundle = Bundle()
                    // The editor receives the whole scene, and its smartType as the edit mode; the
                    // editor is started for a result with request code 10009.
                    bundle.putSerializable("SCENE_INFO", homeSceneInfo)
                    bundle.putString("SCENE_EDIT_MODE", homeSceneInfo.smartType)
                    ARouter.getInstance().build("/inteligentscene/activity/InteligentSceneEditActivity")
                            .with(bundle)
                            .navigation(fragmentActivity, 10009)
                }, R.string.common_cancel, null, fragmentActivity.resources.getString(R.string.smart_scene_go_to_setting_tip), fragmentActivity.resources.getString(R.string.common_notice), "")
                return
            }
            // start fires before the asynchronous request, so the caller can show progress while
            // the request is in flight.
            executionActionListener.start()
            executeAutoScene()
        } else {
            // A manual scene is checked only for a non-zero id and a non-empty action list;
            // conditions are not required.
            if (0L == homeSceneInfo.id || homeSceneInfo.actionList.isEmpty()) {
                DialogUtils.showAlertDialog(fragmentActivity, R.string.go_to_setting, { _, _, _ ->
                    val bundle = Bundle()
                    bundle.putSerializable("SCENE_INFO", homeSceneInfo)
                    bundle.putString("SCENE_EDIT_MODE", homeSceneInfo.smartType)
                    ARouter.getInstance().build("/inteligentscene/activity/InteligentSceneEditActivity")
                            .with(bundle)
                            .navigation(fragmentActivity, 10009)
                }, R.string.common_cancel, null, fragmentActivity.resources.getString(R.string.smart_scene_go_to_setting_tip), fragmentActivity.resources.getString(R.string.common_notice), "")
                return
            }
            executionActionListener.start()
            executeManualScene()
        }
    }

    // Toggles the enabled state of an automation scene
    fun executeAutoScene() {
        // The requested state is the opposite of the current flag, so an enabled automation is
        // switched off and a disabled one on; homeSceneInfo.isEnable itself is not changed here.
        val status = !homeSceneInfo.isEnable
        IntelligentService.switchAutomation(homeSceneInfo.id, status,
                object : ResponseCallback<SwitchAutomation.ResponseData>() {
                    override fun onSuccess(res: SwitchAutomation.ResponseData) {
                        val executionResult: ExecutionActionListener? = executionActionListener
                        executionResult?.let {
                            // Only a result of "true", in any letter case, counts as success; any
                            // other value, including null, goes to onExecutionFailure.
                            if ("true".equals(res.result, ignoreCase = true)) {
                                it.onExecutionSuccess()
                                // Only switching an automation on is reported as an execution
                                // event; switching it off still notifies the listener but sends no
                                // report.
                                if (status) {
                                    SceneEventReporter.report("excuteSence", "excuteSence", "smartSence", "senceHome", "auto", homeSceneInfo.id, "success")
                                }
                            } else {
                                it.onExecutionFailure()
                            }
                        }
                    }

                    override fun onFailure(error: Exception) {
                        val executionResult: ExecutionActionListener? = executionActionListener
                        executionResult?.let {
                            it.onExecutionFailure()
                            if (status) {
                                SceneEventReporter.report("excuteSence", "excuteSence", "smartSence", "senceHome", "auto", homeSceneInfo.id, "fail")
                            }
                        }
                    }
                })
    }

    fun executeManualScene() {
        // The lookup is chosen by which identifier the action carries. A productId means an IoT
        // device, otherwise an apId means an entry looked up by entityId together with apId, and
        // otherwise a plain device. On a cache miss, name and image stay unset.
        for (action in homeSceneInfo.actionList) {
            val entry = ExecutionItemEntry()
            entry.entityId = action.entityId
            entry.productId = action.productId
            entry.apId = action.apId
            if (!TextUtils.isEmpty(entry.productId)) {
                ProviderLocator.getDeviceCacheManager().getIot(entry.entityId)?.let {
                    entry.name = it.name
                    entry.entityImageUrl = it.productIcon
                }
            } else {
                if (!TextUtils.isEmpty(entry.apId)) {
                    ProviderLocator.getDeviceCacheManager().getAp(entry.entityId, entry.apId)?.let {
                        entry.name = it.apName
                        entry.entityImageUrl = it.apImageURI
                    }
                } else {
                    ProviderLocator.getDeviceCacheManager().getDevice(entry.entityId)?.let {
                        entry.name = it.name
                        entry.entityImageUrl = it.hdImage
                    }
                }
            }
            if (action.properties != null) {
                // For a USER action, only the first property key is looked at here, to choose the
                // entry icon when that key is the DND key. A value of "on" gives
                // smart_mode_mute_off, and any other value gives smart_mode_disturb.
                if ("USER".equals(action.entityType, ignoreCase = true)) {
                    val iterator = action.properties.keys.iterator()
                    if (iterator.hasNext()) {
                        val key: String = iterator.next()
                        val actionInfo = ExecutionItemEntry.ActionInfo()
                        val helper = SmartSceneConstants.helper
                        // Property values are cast to String, so a value of any other type throws
                        // ClassCastException.
                        val actionName: Int = helper.getActionTextRes(key, action.properties[key] as String)
                        if (0 != actionName) {
                            actionInfo.actionName = mFragmentActivity.getString(actionName)
                        } else {
                            actionInfo.actionName = key
                        }
                        actionInfo.actionId = key
                        actionInfo.actionIconResId = helper.getActionSelectorRes(key, action.properties[key] as String)
                        if (helper.getDndKey().equals(key, ignoreCase = true)) {
                            if ("on".equals(action.properties[key] as String, ignoreCase = true)) {
                                entry.entityIconResId = R.drawable.smart_mode_mute_off
                            } else {
                                entry.entityIconResId = R.drawable.smart_mode_disturb
                            }
                        }
                    }
                }
                // Each property becomes one action row. Its label is the helper's string resource,
                // or the raw key when the helper returns 0. actionId keeps the key so that
                // applyResultList can match it against the command property keys.
                val actionList = arrayListOf<ExecutionItemEntry.ActionInfo>()
                for (key in action.properties.keys) {
                    val actionInfo = ExecutionItemEntry.ActionInfo()
                    val helper = SmartSceneConstants.helper
                    val actionName: Int = helper.getActionTextRes(key, action.properties[key] as String)
                    if (0 != actionName) {
                        actionInfo.actionName = mFragmentActivity.getString(actionName)
                    } else {
                        actionInfo.actionName = key
                    }
                    actionInfo.actionId = key
                    actionInfo.actionIconResId = helper.getActionSelectorRes(key, action.properties[key] as String)
                    actionList.add(actionInfo)
                }
                entry.actionList = actionList
            }
            entry.entityType = action.entityType
            entries.add(entry)
        }
        // The scene name is asserted non-null, so a scene without a name throws here before the
        // dialog is shown.
        sceneExecutionDialog = ExecutionDialog.create(homeSceneInfo.name!!, SmartSceneConstants.helper.findIconRes(homeSceneInfo.picture), entries)
        sceneExecutionDialog?.let {
            it.setOnButtonClickListener(object : ExecutionDialog.OnDialogButtonClickListener {

                override fun onClick() {
                    // Resend: every action is reset to "sending" so the dialog shows pending
                    // state. Then start fires, the dialog refreshes and the scene is triggered
                    // again.
                    for (entry in entries) {
                        for (actionInfo in entry.actionList!!) {
                            actionInfo.actionResult = "sending"
                        }
                    }
                    executionActionListener?.start()
                    sceneExecutionDialog?.refreshExecutionState()
                    triggerScene(homeSceneInfo.id)
                }

            })
            it.show(mFragmentActivity.supportFragmentManager, "")
        }
        // The first trigger goes out right after the dialog is shown, without waiting for the
        // button.
        triggerScene(homeSceneInfo.id)
    }

    /**
     * Used when the trigger request itself fails: every action of every entry is marked "failed",
     * because no per-device results exist.
     */
    private fun markActionsFailed() {
        entries.forEach {
            for (action in it.actionList!!) {
                action.actionResult = "failed"
            }
        }
    }

    // Maps each device's command results back onto the matching entry actions
    private fun applyResultList(resultList: List<TriggerSmartScene.ResponseData.ResultData>) {
        // An entry takes the first result whose deviceCode equals its entityId, ignoring case.
        // Each of its actions then takes the outcome of the first command whose property keys
        // contain the action's actionId. Actions with no matching command keep their earlier
        // state, for example "sending".
        for (entry in entries) {
            for (result in resultList) {
                if (entry.entityId.equals(result.deviceCode, ignoreCase = true)) {
                    for (actionInfo in entry.actionList!!) {
                        for (cmd in result.cmdList!!) {
                            val cmdKey = cmd.properties.keys
                            if (cmdKey.contains(actionInfo.actionId)) {
                                if (cmd.success) {
                                    actionInfo.actionResult = "success"
                                } else {
                                    actionInfo.actionResult = "failed"
                                    // deviceOffline is set again by each failing action, so the
                                    // last failing action of an entry decides it. A successful
                                    // command leaves the flag as it was.
                                    entry.deviceOffline = "DeviceOffline" == cmd.errorCode
                                }
                                break
                            }
                        }
                    }
                    break
                }
            }
        }
    }

    private fun triggerScene(sceneId: Long) {
        IntelligentService.triggerSmartScene(sceneId, object: ResponseCallback<TriggerSmartScene.ResponseData>(){
            override fun onSuccess(res: TriggerSmartScene.ResponseData) {
                applyResultList(res.resultList!!)
                
                // The overall result starts as "success" and becomes "failed" if any entry reports
                // "failed". return@forEach only moves on to the next entry, but once result is
                // "failed" it stays that way.
                var result = "success"
                entries.forEach {
                    if ("failed" == it.getExecutionResult()) {
                        result = "failed"
                        return@forEach
                    }
                }
                executionActionListener?.let {
                    if ("success" == result) {
                        it.onExecutionSuccess()
                    } else {
                        it.onExecutionFailure()
                    }
                }
                // The dialog is refreshed after the listener has been told, so the rows show the
                // states just applied.
                sceneExecutionDialog?.refreshExecutionState()
            }

            override fun onFailure(error: Exception) {
                error.printStackTrace()
                markActionsFailed()
                executionActionListener?.onExecutionFailure()
                sceneExecutionDialog?.refreshExecutionState()
            }
        })
    }

    /**
     * executeManualScene creates this dialog, so it stays null for automation runs and before the
     * first manual run; every use therefore goes through a null-safe call.
     */
    var sceneExecutionDialog: ExecutionDialog? = null
        private set

}
