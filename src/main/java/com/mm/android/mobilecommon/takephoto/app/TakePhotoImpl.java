/*
 * Starts the system camera or gallery from whichever host it was built with and turns the returned
 * picture into a TResult for the listener. A request method stores what the result will need:
 * captureUri for the camera, galleryTarget for a gallery copy. It then starts the activity with a
 * private request code. onActivityResult matches that code, reads the file and calls exactly one
 * listener method. A non-OK result becomes takeCancel, and any exception becomes takeFail.
 */
package com.mm.android.mobilecommon.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.takephoto.model.CropOptions;
import com.mm.android.mobilecommon.takephoto.model.TImage;
import com.mm.android.mobilecommon.takephoto.model.TResult;
import com.mm.android.mobilecommon.takephoto.uitl.TUriParse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** TakePhoto through the system camera and gallery apps, started from a fragment or an activity. */
public class TakePhotoImpl implements TakePhoto {
    /**
     * Private request codes; onActivityResult handles only these two and returns on any other.
     */
    private static final int REQUEST_CAPTURE = 1001;
    private static final int REQUEST_GALLERY = 1002;

    private final Fragment fragment;
    private final Activity activity;
    private final TakeResultListener listener;
    /**
     * The camera writes to this Uri and returns no path, so the result is read from here rather
     * than from the returned Intent.
     */
    private Uri captureUri;
    /** Where a gallery picture is copied to; null keeps it where it is. */
    private String galleryTarget;

    /**
     * Exactly one of fragment and activity is non-null; startForResult and context() choose by
     * testing fragment.
     */
    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.fragment = fragment;
        this.activity = null;
        this.listener = listener;
    }

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.fragment = null;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCapture(Uri outputUri) {
        // Stored before starting the camera, because the result reads this field.
        captureUri = outputUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGallery() {
        // Reset here, so a plain gallery pick never copies to a target left over from an earlier
        // request.
        galleryTarget = null;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void captureWithCrop(String path, CropOptions options) {
        // The options are not used; the path only becomes the camera's file Uri.
        onPickFromCapture(Uri.fromFile(new File(path)));
    }

    @Override
    public void pickFromGalleryWithCrop(String path, CropOptions options) {
        // Must come after onPickFromGallery, which clears galleryTarget; in the reverse order the
        // target would be lost.
        onPickFromGallery();
        galleryTarget = path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        // Any code other than RESULT_OK, including the user backing out, ends in takeCancel.
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            File file;
            if (requestCode == REQUEST_CAPTURE) {
                // If no file comes back for the Uri, or the host fragment is detached
                // (requireContext throws), the exception is caught below and reported as takeFail.
                file = TUriParse.getFileFromUri(captureUri, context());
            } else {
                file = TUriParse.getFileFromUri(data.getData(), context());
                // With a target set, the picked content is streamed into that file and the result
                // points at the copy, not the gallery file.
                if (galleryTarget != null) {
                    file = copy(data.getData(), new File(galleryTarget));
                }
            }
            listener.takeSuccess(TResult.of(new TImage(file.getPath())));
        } catch (Exception e) {
            // The result is null here, and a message-less exception is sent as the text "null".
            listener.takeFail(null, String.valueOf(e.getMessage()));
        }
    }

    private File copy(Uri from, File to) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        try (InputStream in = context().getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            int n;
            // Copies in 8 KB chunks until read returns -1; try-with-resources closes both streams
            // even when a read or write fails.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return to;
    }

    private void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private android.content.Context context() {
        // For a fragment this throws IllegalStateException when it is no longer attached.
        return fragment != null ? fragment.requireContext() : activity;
    }
}
