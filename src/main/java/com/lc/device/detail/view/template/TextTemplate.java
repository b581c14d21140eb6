package com.lc.device.detail.view.template;

import android.view.View;

import com.lc.btl.common.ContextView;
import com.lc.device.detail.R;
import com.lc.device.detail.template.model.TextData;
import com.lc.device.detail.template.model.TextModel;

/**
 * A line of text: the title, with the property's value when it has one.
 */
public class TextTemplate extends LabelTemplate<TextModel, TextData> {

    public TextTemplate(ContextView page) {
        super(page);
    }

    @Override
    protected void onPropLoaded(TextData data) {
        showValue(data == null ? "" : data.value);
        getViewHolder().getView(R.id.iv_label_arrow).setVisibility(View.GONE);
    }
}
