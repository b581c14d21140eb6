/*
 * Lets a fragment take a photo with the camera or pick one from the gallery and get the picture
 * back through its own callbacks. A TakePhotoImpl is made on first use, with the fragment as both
 * starter and listener. Results come back through onActivityResult, which hands them to that
 * helper. Subclasses override takeSuccess, takeFail or takeCancel; the others do nothing.
 */
package com.mm.android.mobilecommon.takephoto.app;

import android.content.Intent;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.takephoto.model.TResult;

/** A fragment that can take or pick a picture; subclasses override the result callbacks they need. */
public class TakePhotoFragment extends BaseFragment implements TakePhoto.TakeResultListener {
    /**
     * Made lazily by getTakePhoto and then reused, so the capture Uri or gallery target set when a
     * request starts is still there when its result arrives.
     */
    private TakePhoto takePhoto;

    /**
     * Use this getter rather than the field: it is null until the first call.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs before super, so the helper sees request codes 1001 and 1002. It ignores all other
        // codes, and super still gets every result.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty by default, so a subclass needs to override only the outcomes it handles.
     */
    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
