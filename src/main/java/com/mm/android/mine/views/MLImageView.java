/*
 * Clips the canvas to a circle before the normal image drawing runs, so whatever the image, only
 * the circle inside the view shows.
 */
package com.mm.android.mine.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The round avatar of the Me tab: an ImageView clipped to a circle.
 */
public class MLImageView extends AppCompatImageView {
    private final Path clip = new Path();

    public MLImageView(Context context) {
        super(context);
    }

    public MLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw from the current size, and reused so no new Path is made every
        // frame.
        clip.reset();
        // The radius is half the shorter side: a 200x100 view gets center (100, 50) and radius 50.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
