/*
 * The activity form of the take-photo host. It makes the same lazy TakePhotoImpl through the
 * activity constructor and forwards every activity result to it before passing it to super. The
 * three result callbacks are no-ops for subclasses to override.
 */
package com.mm.android.mobilecommon.takephoto.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.takephoto.model.TResult;

/** An activity that can take or pick a picture; subclasses override the result callbacks they need. */
public class TakePhotoFragmentActivity extends BaseFragmentActivity implements TakePhoto.TakeResultListener {
    /**
     * Set in onCreate and null before it, so a subclass must not read it in field initialisers or
     * before super.onCreate has run.
     */
    protected Context mContext;
    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * The same TakePhotoImpl is kept for the activity's lifetime, so the state of a started
     * request is still there when its result comes back.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    /**
     * The helper returns at once on request codes other than 1001 and 1002, so the activity's own
     * requests reach super unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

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
