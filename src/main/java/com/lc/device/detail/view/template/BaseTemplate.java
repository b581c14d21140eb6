/*
 * Base for template views bound into a RecyclerView. bind stores the holder and model, may load
 * extra data through TemplatesModel, applies generic layout props to the item_content view, and
 * then lets the subclass fill the content. Props set margins, height and width, visibility of the
 * whole item, the enabled state with its arrow, and a click that opens a sub-page or runs an
 * action. applyProps and setVisible depend on the holder and model that bind stores, so they must
 * run after it.
 */
package com.lc.device.detail.view.template;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import core.lib.common.context.ParamStore;

import com.lc.base.config.DefaultLogChannels;
import com.lc.btl.common.ContextView;
import com.lc.device.detail.R;
import com.lc.device.detail.model.Prop;
import com.lc.device.detail.model.manager.TemplatesModel;
import com.lc.device.detail.template.model.BaseModel;
import com.lc.device.detail.view.SubTemplateActivity;
import com.lc.device.detail.view2.Tagged;
import com.lc.device.detail.lang.LanguagePack;
import com.lc.lib.dispatch.util.ActionHelper;
import com.lc.lib.ui.util.ViewUtils;

import java.util.List;
import java.util.Map;

/**
 * 模版的基础实现
 *
 */
public abstract class BaseTemplate<M extends BaseModel<? extends Tagged>, D extends Tagged, VH extends TemplateViewHolder> implements TemplateFactory<M, VH> {

    private ContextView bind;

    private M model;

    private VH viewHolder;

    /**
     * 获取视图所属页面
     */
    protected BaseTemplate(ContextView page) {
        this.bind = page;
    }

    public ContextView getPage() {
        return bind;
    }

    protected VH getViewHolder() {
        return viewHolder;
    }

    @Override
    public void bind(VH holder, M model, int position) {
        this.viewHolder = holder;
        this.model = model;
        // loadAsync calls onPropLoaded itself before it returns, so the subclass sees the loaded
        // data before props are applied and content is bound.
        if (model.isAsync()) {
            loadAsync(model, position);
        }
        //绑定属性数据
        applyProps(model.getProps());
        //处理特有数据
        bindContent(holder, model);
    }

    /**
     * 多语言翻译
     *
     * @param lang
     * @return
     */
    public String translate(String lang) {

        // Returns null for an unknown key; LanguagePack.load must have run first.
        return LanguagePack.getString(lang);
    }

    /**
     * Hands the title and the Page to SubTemplateActivity through ParamStore under the keys name
     * and page, not as intent extras.
     */
    private void openSubPage(final BaseModel model,final Prop<String> prop) {
        Intent intent = new Intent(getPage().getActivity(), SubTemplateActivity.class);
        ParamStore.putString("name", translate(model.getBizId()));
        String page = prop.getValue();
        ParamStore.putObject("page",TemplatesModel.data.getPage(page));
        getPage().startActivity(intent);
    }

    /**
     * 绑定属性到视图上
     *
     * @param holder
     * @param model
     */
    protected abstract void bindContent(VH holder, M model);

    /**
     * 说明: 绑定属性
     */
    public void applyProps(List<Prop> props) {
        // The double cast through raw Map only changes the static generic type; no conversion
        // happens.
        final Map<String, Prop<?>> propMap = (Map<String, Prop<?>>) (Map) model.prop2Map(props);
        // All layout changes target item_content, and the cast requires its layout params to be
        // MarginLayoutParams.
        final View view = getViewHolder().getView(R.id.item_content);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Layout params are set again only when some prop changed them, which avoids a needless
        // layout request.
        boolean modify = false;
        if (propMap.get("y") != null) {
            // The casts require y and x to hold Float values and height an Integer, all in dp; any
            // other boxed type throws ClassCastException.
            lp.topMargin = ViewUtils.dpToPxCached((Float) propMap.get("y").getValue());
            modify = true;
        }
        if (propMap.get("x") != null) {
            lp.leftMargin = ViewUtils.dpToPxCached((Float) propMap.get("x").getValue());
            modify = true;
        }
        if (propMap.get("height") != null) {
            lp.height = ViewUtils.dpToPxCached((Integer) propMap.get("height").getValue());
            modify = true;
        }
        if (propMap.get("width") != null) {
            // A width prop with any value makes the view match its parent's width.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            modify = true;
        }
        if (modify) {
            view.setLayoutParams(lp);
        }
        // A new listener replaces the old one on every bind. The subpage prop is read at click
        // time, and a type other than page or action does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Prop<String> prop = (Prop<String>) propMap.get("subpage");
                if (prop == null) {
                    return;
                }
                switch (prop.getType()) {
                    case "page":
                        openSubPage(model, prop);
                        break;
                    case "action":
                        ActionHelper.doAction(getPage().getActivity(),
                                prop.getValue());
                        break;
                }
            }
        });

        // A visible prop with a null value leaves visibility unchanged.
        if (propMap.get("visible") != null) {
            Prop<Boolean> prop = (Prop<Boolean>) propMap.get("visible");
            if (prop.getValue() != null) {
                setVisible(prop.getValue().booleanValue());
            }
        }


        if (propMap.get("enable") != null) {
            //是否显示右侧的箭头
            Prop<Boolean> prop = (Prop<Boolean>) propMap.get("enable");
            if (prop.getValue() != null) {
                // false disables item_content and removes the optional arrow with GONE; true
                // enables it and shows the arrow.
                View ivArrow = viewHolder.getView(R.id.iv_label_arrow);
                view.setEnabled(prop.getValue().booleanValue());
                if (ivArrow != null) {
                    ivArrow.setVisibility(prop.getValue().booleanValue() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * 说明: 控制视图显示隐藏
     */
    public void setVisible(boolean visible) {
        // Hiding uses GONE plus zero size so the row takes no space. Showing resets both sizes to
        // WRAP_CONTENT, not to any size set earlier.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) getViewHolder().itemView.getLayoutParams();
        if (visible) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            getViewHolder().itemView.setVisibility(View.VISIBLE);
        } else {
            getViewHolder().itemView.setVisibility(View.GONE);
            lp.height = 0;
            lp.width = 0;
        }
        getViewHolder().itemView.setLayoutParams(lp);
    }

    /**
     * 异步加载数据
     *
     * @param model    模型数据
     * @param position 所在列表中的顺序
     */
    protected D loadAsync(M model, int position) {
        // Creates a new TemplatesModel on each call, loads by the model's bizId, and casts the
        // result to D without a runtime check.
        TemplatesModel templatesModel = new TemplatesModel();
        DefaultLogChannels.defaultChannel.info("bizId:-->" + model.getBizId());
        D tagged = (D) templatesModel.loadProp(model.getBizId());
        onPropLoaded(tagged);
        return tagged;
    }

    /**
     * 属性加载到后的回调
     *
     * @param tagged
     */
    protected abstract void onPropLoaded(D tagged);
}
