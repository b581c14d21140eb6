/*
 * Shows a select property in the label row as the display text of its selected option.
 */
package com.lc.device.detail.view.template;

import com.lc.btl.common.ContextView;
import com.lc.device.detail.template.model.LabelSelectModel;
import com.lc.device.detail.template.model.SelectData;

/**
 * A property with one selected option, shown by its text.
 */
public class LabelSelectTemplate extends LabelTemplate<LabelSelectModel, SelectData> {

    public LabelSelectTemplate(ContextView page) {
        super(page);
    }

    @Override
    protected void onPropLoaded(SelectData data) {
        // Null or empty selection data sets the value text to an empty string.
        showValue(data == null || data.isEmpty() ? "" : data.getShowText());
    }
}
