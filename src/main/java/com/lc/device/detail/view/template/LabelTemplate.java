/*
 * Base for label-style rows. It inflates the shared label layout and fills the title from the
 * model. Subclasses override onPropLoaded and write their value into the holder from
 * getViewHolder, often through showValue, which sets the value text view of that same layout.
 */
package com.lc.device.detail.view.template;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.btl.common.ContextView;
import com.lc.device.detail.R;
import com.lc.device.detail.template.model.BaseModel;
import com.lc.device.detail.view2.Tagged;

/**
 * A row with the component's title on the left and its value on the right.
 */
public abstract class LabelTemplate<M extends BaseModel<? extends Tagged>, D extends Tagged>
        extends BaseTemplate<M, D, TemplateViewHolder> {

    protected LabelTemplate(ContextView page) {
        super(page);
    }

    @Override
    public TemplateViewHolder createViewHolder(ViewGroup parent) {
        // Inflating with attachToRoot false takes layout params from the parent without adding the
        // row to it.
        return new TemplateViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_template_label, parent, false));
    }

    @Override
    protected void bindContent(TemplateViewHolder holder, M model) {
        // An empty or null title falls back to the model's biz id.
        String title = model.getTitle();
        ((TextView) holder.getView(R.id.tv_template_title)).setText(TextUtils.isEmpty(title) ? model.getBizId() : title);
    }

    protected void showValue(String value) {
        ((TextView) getViewHolder().getView(R.id.tv_template_value)).setText(value);
    }
}
