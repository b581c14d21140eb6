/*
 * Each setter stores a resource id in the inherited field and returns the same object, so calls
 * chain, as in create().setPlaceholder(a).setError(b).
 */
package lib.common.core.image;

/**
 * Image options built by chained setters.
 */
public class ImageOptions extends core.common.base.image.ImageOptions {
    public static ImageOptions create() {
        return new ImageOptions();
    }

    public ImageOptions setPlaceholder(int resId) {
        placeholderRes = resId;
        return this;
    }

    public ImageOptions setError(int resId) {
        errorRes = resId;
        return this;
    }

    public ImageOptions setFallback(int resId) {
        fallbackRes = resId;
        return this;
    }
}
