/*
 * Main template screen. initData creates the TemplatePresenter and registers with
 * RestrictionDispatcher, and afterViewBind sets up a two-column staggered list, asks the presenter
 * to load templates and attaches the adapter. showTemplate fills the list from the first page's
 * main children. A toolbar entry opens a test dialog that posts online and offline device-state
 * events on EventBus2. onDestroy resets the shared caches and dispatchers that the template views
 * use.
 */
package com.lc.device.detail.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lc.base.util.ListDialogUtils;
import com.lc.base.util.LogUtils;
import com.lc.base.view.dialog.ListBottomDialog;
import com.lc.btl.common.dialog.DialogContext;
import com.lc.device.detail.R;
import com.lc.device.detail.adapter.TemplateAdapter;
import com.lc.device.detail.cache.ThingModelCache;
import com.lc.device.detail.event.BaseEvent;
import com.lc.device.detail.event.ChangeElement;
import com.lc.device.detail.event.EventBus2;
import com.lc.device.detail.event.StateEvent;
import com.lc.device.detail.model.Prop;
import com.lc.device.detail.presenter.TemplatePresenter;
import com.lc.device.detail.restriction.RestrictionManager;
import com.lc.device.detail.restriction.dispatch.RestrictionDispatcher;
import com.lc.device.detail.template.model.TemplateData;
import com.lc.device.detail.view2.PageView;
import com.lc.device.detail.view2.Refreshable;

import java.util.Arrays;
import java.util.List;

public class TemplateActivity extends BaseTemplateActivity implements PageView {

    private TemplatePresenter presenter;

    private RecyclerView templateList;

    private StaggeredGridLayoutManager layoutManager;

    private TemplateAdapter adapter;

    private boolean loaded = false;

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);

        templateList.setNestedScrollingEnabled(true);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        templateList.setLayoutManager(layoutManager);

        presenter.loadTemplates();

        adapter = new TemplateAdapter(this) {
            // Marks the list loaded once its last item is bound and notifies an attached
            // Refreshable.
            @Override
            public void onLastItemBound() {

                loaded = true;

                if (listener != null) {
                    listener.refresh();
                }
            }
        };

        templateList.setAdapter(adapter);
    }

    @Override
    public void beforeViewBind(View rootView) {
        super.beforeViewBind(rootView);

        // Adds a toolbar text entry that opens a bottom list dialog of test actions; only the
        // first two entries post events, and the next two only log.
        addToolBarText("功能项测试", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListDialogUtils.buildListDialog(TemplateActivity.this,
                        "功能项测试", Arrays.asList("在线", "离线", "分享者", "拥有者", "数据变化"),
                        17, new ListBottomDialog.ItemClickListener() {

                            @Override
                            public void onItemSelected(DialogContext dialog,
                                                       AdapterView<?> parent, int position) {

                                // position is the tapped row index in the option list passed
                                // above, so case 0 is the first option.
                                switch (position) {

                                    case 0:

                                        // Posts a StateEvent named state-online through EventBus2,
                                        // carrying the element device-state with value online.
                                        BaseEvent<ChangeElement> event = new StateEvent();
                                        event.setName("state-online");
                                        event.setData(new ChangeElement("device-state", "online"));
                                        EventBus2.getInstance().post(event);
                                        break;
                                    case 1:

                                        // Reuses the event variable declared under case 0, since
                                        // all cases of a switch share one scope; the state-offline
                                        // event mirrors the online one.
                                        event = new StateEvent();
                                        event.setName("state-offline");
                                        event.setData(new ChangeElement("device-state", "offline"));
                                        EventBus2.getInstance().post(event);
                                        break;
                                    case 2:

                                        LogUtils.logString("暂未实现");
                                        break;
                                    case 3:

                                        LogUtils.logString("暂未实现");
                                        break;
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        templateList = (RecyclerView) findViewById(R.id.rv_templates);
    }

    @Override
    protected void initData() {
        super.initData();

        // Must exist before afterViewBind calls loadTemplates on it.
        presenter = new TemplatePresenter(this);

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
    protected void onDestroy() {
        super.onDestroy();

        // ThingModelCache, RestrictionManager, RestrictionDispatcher and EventBus2 are static or
        // singleton state that outlives the activity, so this screen clears them when it goes
        // away. The screen is unregistered before the dispatcher is reset.
        ThingModelCache.reset();
        RestrictionManager.getInstance().reset();
        RestrictionDispatcher.getInstance().removeListener(this);
        RestrictionDispatcher.getInstance().reset();
        EventBus2.getInstance().clearListeners();
    }

    public void showTemplate(TemplateData data) {

        // Shows only the first page's main children; pages must be non-empty or get(0) throws
        // IndexOutOfBoundsException.
        adapter.replaceItems(data.getPages().get(0).getMain().getChildren());
    }

    @Override
    public void updateProps(String bizId, List<Prop> data) {

        this.adapter.updateProps(bizId, data);
    }


    private Refreshable listener;
}
