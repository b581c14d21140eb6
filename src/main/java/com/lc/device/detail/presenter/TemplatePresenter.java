/*
 * Loads the device-detail template data and hands it to TemplateActivity. The online flag comes
 * from the launch bundle in onInitialize, which must run before loadTemplates. The task indexes
 * the thing-model properties, fetches templates for that flag, loads the language pack and applies
 * the data's restrictions before the view receives the result.
 */
package com.lc.device.detail.presenter;

import android.os.Bundle;

import com.lc.base.BasePresenter;
import com.lc.base.task.DefaultTask;
import com.lc.btl.http.LfResult;
import com.lc.device.detail.cache.ThingModelCache;
import com.lc.device.detail.model.manager.TemplatesModel;
import com.lc.device.detail.restriction.RestrictionManager;
import com.lc.device.detail.template.model.TemplateData;
import com.lc.device.detail.view.TemplateActivity;
import com.lc.device.detail.lang.LanguagePack;
import com.lc.stl.http.HttpResult;

public class TemplatePresenter extends BasePresenter<TemplateActivity> {

    private boolean online;
    private TemplatesModel model;
    private ThingModelCache dataManager;

    public TemplatePresenter(TemplateActivity view) {
        super(view);
        online = false;
        model = new TemplatesModel();
        dataManager = ThingModelCache.getInstance();
    }

    @Override
    public void onInitialize(Bundle savedInstanceState, Bundle bundle) {
        super.onInitialize(savedInstanceState, bundle);
        // Reads the "online" key of the bundle; an absent key gives false.
        online = bundle.getBoolean("online");
    }

    public void loadTemplates() {
        execute(new DefaultTask<TemplateData>() {
            @Override
            public void onSuccessResult(HttpResult<TemplateData> result) {
                getBoundView().showTemplate(result.getData());
            }

            @Override
            public HttpResult<TemplateData> call() throws Exception {
                // Indexing runs before the template fetch, and restrictions are applied before
                // success is returned, so the view only sees the data after both steps.
                dataManager.indexProperties(model.getThingModel());
                TemplateData data = model.getTemplates(online);
                LanguagePack.load();
                RestrictionManager.getInstance().applyRestrictions(data.getRestriction());
                return LfResult.success(data);
            }
        });
    }
}
