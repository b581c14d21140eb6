/*
 * Startup runs initParams, which takes the page and title from ParamStore, then initData, which
 * registers the screen with RestrictionDispatcher. bindView finds the RecyclerView, which
 * afterViewBind then configures, gives an adapter and fills. Once the adapter reports its last
 * item bound, isLoaded turns true and an attached Refreshable is told to refresh. updateProps and
 * hasProp both delegate to the adapter.
 */
package com.lc.device.detail.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import core.lib.common.context.ParamStore;

import com.lc.device.detail.R;
import com.lc.device.detail.adapter.TemplateAdapter;
import com.lc.device.detail.model.Page;
import com.lc.device.detail.model.Prop;
import com.lc.device.detail.restriction.dispatch.RestrictionDispatcher;
import com.lc.device.detail.template.model.BaseModel;
import com.lc.device.detail.view2.PageView;
import com.lc.device.detail.view2.Refreshable;

import java.util.List;

/**
 * Shows one page's main children, read from ParamStore keys "page" and "name", in a two-column
 * staggered list.
 */
public class SubTemplateActivity extends BaseTemplateActivity implements PageView {


    private String pageName;

    private Page page;
    private RecyclerView templateList;

    private StaggeredGridLayoutManager layoutManager;

    private TemplateAdapter adapter;

    private boolean loaded = false;

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);

        templateList.setNestedScrollingEnabled(true);
        // Two vertical columns in a staggered grid, so items of different heights pack without
        // aligned rows.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        templateList.setLayoutManager(layoutManager);

        adapter = new TemplateAdapter(this) {

            @Override
            public void onLastItemBound() {

                loaded = true;

                if (listener != null) {
                    listener.refresh();
                }
            }
        };

        templateList.setAdapter(adapter);

        // With no page in ParamStore the title is still set, but the list stays empty.
        setTitle(this.pageName);

        if (page != null) {
            this.showModels(page.getMain().getChildren());
        }
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        templateList = (RecyclerView) findViewById(R.id.rv_templates);
    }

    @Override
    protected void initData() {
        super.initData();

        RestrictionDispatcher.getInstance().addListener(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_templates;
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_device_detail;
    }

    /**
     * False until the adapter has bound its last item.
     */
    @Override
    public boolean isLoaded() {

        return loaded;
    }

    /**
     * Relies on afterViewBind having created the adapter; called earlier it throws
     * NullPointerException.
     */
    @Override
    public boolean hasProp(String propName) {

        return adapter.hasTemplate(propName);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);

        page = (Page) ParamStore.getObject("page");
        pageName = ParamStore.getString("name");
    }

    /**
     * Only unregisters from the dispatcher, pairing with initData; unlike TemplateActivity it
     * resets none of the shared caches.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        RestrictionDispatcher.getInstance().removeListener(this);
    }

    public void showModels(List<? extends BaseModel> data) {

        adapter.replaceItems(data);
    }

    @Override
    public void updateProps(String bizId, List<Prop> data) {

        this.adapter.updateProps(bizId, data);
    }

    private Refreshable listener;
}
