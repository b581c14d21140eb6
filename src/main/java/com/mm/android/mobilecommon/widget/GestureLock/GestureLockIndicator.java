/*
 * Draws nine circles in a three-by-three layout, outlined in grey by default and filled blue for
 * each cell marked by setIndicator. The marks are reset before each new set, so only the latest
 * gesture shows.
 */
package com.mm.android.mobilecommon.widget.GestureLock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * A small 3 x 3 preview of a drawn gesture: the joined cells are filled.
 */
public class GestureLockIndicator extends View {
    private final boolean[] marked = new boolean[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureLockIndicator(Context context) {
        this(context, null);
    }

    public GestureLockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(List<GestureLockView.Cell> cells) {
        reset();
        for (GestureLockView.Cell cell : cells) {
            // Cell numbers 1 to 9 map to indexes 0 to 8. A null list throws, and a repeated cell
            // simply marks the same index again.
            marked[cell.getNumber() - 1] = true;
        }
        invalidate();
    }

    public void reset() {
        for (int i = 0; i < marked.length; i++) {
            marked[i] = false;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() / 3f;
        float h = getHeight() / 3f;
        float radius = Math.min(w, h) / 4f;
        for (int i = 0; i < 9; i++) {
            paint.setStyle(marked[i] ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(marked[i] ? Color.rgb(30, 136, 229) : Color.GRAY);
            // Index i sits in column i % 3 and row i / 3, so index 5 is drawn at the centre of
            // column 2, row 1. The radius is a quarter of the smaller cell side.
            canvas.drawCircle((i % 3 + 0.5f) * w, (i / 3 + 0.5f) * h, radius, paint);
        }
    }
}
