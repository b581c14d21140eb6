/*
 * Loads images into views, either from a URL with options or from a resource.
 */
package core.common.base.image;

import android.widget.ImageView;

public interface ImageLoader {
    void load(ImageView view, String url, ImageLoadListener listener, ImageOptions options);

    void loadResource(ImageView view, int resId);
}
