/*
 * RecyclerView adapter whose rows are drawn by templates chosen from each item's descriptor view
 * type. The view type picks a factory from TemplateRegistry, and that factory creates the holders
 * and binds the items. After each bind the factory is kept weakly under the item's template id, so
 * updateProps can later push new props to the bound template without rebinding. replaceItems
 * empties that cache, and subclasses learn through onLastItemBound when the final row has been
 * bound.
 */
package com.lc.device.detail.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lc.base.config.DefaultLogChannels;
import com.lc.btl.common.ContextView;
import com.lc.device.detail.cache.TemplateRegistry;
import com.lc.device.detail.model.Prop;
import com.lc.device.detail.template.model.BaseModel;
import com.lc.device.detail.view.template.BaseTemplate;
import com.lc.device.detail.view.template.TemplateFactory;
import com.lc.device.detail.view.template.TemplateProvider;
import com.lc.device.detail.view.template.TemplateViewHolder;
import com.lc.lib.ui.recycler.ItemListAdapter;
import com.lc.lib.ui.recycler.SimpleViewHolder;

import lib.framework.template.container.TemplateDescriptor;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TemplateAdapter extends ItemListAdapter<TemplateProvider, TemplateViewHolder> {

    private ContextView host;
    /**
     * Maps a template id to the template last bound for it; the references are weak, so these
     * entries do not keep templates alive.
     */
    private Map<String, WeakReference<BaseTemplate>> viewCache;

    public TemplateAdapter(ContextView host) {
        super(host.getContext());
        this.host  = host;
        this.viewCache = new HashMap<>();
    }

    private TemplateFactory findTemplate(int viewType) {
        return TemplateRegistry.createView(host, viewType);
    }

    @Override
    public int getItemType(int position) {
        TemplateProvider item = getItem(position);
        if (item != null) {
            TemplateDescriptor template = item.getTemplate();
            if (template !=null) {
                return template.getViewType();
            }
        }
        // Items with no descriptor use the base adapter's type.
        return super.getItemType(position);
    }


    @Override
    public boolean replaceItems(Collection<? extends TemplateProvider> c) {
        // Cleared first so that ids from the old item list no longer reach the templates bound for
        // it.
        viewCache.clear();
        return super.replaceItems(c);
    }

    @Override
    public void onBindItem(TemplateViewHolder holder, int position) {
        DefaultLogChannels.defaultChannel.log("bindCustomerViewHolder position=%d", position);
        TemplateProvider item = getItem(position);
        TemplateFactory factory = findTemplate(getItemViewType(position));
        if (factory != null) {
            if (item != null) {
                factory.bind(holder, item, position);
            }
        }
        // Expects each item to be a BaseModel and the factory to be a BaseTemplate; a later item
        // with the same template id replaces the earlier entry.
        viewCache.put(((BaseModel) getItem(position)).getTemplateId(), new WeakReference<BaseTemplate>((BaseTemplate) factory));
        // Fires when the row at index getTotalCount() - 1 is bound, for example position 9 of 10
        // items, and again each time that row is rebound.
        if (position == getTotalCount() - 1) onLastItemBound();
    }

    @Override
    public TemplateViewHolder onCreateItem(ViewGroup parent, int viewType) {
        return findTemplate(viewType).createViewHolder(parent);
    }

    public boolean hasTemplate(String templateId) {
        // True while an entry exists, even if its template has since been collected; in that case
        // updateProps does nothing.
        return viewCache.get(templateId) != null;
    }

    @Override
    public void onViewAttachedToWindow(SimpleViewHolder holder) {
        if (holder instanceof TemplateViewHolder) {
            ViewGroup.LayoutParams layoutParams = ((TemplateViewHolder) holder).itemView.getLayoutParams();
            // In a staggered grid every template row spans all columns.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
            ((TemplateViewHolder) holder).onAttach();
        }
    }

    @Override
    public void onViewDetachedFromWindow(SimpleViewHolder holder) {
        if (holder instanceof TemplateViewHolder) {
            ((TemplateViewHolder) holder).onDetach();
        }
    }

    @Override
    public void onViewRecycled(SimpleViewHolder holder) {
        if (holder instanceof TemplateViewHolder) {
            ((TemplateViewHolder) holder).onRecycle();
        } else {
            // Only holders that are not template holders fall back to the base recycling.
            super.onViewRecycled(holder);
        }
    }

    public void updateProps(String templateId, List<Prop> props) {
        WeakReference<BaseTemplate> reference = viewCache.get(templateId);
        if (reference == null) return;
        BaseTemplate baseTemplate = reference.get();
        if (baseTemplate == null) return;
        baseTemplate.applyProps(props);
    }

    public abstract void onLastItemBound();
}
