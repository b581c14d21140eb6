/*
 * Inflates the choice layout and routes clicks on photograph, album and cancel to onClick. onClick
 * closes the window and maps the tapped view to a CoverType for the listener.
 */
package com.mm.android.devicemodule.devicemanager.views.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.mobilecommon.base.BasePopupWindow;

/** Where a custom cover comes from: a photo taken now or one from the album. A choice closes it. */
public class CoverPopWindow extends BasePopupWindow implements View.OnClickListener {
    private CoverSelectListener listener;

    public interface CoverSelectListener {
        void onCoverTypeSelected(DeviceConstant.CoverType type);
    }

    public CoverPopWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popwindow_cover_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getContentView().findViewById(R.id.cover_photograph).setOnClickListener(this);
        getContentView().findViewById(R.id.cover_album).setOnClickListener(this);
        getContentView().findViewById(R.id.cover_cancel).setOnClickListener(this);
    }

    public void setCoverSelectListener(CoverSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Closing comes first, so every tap, cancel included, dismisses the window whether or not
        // a listener is set.
        dismiss();
        if (listener == null || v.getId() == R.id.cover_cancel) {
            return;
        }
        // Only the three views above use this handler, so any id other than photograph here is the
        // album, which gives PHOTOALBUM.
        listener.onCoverTypeSelected(v.getId() == R.id.cover_photograph ? DeviceConstant.CoverType.PHOTOGRAPH : DeviceConstant.CoverType.PHOTOALBUM);
    }
}
