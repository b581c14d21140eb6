/*
 * Shows images and resource drawables on views through two loaders. Universal Image Loader handles
 * url images with one of two shared option sets, which the static block builds when the class is
 * initialised, before any method can run. Glide loads avatars as circles with a border. The
 * resource setters return early when the id is zero or negative. The last two methods push a url
 * or a text value into a DrawImgRightToText and log each call.
 */
package com.mm.android.devicemodule.devicemanager.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.widget.textview.DrawImgRightToText;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ImageDisplayHelper {
    /**
     * The plain options define no loading, empty or fail image, so whatever the view showed before
     * the request stays until a bitmap arrives.
     */
    private static DisplayImageOptions plainImageOptions;
    /**
     * The cover options show default_cover_small while loading, for an empty uri and on failure,
     * and draw the result with rounded corners of radius 18.
     */
    private static DisplayImageOptions roundedCoverOptions;

    public static void loadImageWithDefault(ImageView imageView, String url, int defaultRes) {
        // The default is set first, so it stays visible when url is null or empty and, under the
        // plain options, while loading or after a failure.
        imageView.setImageResource(defaultRes);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), plainImageOptions);
        }
    }
    public static void setCompoundDrawableFromRes(TextView textView, int resId) {
        // A resource id of 0 or less is treated as "no drawable", and a missing context also
        // returns early.
        if (textView.getContext() == null || resId <= 0) {
            return;
        }

        Drawable drawable = textView.getContext().getDrawable(resId);

        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so without setBounds it
            // would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Only the left slot is set; the top, right and bottom drawables are cleared to null.
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }
    public static void loadImageWithPlaceholder(ImageView imageView, String url, int placeholderRes) {
        // Same body as loadImageWithDefault: the placeholder stays unless a url is given and its
        // bitmap loads.
        imageView.setImageResource(placeholderRes);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), plainImageOptions);
        }
    }
    public static void loadCover(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), roundedCoverOptions);
        } else {
            // An empty url sets the view's background, not its image content, so any image already
            // set stays drawn on top.
            imageView.setBackgroundResource(R.drawable.default_cover_small);
        }
    }
    public static void loadAvatar(ImageView iv, String url) {
        if (url == null) {
            // Null becomes "", so Glide still receives a model; the empty string fails to load and
            // the error drawable is shown.
            url = "";
        }
        // The application context ties the request to the app's lifecycle rather than to the
        // screen holding iv, and DiskCacheStrategy.ALL caches both source and transformed images.
        Glide.with(c.g.c.e.AppContext.get()).load(url)
            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
            .transform(new CircleBorderTransformation(c.g.c.e.AppContext.get(), 2, Color.parseColor("#ffffff")))
            .error(R.drawable.common_defaultpic_avatar_android)
            .placeholder(R.drawable.common_defaultpic_avatar_android)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(iv);
    }

    public static void setViewBackgroundRes(TextView view, int resId) {
        // A null view or a non-positive id leaves the background unchanged.
        if (view == null || resId <= 0) {
            return;
        }

        view.setBackgroundResource(resId);
    }

    public static void loadResource(ImageView imageView, int resId) {
        setImageResIfValid(imageView, resId);
    }

    public static void setImageResIfValid(ImageView imageView, int resId) {
        // Unlike setViewBackgroundRes, there is no null check on the view; only an id of 0 or less
        // is skipped, leaving the current image.
        if (resId <= 0) {
            return;
        }

        imageView.setImageResource(resId);
    }

    /**
     * The url is set first. Only a non-empty url copies the current text into the text value and
     * then calls loadRightImage().
     */
    public static void setDrawImgTextUrl(DrawImgRightToText item, String value) {
        item.setTextUrl(value);
        // Logs the new url together with the item's current text on every call, at error level.
        Log.e("225650", "drawImgRightToText url" + value + item.getText().toString());
        if (!TextUtils.isEmpty(value)) {
            item.setTextValue(item.getText().toString());
            item.loadRightImage();
        }
    }

    public static void setDrawImgTextValue(DrawImgRightToText item, String value) {
        item.setTextValue(value);
        // Logs each value at error level after storing it.
        Log.e("225650", "drawImgRightToText" + value);
    }
    static {
        // Runs once when the class is initialised; both option sets use RGB_565, respect EXIF
        // orientation and cache on disk and in memory.
        roundedCoverOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.default_cover_small)
                .showImageOnLoading(R.drawable.default_cover_small)
                .showImageOnFail(R.drawable.default_cover_small)
                .displayer(new RoundedBitmapDisplayer(18))
                .considerExifParams(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
        plainImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }


}
