package com.mm.android.mobilecommon.widget.CrossLine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

/**
 * A tripwire line drawn over the live image: its name, its two end points in the view's pixels and
 * the direction of crossing that raises the alarm.
 */
public class CrossLineView extends View {
    /** The direction of crossing; the ordinal is the rule the device keeps (0 A to B, 1 B to A, 2 both). */
    public enum CrossType {
        CrossAToB, CrossBToA, CrossBoth, CrossNone
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String lineName;
    private CrossType crossType = CrossType.CrossNone;
    private PointF lineStartP = new PointF();
    private PointF lineEndP = new PointF();

    public CrossLineView(Context context) {
        super(context);
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(4f);
    }

    public CrossLineView setLineName(String lineName) {
        this.lineName = lineName;
        return this;
    }

    public String getLineName() {
        return lineName;
    }

    public CrossLineView setCrossType(CrossType crossType) {
        this.crossType = crossType;
        return this;
    }

    public CrossType getCrossType() {
        return crossType;
    }

    public CrossLineView setLine(PointF start, PointF end) {
        lineStartP = start;
        lineEndP = end;
        invalidate();
        return this;
    }

    public PointF getLineStartP() {
        return lineStartP;
    }

    public PointF getLineEndP() {
        return lineEndP;
    }

    /** The line's angle to the horizontal, in degrees. */
    public float getLineAngle() {
        return (float) Math.toDegrees(Math.atan2(lineStartP.y - lineEndP.y, lineEndP.x - lineStartP.x));
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(lineStartP.x, lineStartP.y, lineEndP.x, lineEndP.y, paint);
    }
}
