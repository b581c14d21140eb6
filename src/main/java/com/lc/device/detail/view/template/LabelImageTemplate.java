/*
 * Shows an image property in the label row. When the property's data arrives, the image view is
 * made visible and Glide loads the data's value into it.
 */
package com.lc.device.detail.view.template;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lc.btl.common.ContextView;
import com.lc.device.detail.R;
import com.lc.device.detail.template.model.ImageData;
import com.lc.device.detail.template.model.LabelImageModel;

/**
 * A property shown as a picture loaded from its URL.
 */
public class LabelImageTemplate extends LabelTemplate<LabelImageModel, ImageData> {

    public LabelImageTemplate(ContextView page) {
        super(page);
    }

    @Override
    protected void onPropLoaded(ImageData data) {
        ImageView image = getViewHolder().getView(R.id.iv_template_image);
        image.setVisibility(View.VISIBLE);
        // With no data or no value, the view is still shown but nothing is loaded into it.
        if (data != null && data.value != null) {
            Glide.with(image).load(data.value).into(image);
        }
    }
}
