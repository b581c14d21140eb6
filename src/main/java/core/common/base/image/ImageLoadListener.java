/*
 * Callback for one image load, giving either the loaded bitmap or the failure.
 */
package core.common.base.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener {
    void onSuccess(ImageView view, Bitmap bitmap);

    void onFailure(String url, ImageView view, Exception e);
}
