/*
 * Shows a text property's value in the label row.
 */
package com.lc.device.detail.view.template;

import com.lc.btl.common.ContextView;
import com.lc.device.detail.template.model.LabelTextModel;
import com.lc.device.detail.template.model.TextData;

/**
 * A property shown as text.
 */
public class LabelTextTemplate extends LabelTemplate<LabelTextModel, TextData> {

    public LabelTextTemplate(ContextView page) {
        super(page);
    }

    @Override
    protected void onPropLoaded(TextData data) {
        // Null data shows an empty string. A null value inside the data goes to setText unchanged.
        showValue(data == null ? "" : data.value);
    }
}
