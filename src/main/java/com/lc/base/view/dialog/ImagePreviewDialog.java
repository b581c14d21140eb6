/*
 * Full-screen dialog fragment that shows an image view with a close button that dismisses it.
 * bindView finds the image and wires the button, onCreate applies the dialog theme, and
 * onActivityCreated sizes the window to the screen.
 */
package com.lc.base.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lc.base.BaseDialogFragment;
import com.lc.base.R;

import core.ui.common.util.ScreenUtils;

public class ImagePreviewDialog extends BaseDialogFragment {

    ImageView imageView;
    private PreviewParams params;

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        if (params != null) {
            throw null;
        }

    }

    @Override
    public void bindView(View view) {
        imageView = (ImageView) view.findViewById(R.id.bigimage);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewDialog.this.dismiss();
            }
        });
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.dialog_image_show;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Writes the screen's width and height into the window's layout attributes object so the
        // dialog spans the whole display.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(getActivity());
        params.height = ScreenUtils.getScreenHeight(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before super.onCreate so it is in place when the dialog is later
        // created.
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.lf_dialog_theme);
        super.onCreate(savedInstanceState);
    }

    public static class PreviewParams {

    }
}
