package com.mm.android.playmodule.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** The small picture of a snapshot or clip just saved, shown over the video for a moment. */
public class ThumbImageView extends ImageView {
    private String path;

    public ThumbImageView(Context context) {
        this(context, null);
    }

    public ThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the file's picture beside the window it came from. */
    public void show(String path, View videoView, int windowLocation) {
        this.path = path;
        setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public String getPath() {
        return path;
    }

    public void setThumbImageOnClickListener(final ThumbClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /** The screen showing the thumbnail. */
    public interface ThumbClickListener {
    }
}
