package com.mm.android.mobilecommon.widget.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** A text value with an image drawn to its right, loaded from a url (e.g. a label icon). */
public class DrawImgRightToText extends TextView {
    private String textUrl;

    public DrawImgRightToText(Context context) {
        this(context, null);
    }

    public DrawImgRightToText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextUrl(String url) {
        this.textUrl = url;
        if (TextUtils.isEmpty(url)) {
            setCompoundDrawables(null, null, null, null);
        }
    }

    public void setTextValue(String value) {
        setText(value);
    }

    /** Loads the image of the url and draws it right of the text, as high as the text line. */
    public void loadRightImage() {
        if (TextUtils.isEmpty(textUrl)) {
            return;
        }
        final String url = textUrl;
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap == null || !url.equals(textUrl)) {
                    return;
                }
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                int h = getLineHeight();
                int w = bitmap.getHeight() > 0 ? h * bitmap.getWidth() / bitmap.getHeight() : h;
                drawable.setBounds(0, 0, w, h);
                setCompoundDrawables(null, null, drawable, null);
            }
        });
    }
}
