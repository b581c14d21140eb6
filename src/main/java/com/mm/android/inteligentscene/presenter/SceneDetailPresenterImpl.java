/*
 * Reads the scene from the intent and uploads it as an automation, both through the same view
 * reference. The upload goes through SceneRepository, whose reply arrives on a LifecycleHandler
 * built on viewRef.
 */
package com.mm.android.inteligentscene.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.cache.SceneRepository;
import com.mm.android.inteligentscene.view.AddAutomationView;
import com.mm.android.inteligentscene.view.SceneCreateView;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;
import com.mm.android.mobilecommon.entity.inteligentscene.AddAutomationRequestInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

/**
 * Recommended scene: shows the scene the page was opened with (extra RECOMMEND_SENCE_INFO) and
 * adds it to the cloud as an automation.
 */
public class SceneDetailPresenterImpl<T extends SceneCreateView> extends BasePresenterImpl<T> implements AddAutomationView {
    /**
     * Each presenter instance builds its own repository.
     */
    private final SceneRepository model = new SceneRepository();

    public SceneDetailPresenterImpl(T view) {
        super(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent == null || viewRef.get() == null) {
            return;
        }
        // A missing extra passes null to showCreatedScene.
        viewRef.get().showCreatedScene((SceneInfo) intent.getSerializableExtra("RECOMMEND_SENCE_INFO"));
    }

    @Override
    public void submitAutomation(AddAutomationRequestInfo info) {
        model.addAutomation(info, new LifecycleHandler<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // what 1 is success: the view toasts and closes the create flow. Any other value
                // only toasts failure, so the page stays open for another try.
                if (msg.what == 1) {
                    viewRef.get().showToastInfo(R.string.device_manager_save_success);
                    viewRef.get().finishCreate();
                } else {
                    viewRef.get().showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }
}
