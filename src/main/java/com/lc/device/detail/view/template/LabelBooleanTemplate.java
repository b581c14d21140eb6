/*
 * Shows a boolean property as a switch in the label row. When the property's data arrives, the
 * switch is made visible and set from that data, and the row's arrow is hidden.
 */
package com.lc.device.detail.view.template;

import android.view.View;
import android.widget.CompoundButton;

import com.lc.btl.common.ContextView;
import com.lc.device.detail.R;
import com.lc.device.detail.template.model.BooleanData;
import com.lc.device.detail.template.model.LabelBooleanModel;

/**
 * An on/off property, shown as a switch.
 */
public class LabelBooleanTemplate extends LabelTemplate<LabelBooleanModel, BooleanData> {

    public LabelBooleanTemplate(ContextView page) {
        super(page);
    }

    @Override
    protected void onPropLoaded(BooleanData data) {
        CompoundButton button = getViewHolder().getView(R.id.sw_template_value);
        button.setVisibility(View.VISIBLE);
        // Null data leaves the switch off.
        button.setChecked(data != null && data.getBooleanData());
        getViewHolder().getView(R.id.iv_label_arrow).setVisibility(View.GONE);
    }
}
