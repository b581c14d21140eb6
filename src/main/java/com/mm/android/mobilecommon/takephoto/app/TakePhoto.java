package com.mm.android.mobilecommon.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import com.mm.android.mobilecommon.takephoto.model.CropOptions;
import com.mm.android.mobilecommon.takephoto.model.TResult;

/** Takes a picture with the camera app or picks one from the gallery; the result goes to a TakeResultListener. */
public interface TakePhoto {

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    /** The camera app writes the picture to outputUri. */
    void onPickFromCapture(Uri outputUri);

    void onPickFromGallery();

    /** Camera picture saved to path; the crop options are passed on to the camera app's cropper when it has one. */
    void captureWithCrop(String path, CropOptions options);

    /** Gallery picture copied to path. */
    void pickFromGalleryWithCrop(String path, CropOptions options);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
