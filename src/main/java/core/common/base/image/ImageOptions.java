package core.common.base.image;

/**
 * Options of one image load. Null flags and ids of 0 or less leave the loader's own setting.
 * theme and themeResId are the target width and height.
 */
public class ImageOptions {
    public Boolean skipMemoryCache;
    public Boolean diskCacheAll;
    public Integer theme;
    public Integer themeResId;
    public int placeholderRes;
    public int errorRes;
    public int fallbackRes;
    public int radius;

    /** Memory cache on, disk cache of everything, nothing else set. */
    public static ImageOptions createDefault() {
        ImageOptions options = new ImageOptions();
        options.skipMemoryCache = false;
        options.diskCacheAll = true;
        return options;
    }
}
