/*
 * Feeds a ViewPager with one full-size ImageView per path. instantiateItem creates and adds the
 * view and returns it as the page key, and destroyItem removes it again, so only the pages the
 * pager keeps alive exist at a time.
 */
package com.mm.android.mine.localfile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

/** One page per local picture, swiped through in the review screen. */
public class PicReviewAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<String> paths;

    public PicReviewAdapter(Context context, ArrayList<String> paths, ViewPager pager) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the ImageView itself as the page object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The path is turned into the image loader's file URI, so it must be a local file path;
        // the loader fills the view asynchronously.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(paths.get(position)), image);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
