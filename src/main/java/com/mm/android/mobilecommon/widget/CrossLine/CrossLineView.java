/*
 * Draws one tripwire line with optional end handles and a name, and lets a finger move it. The
 * build methods put the end points in this view's pixels, either from the device's 0 to 8191 grid,
 * from a default across the middle, or from a length, angle and centre measured in another view
 * size. A finger that lands within 48 px of the line picks the start point, the end point or the
 * whole line; each move is kept inside the region rectangle and reported to the LineEventListener.
 * Focus and inactive state are set from outside and shown after refresh.
 */
package com.mm.android.mobilecommon.widget.CrossLine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tripwire line drawn over the live image: its name, its two end points in the view's pixels and
 * the direction of crossing that raises the alarm. The view fills its container; a finger near the
 * line focuses it, and dragging moves the end point it is near (or the whole line).
 */
public class CrossLineView extends View {
    /** The direction of crossing; the ordinal is the rule the device keeps (0 A to B, 1 B to A, 2 both). */
    public enum CrossType {
        CrossAToB, CrossBToA, CrossBoth, CrossNone
    }

    public enum Status {
        NormalLine, EditLine
    }

    /** What a finger did to the line of index lineIndex. */
    public interface LineEventListener {
        void onProduceChange(int lineIndex);

        void onTouchFocus(int lineIndex);
    }

    /** The grid the device keeps line points on. */
    public static final float GRID = 8191f;

    /**
     * Draws the line and the handles; applyStyle sets its colour.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String lineName;
    private CrossType crossType = CrossType.CrossNone;
    private PointF lineStartP = new PointF();
    private PointF lineEndP = new PointF();
    private int lineIndex;
    private boolean focus;
    private boolean inactive;
    private Status status = Status.NormalLine;
    private Rect regionRect;
    private LineEventListener lineEventListener;
    /**
     * -1 no drag, 0 start point, 1 end point, 2 whole line.
     */
    private int dragging = -1;
    /**
     * The previous finger position, used to move the whole line by each step's change.
     */
    private final PointF lastTouch = new PointF();

    public CrossLineView(Context context) {
        super(context);
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(4f);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(28f);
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
        // The given points are kept, not copied, so later drags change the caller's PointF objects
        // too, and the getters below return these same objects.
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
        // y is reversed because screen y grows downward, so a line rising to the right is
        // positive; e.g. start (0,100) and end (100,0) give 45. The range is -180 to 180.
        return (float) Math.toDegrees(Math.atan2(lineStartP.y - lineEndP.y, lineEndP.x - lineStartP.x));
    }

    public float getLineLength() {
        return (float) Math.hypot(lineEndP.x - lineStartP.x, lineEndP.y - lineStartP.y);
    }

    public PointF getLineCenterP() {
        return new PointF((lineStartP.x + lineEndP.x) / 2f, (lineStartP.y + lineEndP.y) / 2f);
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }

    public CrossLineView setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
        return this;
    }

    public int getLineIndex() {
        return lineIndex;
    }

    public CrossLineView setFocus(boolean focus) {
        this.focus = focus;
        return this;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public CrossLineView setLineEventListener(LineEventListener lineEventListener) {
        this.lineEventListener = lineEventListener;
        return this;
    }

    /** The part of the picture (on the device's grid) the line must stay in; null: all of it. */
    public CrossLineView setRegionRect(Rect regionRect) {
        this.regionRect = regionRect;
        return this;
    }

    private static float width(ViewGroup container) {
        // Before layout the container's size is 0, so the screen size is used instead.
        return container.getWidth() > 0 ? container.getWidth() : container.getResources().getDisplayMetrics().widthPixels;
    }

    private static float height(ViewGroup container) {
        return container.getHeight() > 0 ? container.getHeight() : container.getResources().getDisplayMetrics().heightPixels;
    }

    /** A new line across the middle of the container (of its region when one is set). */
    public CrossLineView buildDefaultLine(ViewGroup container) {
        float w = width(container);
        float h = height(container);
        // Filling the container makes this view's pixels the same as the container's, which the
        // clamps and touch handling rely on.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PointF lt = new PointF(0, 0);
        PointF rb = new PointF(w, h);
        // With a region set, the corners become the region's corners in pixels; e.g. with no
        // region in an 800 x 400 container the line runs from (200,200) to (600,200).
        clamp(lt, w, h);
        clamp(rb, w, h);
        lineStartP = new PointF(lt.x + (rb.x - lt.x) / 4f, (lt.y + rb.y) / 2f);
        lineEndP = new PointF(lt.x + (rb.x - lt.x) * 3f / 4f, (lt.y + rb.y) / 2f);
        clamp(lineStartP, w, h);
        clamp(lineEndP, w, h);
        return this;
    }

    /** A line the device keeps: its points on the device's grid, drawn in the container's pixels. */
    public CrossLineView buildLine(ViewGroup container, PointF start, PointF end, CrossType crossType) {
        float w = width(container);
        float h = height(container);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Grid to pixels, not clamped; e.g. in a 1000 px wide container a grid x of 8191 becomes
        // 1000 and 0 stays 0.
        lineStartP = new PointF(start.x / GRID * w, start.y / GRID * h);
        lineEndP = new PointF(end.x / GRID * w, end.y / GRID * h);
        this.crossType = crossType;
        return this;
    }

    /** The same line as one of that length, angle and centre in a full-screen view, in this container's size. */
    public CrossLineView buildLineFromGeometry(ViewGroup container, int fullWidth, int fullHeight, float length, float angle, PointF center) {
        float w = width(container);
        float h = height(container);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A size of 0 leaves the values unscaled.
        float sx = fullWidth > 0 ? w / fullWidth : 1f;
        float sy = fullHeight > 0 ? h / fullHeight : 1f;
        double radians = Math.toRadians(angle);
        float dx = (float) (Math.cos(radians) * length / 2f) * sx;
        // Minus sine because screen y grows downward, matching getLineAngle; e.g. length 200,
        // angle 0, centre (500,300) and both scales 0.5 give dx 50, dy 0, so start (200,150) and
        // end (300,150).
        float dy = (float) (-Math.sin(radians) * length / 2f) * sy;
        lineStartP = new PointF(center.x * sx - dx, center.y * sy - dy);
        lineEndP = new PointF(center.x * sx + dx, center.y * sy + dy);
        return this;
    }

    /** Colours for the line's state: focused yellow, inactive grey, else white. */
    public void applyStyle() {
        // Focus takes precedence over inactive.
        paint.setColor(focus ? Color.YELLOW : inactive ? Color.GRAY : Color.WHITE);
    }

    public void refresh() {
        applyStyle();
        // setFocus and setInactive do not redraw on their own, so callers use this after them.
        invalidate();
    }

    private void clamp(PointF p, float w, float h) {
        float left = 0;
        float top = 0;
        float right = w;
        float bottom = h;
        // The region is on the device's grid and becomes this view's pixels; without one the
        // bounds are the full w by h.
        if (regionRect != null) {
            left = regionRect.left / GRID * w;
            top = regionRect.top / GRID * h;
            right = regionRect.right / GRID * w;
            bottom = regionRect.bottom / GRID * h;
        }
        p.x = Math.max(left, Math.min(right, p.x));
        p.y = Math.max(top, Math.min(bottom, p.y));
    }

    private static float distance(PointF p, float x, float y) {
        return (float) Math.hypot(p.x - x, p.y - y);
    }

    /** Distance of a point from the line segment. */
    private float distanceToLine(float x, float y) {
        float length = getLineLength();
        // A zero-length line would divide by zero below, so the distance to its single point is
        // used.
        if (length == 0) {
            return distance(lineStartP, x, y);
        }
        // t is where the point projects onto the line, 0 at start and 1 at end; clamping it
        // measures to the nearest end beyond the segment. E.g. line (0,0) to (100,0) and point
        // (150,30): t is 1.5, clamped to 1, distance about 58.3.
        float t = ((x - lineStartP.x) * (lineEndP.x - lineStartP.x) + (y - lineStartP.y) * (lineEndP.y - lineStartP.y)) / (length * length);
        t = Math.max(0, Math.min(1, t));
        return distance(new PointF(lineStartP.x + t * (lineEndP.x - lineStartP.x), lineStartP.y + t * (lineEndP.y - lineStartP.y)), x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // A raw 48 px, not scaled by density.
        float slop = 48f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a hidden view or a touch away from the line lets the touch
                // go on to other views.
                if (getVisibility() != VISIBLE || distanceToLine(x, y) > slop) {
                    return false;
                }
                // On a short line both ends may be within reach; the start point is then chosen.
                dragging = distance(lineStartP, x, y) <= slop ? 0 : distance(lineEndP, x, y) <= slop ? 1 : 2;
                lastTouch.set(x, y);
                // Focus itself changes only through setFocus, so the handles appear after the
                // listener or another caller sets it.
                if (!focus && lineEventListener != null) {
                    lineEventListener.onTouchFocus(lineIndex);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging < 0) {
                    return false;
                }
                if (dragging == 0) {
                    lineStartP.set(x, y);
                } else if (dragging == 1) {
                    lineEndP.set(x, y);
                } else {
                    // The whole line moves by the finger's change; clamped copies of both ends
                    // show how far each went out of bounds, and the larger correction per axis is
                    // applied to both so length and angle stay the same. E.g. right bound 500 and
                    // ends at x 490 and 520: corrections 0 and -20, so both move by -20 to 470 and
                    // 500.
                    lineStartP.offset(x - lastTouch.x, y - lastTouch.y);
                    lineEndP.offset(x - lastTouch.x, y - lastTouch.y);
                    PointF s = new PointF(lineStartP.x, lineStartP.y);
                    PointF e = new PointF(lineEndP.x, lineEndP.y);
                    clamp(s, getWidth(), getHeight());
                    clamp(e, getWidth(), getHeight());
                    float cx = Math.abs(s.x - lineStartP.x) > Math.abs(e.x - lineEndP.x) ? s.x - lineStartP.x : e.x - lineEndP.x;
                    float cy = Math.abs(s.y - lineStartP.y) > Math.abs(e.y - lineEndP.y) ? s.y - lineStartP.y : e.y - lineEndP.y;
                    lineStartP.offset(cx, cy);
                    lineEndP.offset(cx, cy);
                }
                // For end point drags this keeps the point in bounds; after a whole-line move it
                // changes nothing unless the line does not fit in the bounds.
                clamp(lineStartP, getWidth(), getHeight());
                clamp(lineEndP, getWidth(), getHeight());
                // The next move's change is measured from here.
                lastTouch.set(x, y);
                invalidate();
                if (lineEventListener != null) {
                    lineEventListener.onProduceChange(lineIndex);
                }
                return true;
            default:
                // Up, cancel and any other action end the drag; true only if a drag was under way.
                boolean was = dragging >= 0;
                dragging = -1;
                return was;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(lineStartP.x, lineStartP.y, lineEndP.x, lineEndP.y, paint);
        if (focus) {
            // The 10 px handles show only while focused.
            canvas.drawCircle(lineStartP.x, lineStartP.y, 10f, paint);
            canvas.drawCircle(lineEndP.x, lineEndP.y, 10f, paint);
        }
        if (lineName != null) {
            PointF center = getLineCenterP();
            // The name starts at the midpoint, 12 px above it, since the paint's default alignment
            // is left.
            canvas.drawText(lineName, center.x, center.y - 12f, textPaint);
        }
    }
}
