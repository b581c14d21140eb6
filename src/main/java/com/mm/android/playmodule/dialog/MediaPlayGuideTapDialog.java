package com.mm.android.playmodule.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.PreferenceHelper;

/**
 * A one-time guide: a picture over the screen that a tap closes. Once shown, its preference key
 * is set, so callers that check the key don't show it again.
 */
public class MediaPlayGuideTapDialog extends BaseDialogFragment {
    private Builder builder = new Builder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        image.setImageResource(builder.image);
        image.setScaleType(builder.scaleType);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        if (builder.preferenceKey != null) {
            PreferenceHelper.getInstance(inflater.getContext()).putBoolean(builder.preferenceKey, true);
        }
        return image;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = builder.gravity;
            params.y = builder.offset;
            params.width = builder.width;
            params.height = builder.height;
            window.setAttributes(params);
        }
    }

    public static class Builder {
        private int gravity = Gravity.CENTER;
        private int offset;
        private int image;
        private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private String preferenceKey;

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder setImage(int image) {
            this.image = image;
            return this;
        }

        public Builder setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setPreferenceKey(String preferenceKey) {
            this.preferenceKey = preferenceKey;
            return this;
        }

        public MediaPlayGuideTapDialog build() {
            MediaPlayGuideTapDialog dialog = new MediaPlayGuideTapDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}
