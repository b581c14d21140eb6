/*
 * Shows one image in a dialog window that closes when the image is tapped. The static Builder
 * holds every setting, and build() hands that Builder to the new dialog. onCreateView builds the
 * ImageView and sets the preference key, onStart places and sizes the window, and
 * onSaveInstanceState writes each Builder field so that a recreated dialog can rebuild the Builder
 * first.
 */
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
    private static final String KEY_GRAVITY = "guide_gravity";
    private static final String KEY_OFFSET = "guide_offset";
    private static final String KEY_IMAGE = "guide_image";
    private static final String KEY_SCALE_TYPE = "guide_scale_type";
    private static final String KEY_WIDTH = "guide_width";
    private static final String KEY_HEIGHT = "guide_height";
    private static final String KEY_PREFERENCE = "guide_preference_key";

    /**
     * Starts as a default Builder so that a dialog the system recreates through the no-argument
     * constructor still has values; build() or a saved bundle replaces it.
     */
    private Builder builder = new Builder();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_GRAVITY, builder.gravity);
        outState.putInt(KEY_OFFSET, builder.offset);
        outState.putInt(KEY_IMAGE, builder.image);
        outState.putSerializable(KEY_SCALE_TYPE, builder.scaleType);
        outState.putInt(KEY_WIDTH, builder.width);
        outState.putInt(KEY_HEIGHT, builder.height);
        outState.putString(KEY_PREFERENCE, builder.preferenceKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // KEY_IMAGE marks a bundle written by onSaveInstanceState; only then is the Builder
        // rebuilt, and absent keys fall back to the Builder defaults.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_IMAGE)) {
            builder = new Builder();
            builder.gravity = savedInstanceState.getInt(KEY_GRAVITY, builder.gravity);
            builder.offset = savedInstanceState.getInt(KEY_OFFSET, builder.offset);
            builder.image = savedInstanceState.getInt(KEY_IMAGE);
            // A missing scale type keeps CENTER_CROP rather than null.
            ImageView.ScaleType scaleType = (ImageView.ScaleType) savedInstanceState.getSerializable(KEY_SCALE_TYPE);
            if (scaleType != null) {
                builder.scaleType = scaleType;
            }
            builder.width = savedInstanceState.getInt(KEY_WIDTH, builder.width);
            builder.height = savedInstanceState.getInt(KEY_HEIGHT, builder.height);
            builder.preferenceKey = savedInstanceState.getString(KEY_PREFERENCE);
        }
        ImageView image = new ImageView(inflater.getContext());
        image.setImageResource(builder.image);
        image.setScaleType(builder.scaleType);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets a tap close the dialog even after the host has
                // saved its state, where dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        // The key is set when the view is created, not on the tap, so the guide counts as seen
        // however it is closed; a null key writes nothing.
        if (builder.preferenceKey != null) {
            PreferenceHelper.getInstance(inflater.getContext()).putBoolean(builder.preferenceKey, true);
        }
        return image;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog or window, the gravity, offset and size are not applied.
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

    /**
     * Unset fields keep their defaults: centred, offset 0, CENTER_CROP, wrap_content both ways and
     * no preference key. Each setter returns the Builder so that calls chain.
     */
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
            // The dialog holds this Builder itself, so setters called after build() but before the
            // view and window are set up still take effect.
            dialog.builder = this;
            return dialog;
        }
    }
}
