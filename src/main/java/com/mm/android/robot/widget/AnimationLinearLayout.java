/*
 * Draws, behind its children, a background with rounded top corners and a foreground cover whose
 * raised tab sits over one of three equal blocks, and slides that tab when another block is
 * selected. onSizeChanged derives the block width and parks the tab centre on block 0. onDraw
 * paints the background and then the cover, placing the tab at selectedCenter.x plus offsetX.
 * setBlockSelected starts a ValueAnimator that sweeps offsetX toward the target through
 * OffsetUpdateListener, and SnapBackRunnable later folds the final offset into selectedCenter and
 * zeroes offsetX.
 */
package com.mm.android.robot.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.mm.android.robot.R;

public class AnimationLinearLayout extends LinearLayout {

    /**
     * These dimension fields call dp(), which needs getContext(); Java runs field initialisers
     * after the super constructor, so the context is already set. At density 3, dp(4) is 12.5 px.
     */
    private final float shadowRadius = dp(4);
    /**
     * Divisors used by scaledDistance: a smaller ratio gives a larger control-point offset,
     * pulling the curve further toward the square corner, so 3.5 rounds more fully than 4.35.
     */
    private final float wideCurveRatio = 4.35f;    //大圆角曲线系数
    private final float narrowCurveRatio = 3.5f;     //小圆角曲线系数
    /**
     * Set in onSizeChanged; it is 0 until the first size change, so geometry built before that
     * uses a zero width.
     */
    float itemWidth;                 //块宽度
    /**
     * Serves both as the size of every corner curve and as the margin that blocks 0 and 2 keep
     * from the view edges.
     */
    final float cornerRadius = dp(14);  //块外横圆角半径
    /**
     * Vertical depth of the tab below the anchor; bumpHeight / curveFactor is the horizontal run
     * of each sloped tab side, and it is also subtracted from a third of the width to get
     * itemWidth.
     */
    private final float bumpHeight = dp(60);         //块凸起高度
    /**
     * At density 3, bumpHeight is 180.5 px, and 180.5 / 1.6 gives about 112.8 px of horizontal
     * run.
     */
    private final double curveFactor = 1.6;
    private final Paint coverPaint;
    private final Path coverPath;
    /**
     * Top centre of the tab: y stays at shadowRadius after the constructor, while x is recomputed
     * and clamped in every drawCover.
     */
    private final PointF anchorPoint;
    private final PointF notchLeftTop, notchLeftBottom, notchLeftCtrl;
    private final PointF notchRightTop, notchRightBottom, notchRightCtrl;
    private final PointF edgeLeftTop, edgeLeftBottom, edgeLeftCtrl;
    private final PointF bottomLeft, bottomRight;
    private final PointF edgeRightBottom, edgeRightTop, edgeRightCtrl;
    private final PointF cornerLeftTop, cornerLeftBottom, cornerLeftCtrl;
    private final PointF cornerRightTop, cornerRightBottom, cornerRightCtrl;
    /**
     * Resting x of the tab centre for the current block, written by onSizeChanged and
     * SnapBackRunnable; drawing never reads its y.
     */
    final PointF selectedCenter;
    private final Paint backgroundPaint;
    private final Path backgroundPath;
    private final PointF bgStart, bgLeft, bgLeftCtrl;
    private final PointF bgEnd, bgEndTop, bgEndCtrl;
    /**
     * The constructor replaces this value with the styled attribute, which falls back to 0 when
     * absent; it sets how far below the shadow margin the background's top edge lies.
     */
    private float insideEdge = dp(14);
    private ValueAnimator animator;
    /**
     * Animated displacement added to selectedCenter.x while the tab slides; written by
     * OffsetUpdateListener and reset to 0 by SnapBackRunnable.
     */
    float offsetX;
    /**
     * Block 0, 1 or 2 that the tab belongs to; animateToBlock reads the old value to choose the
     * travel distance.
     */
    private int selectedIndex = 0;

    public AnimationLinearLayout(Context context) {
        this(context, null);
    }

    public AnimationLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; clearing this flag makes onDraw run so the background
        // and cover get painted.
        setWillNotDraw(false);

        anchorPoint = new PointF();
        selectedCenter = new PointF();
        // Reads the three custom attributes; recycle() must come after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimationLinearLayout);
        insideEdge = a.getDimension(R.styleable.AnimationLinearLayout_insideEdge, 0);
        int foregroundColor = a.getColor(R.styleable.AnimationLinearLayout_coverForegroundColor, 0xFFFFFFFF);
        int innerBackgroundColor = a.getColor(R.styleable.AnimationLinearLayout_innerBackgroundColor, 0xFFCCCCCC);
        a.recycle();

        coverPaint = new Paint();
        backgroundPaint = new Paint();

        coverPath = new Path();
        backgroundPath = new Path();

        bgStart = new PointF();
        bgLeft = new PointF();
        bgLeftCtrl = new PointF();
        bgEnd = new PointF();
        bgEndTop = new PointF();
        bgEndCtrl = new PointF();

        // itemWidth is still 0 here and drawCover overwrites anchorPoint.x on every draw; only the
        // y offset set next persists, leaving shadowRadius of room above the tab.
        anchorPoint.x = cornerRadius + itemWidth / 2f;
        anchorPoint.y += shadowRadius;

        coverPaint.setColor(foregroundColor);
        backgroundPaint.setColor(innerBackgroundColor);

        notchLeftTop = new PointF();
        notchLeftBottom = new PointF();
        notchLeftCtrl = new PointF();
        notchRightTop = new PointF();
        notchRightBottom = new PointF();
        notchRightCtrl = new PointF();

        edgeLeftTop = new PointF();
        edgeLeftBottom = new PointF();
        edgeLeftCtrl = new PointF();

        bottomLeft = new PointF();
        bottomRight = new PointF();

        edgeRightBottom = new PointF();
        edgeRightTop = new PointF();
        edgeRightCtrl = new PointF();

        cornerLeftTop = new PointF();
        cornerLeftBottom = new PointF();
        cornerLeftCtrl = new PointF();
        cornerRightTop = new PointF();
        cornerRightBottom = new PointF();
        cornerRightCtrl = new PointF();
    }

    /**
     * Builds the quadratic control point for a rounded corner: start at the midpoint of the two
     * ends and move d up and left, where d is their distance divided by wideCurveRatio. For ends
     * (100, 12.5) and (57.5, 55), the distance is about 60.1 and d about 13.8, giving roughly
     * (64.9, 19.9), which lies toward the square corner at (57.5, 12.5).
     */
    private PointF curveUpLeft(PointF topPoint, PointF bottomPoint, PointF outCurvePoint) {
        double d = scaledDistance(topPoint, bottomPoint, wideCurveRatio);

        outCurvePoint.x = (float) ((topPoint.x + bottomPoint.x) / 2f - d);
        outCurvePoint.y = (float) ((topPoint.y + bottomPoint.y) / 2f - d);
        return outCurvePoint;
    }

    /**
     * Same midpoint construction as curveUpLeft, but shifted right instead of left.
     */
    private PointF curveUpRight(PointF topPoint, PointF bottomPoint, PointF outCurvePoint) {
        double d = scaledDistance(topPoint, bottomPoint, wideCurveRatio);

        outCurvePoint.x = (float) ((topPoint.x + bottomPoint.x) / 2f + d);
        outCurvePoint.y = (float) ((topPoint.y + bottomPoint.y) / 2f - d);
        return outCurvePoint;
    }

    /**
     * Shifts the control point down and right; used for the outer base corner on the left side of
     * the tab.
     */
    private PointF curveDownRight(PointF topPoint, PointF bottomPoint, PointF outCurvePoint) {
        double d = scaledDistance(topPoint, bottomPoint, wideCurveRatio);

        outCurvePoint.x = (float) ((topPoint.x + bottomPoint.x) / 2f + d);
        outCurvePoint.y = (float) ((topPoint.y + bottomPoint.y) / 2f + d);
        return outCurvePoint;
    }

    /**
     * Down and left, mirroring curveDownRight, for the base corner on the right side of the tab.
     */
    private PointF curveDownLeft(PointF topPoint, PointF bottomPoint, PointF outCurvePoint) {
        double d = scaledDistance(topPoint, bottomPoint, wideCurveRatio);

        outCurvePoint.x = (float) ((topPoint.x + bottomPoint.x) / 2f - d);
        outCurvePoint.y = (float) ((topPoint.y + bottomPoint.y) / 2f + d);
        return outCurvePoint;
    }

    /**
     * Same as curveUpLeft but divides by narrowCurveRatio, so d is larger: for the 60.1 distance
     * above it is about 17.2, giving the fuller corner used at the view edges.
     */
    private PointF smallCurveUpLeft(PointF topPoint, PointF bottomPoint, PointF outCurvePoint) {
        double d = scaledDistance(topPoint, bottomPoint, narrowCurveRatio);

        outCurvePoint.x = (float) ((topPoint.x + bottomPoint.x) / 2f - d);
        outCurvePoint.y = (float) ((topPoint.y + bottomPoint.y) / 2f - d);
        return outCurvePoint;
    }

    /**
     * Euclidean distance divided by scale; both this and the midpoint are symmetric in the two
     * points, so callers may pass the ends in either order.
     */
    private double scaledDistance(PointF topPoint, PointF bottomPoint, float scale) {
        return Math.sqrt(Math.pow(bottomPoint.x - topPoint.x, 2) + Math.pow(bottomPoint.y - topPoint.y, 2)) / scale;
    }

    private PointF smallCurveUpRight(PointF topPoint, PointF bottomPoint, PointF outCurvePoint) {
        double d = scaledDistance(topPoint, bottomPoint, narrowCurveRatio);

        outCurvePoint.x = (float) ((topPoint.x + bottomPoint.x) / 2f + d);
        outCurvePoint.y = (float) ((topPoint.y + bottomPoint.y) / 2f - d);
        return outCurvePoint;
    }

    /**
     * Converts dp to pixels as density * dp + 0.5 and keeps the float, so at density 3, dp(14) is
     * 42.5.
     */
    private float dp(int dp) {
        return getContext().getResources().getDisplayMetrics().density * dp + 0.5f;
    }

    /**
     * Traces the cover outline from the top of the tab: across the tab top, down its sloped left
     * side, out to the left view edge, down below the view, across and back up the right edge,
     * then over the tab's right side, closing at the start. The outline is one view width wide and
     * centred on the anchor, and its edge points are clamped so the fill reaches both sides of the
     * view.
     */
    private void drawCover(Canvas canvas) {
        coverPath.reset();
        coverPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        coverPaint.setAntiAlias(true);
        coverPaint.setStrokeWidth(1);

        // The resting centre plus the animated offset: with a 1080 px width at density 3, block 0
        // rests at about 166.1 px, so an offset of 200 draws the tab at about 366.1 px.
        anchorPoint.x = selectedCenter.x + offsetX;

        //anchor point
        coverPath.moveTo(anchorPoint.x, anchorPoint.y);
        // Keeps the whole tab inside the view: the lowest centre, cornerRadius + itemWidth / 2, is
        // exactly block 0's centre, and the highest mirrors it for block 2.
        if (anchorPoint.x < cornerRadius + itemWidth / 2f) {//防越界
            anchorPoint.x = cornerRadius + itemWidth / 2f;
        }
        if (anchorPoint.x > getMeasuredWidth() - (cornerRadius + itemWidth / 2f)) {
            anchorPoint.x = getMeasuredWidth() - (cornerRadius + itemWidth / 2f);
        }

        //notch left
        notchLeftTop.x = anchorPoint.x - itemWidth / 2f;
        notchLeftTop.y = anchorPoint.y;
        // notchLeftTop is the tab's top-left corner; its corner curve ends one cornerRadius to the
        // left and one below.
        notchLeftBottom.x = notchLeftTop.x - cornerRadius;
        notchLeftBottom.y = notchLeftTop.y + cornerRadius;

        // At block 0, the tab's top-left corner sits at x = cornerRadius, so notchLeftBottom lands
        // on x = 0 and the fuller edge curve replaces the wide one.
        if (notchLeftBottom.x <= 0) {// 左边无块,边缘处理
            smallCurveUpLeft(notchLeftTop, notchLeftBottom, notchLeftCtrl);
        } else {
            curveUpLeft(notchLeftTop, notchLeftBottom, notchLeftCtrl);
        }
        coverPath.lineTo(notchLeftTop.x, notchLeftTop.y);
        coverPath.quadTo(notchLeftCtrl.x, notchLeftCtrl.y, notchLeftBottom.x, notchLeftBottom.y);

        //notch right
        notchRightBottom.x = (float) (anchorPoint.x - itemWidth / 2f - bumpHeight / curveFactor);
        // The base of the tab's left side lies bumpHeight below the top and bumpHeight /
        // curveFactor further left, making that side a slope; notchRightTop sits one cornerRadius
        // up and right of the base for the base curve.
        notchRightBottom.y = anchorPoint.y + bumpHeight;
        notchRightTop.x = notchRightBottom.x + cornerRadius;
        notchRightTop.y = notchRightBottom.y - cornerRadius;

        curveDownRight(notchRightTop, notchRightBottom, notchRightCtrl);
        coverPath.lineTo(notchRightTop.x, notchRightTop.y);
        coverPath.quadTo(notchRightCtrl.x, notchRightCtrl.y, notchRightBottom.x, notchRightBottom.y);

        // Left end of the base ledge: half a width left of the anchor plus cornerRadius. It is
        // capped at cornerRadius, so when the tab is right of centre the ledge still reaches the
        // left view edge; left of centre the value can go negative, off screen.
        edgeLeftTop.x = (anchorPoint.x - getMeasuredWidth() / 2f) + cornerRadius;
        edgeLeftTop.y = anchorPoint.y + bumpHeight;
        if (edgeLeftTop.x > cornerRadius) {
            edgeLeftTop.x = cornerRadius;
        }
        edgeLeftBottom.x = edgeLeftTop.x - cornerRadius;
        edgeLeftBottom.y = edgeLeftTop.y + cornerRadius;

        smallCurveUpLeft(edgeLeftTop, edgeLeftBottom, edgeLeftCtrl);
        coverPath.lineTo(edgeLeftTop.x, edgeLeftTop.y);
        coverPath.quadTo(edgeLeftCtrl.x, edgeLeftCtrl.y, edgeLeftBottom.x, edgeLeftBottom.y);

        // The fill drops to anchorPoint.y + height, below the bottom of the view, and its bottom
        // corners are pushed out to at least 0 and the measured width.
        bottomLeft.x = anchorPoint.x - getMeasuredWidth() / 2f;
        bottomLeft.y = anchorPoint.y + getMeasuredHeight();
        if (bottomLeft.x > 0) {
            bottomLeft.x = 0;
        }
        bottomRight.x = anchorPoint.x + getMeasuredWidth() / 2f;
        bottomRight.y = anchorPoint.y + getMeasuredHeight();
        if (bottomRight.x < getMeasuredWidth()) {
            bottomRight.x = getMeasuredWidth();
        }
        coverPath.lineTo(bottomLeft.x, bottomLeft.y);
        coverPath.lineTo(bottomRight.x, bottomRight.y);

        // Mirror of the left ledge end, kept at no less than getMeasuredWidth() - cornerRadius.
        edgeRightTop.x = anchorPoint.x + getMeasuredWidth() / 2f - cornerRadius; //右边曲接
        edgeRightTop.y = anchorPoint.y + bumpHeight;
        if (edgeRightTop.x < getMeasuredWidth() - cornerRadius) {
            edgeRightTop.x = getMeasuredWidth() - cornerRadius;
        }
        edgeRightBottom.x = edgeRightTop.x + cornerRadius;
        edgeRightBottom.y = edgeRightTop.y + cornerRadius;
        // Because the helper is symmetric in its points, passing the bottom point first gives the
        // same control point as the reverse order.
        smallCurveUpRight(edgeRightBottom, edgeRightTop, edgeRightCtrl);
        coverPath.lineTo(edgeRightBottom.x, edgeRightBottom.y);
        coverPath.quadTo(edgeRightCtrl.x, edgeRightCtrl.y, edgeRightTop.x, edgeRightTop.y);

        // Top-right corner of the tab, computed here but added to the path last. At block 2,
        // cornerRightTop.x equals the view width exactly, which selects the fuller edge curve.
        cornerRightBottom.x = anchorPoint.x + itemWidth / 2f;
        cornerRightBottom.y = anchorPoint.y;
        cornerRightTop.x = anchorPoint.x + itemWidth / 2f + cornerRadius;
        cornerRightTop.y = anchorPoint.y + cornerRadius;
        if (cornerRightTop.x >= getMeasuredWidth()) { //右边界防溢出
            smallCurveUpRight(cornerRightTop, cornerRightBottom, cornerRightCtrl);
        } else {
            curveUpRight(cornerRightTop, cornerRightBottom, cornerRightCtrl);
        }

        // Base of the tab's right side, mirroring notchRightBottom: bumpHeight down and bumpHeight
        // / curveFactor to the right.
        cornerLeftTop.x = (float) (anchorPoint.x + itemWidth / 2f + bumpHeight / curveFactor);
        cornerLeftTop.y = anchorPoint.y + bumpHeight;

        cornerLeftBottom.x = cornerLeftTop.x - cornerRadius;
        cornerLeftBottom.y = cornerLeftTop.y - cornerRadius;

        curveDownLeft(cornerLeftTop, cornerLeftBottom, cornerLeftCtrl);
        // Path order matters: the base curve comes before the slope up to the tab's top-right
        // curve, and close() then draws the top edge back to the start.
        coverPath.lineTo(cornerLeftTop.x, cornerLeftTop.y);
        coverPath.quadTo(cornerLeftCtrl.x, cornerLeftCtrl.y, cornerLeftBottom.x,
                cornerLeftBottom.y);

        coverPath.lineTo(cornerRightTop.x, cornerRightTop.y);
        coverPath.quadTo(cornerRightCtrl.x, cornerRightCtrl.y, cornerRightBottom.x,
                cornerRightBottom.y);

        coverPath.close();

        canvas.drawPath(coverPath, coverPaint);
    }

    /**
     * Fills from the line insideEdge + shadowRadius down to the bottom of the view, with
     * narrow-ratio corners of cornerRadius at both top ends; it does not move with the selection.
     */
    private void drawBackground(Canvas canvas) {
        backgroundPath.reset();
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(1);

        bgStart.x = cornerRadius;
        bgStart.y = (insideEdge + shadowRadius);
        bgLeft.x = 0;
        bgLeft.y = (insideEdge + shadowRadius) + cornerRadius;
        smallCurveUpLeft(bgStart, bgLeft, bgLeftCtrl);

        bgEnd.x = getMeasuredWidth() - cornerRadius;
        bgEnd.y = insideEdge + shadowRadius;
        bgEndTop.x = getMeasuredWidth();
        bgEndTop.y = insideEdge + shadowRadius + cornerRadius;

        smallCurveUpRight(bgEnd, bgEndTop, bgEndCtrl);

        backgroundPath.moveTo(bgStart.x, bgStart.y);
        backgroundPath.quadTo(bgLeftCtrl.x, bgLeftCtrl.y, bgLeft.x, bgLeft.y);
        backgroundPath.lineTo(0, getMeasuredHeight());
        backgroundPath.lineTo(getMeasuredWidth(), getMeasuredHeight());
        backgroundPath.lineTo(bgEndTop.x, bgEndTop.y);
        backgroundPath.quadTo(bgEndCtrl.x, bgEndCtrl.y, bgEnd.x, bgEnd.y);
        backgroundPath.close();
        canvas.drawPath(backgroundPath, backgroundPaint);
    }

    /**
     * Chooses a travel distance from the old selectedIndex to the target block, then animates
     * offsetX from 0 to it. leftBlockCenter is the gap between adjacent block centres and
     * rightBlockCenter spans two gaps: at 1080 px and density 3, itemWidth is about 247.2, giving
     * about 373.9 and 747.8 for centres at 166.1, 540 and 913.9. Within each index, any block not
     * matched by the first test takes the else branch, and an index outside 0..2 gives 0.
     */
    private void animateToBlock(final int block) {
        final float leftBlockCenter = (float) (getMeasuredWidth() / 2f - cornerRadius - itemWidth / 2) ;
        final float rightBlockCenter = (float) (getMeasuredWidth() - itemWidth  - cornerRadius*2) ;
        float endOffset;
        if (selectedIndex == 0) {
            if (block == 1) {
                endOffset = leftBlockCenter ; //中间块
            } else { //block == 2
                endOffset = rightBlockCenter ; //右块
            }
        } else if (selectedIndex == 1) {
            if (block == 0) {
                endOffset = -leftBlockCenter; //左块
            } else { //block == 2
                endOffset = leftBlockCenter; //右块
            }
        } else if (selectedIndex == 2) {
            if (block == 0) {
                endOffset = -rightBlockCenter; //左块
            } else { //block == 1
                endOffset = -leftBlockCenter; //中间块
            }
        } else {
            endOffset = 0;
        }

        // Stops a running slide so that only one listener writes offsetX; the new slide starts
        // again from 0, relative to selectedCenter.
        if (animator != null) {
            animator.cancel();
        }

        // Runs for 180 ms, eased at both ends; the listener receives the target offset and block
        // so it can rebase selectedCenter once the end value arrives.
        animator = ValueAnimator.ofFloat(0, endOffset);
        animator.setDuration(180);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new OffsetUpdateListener(this,endOffset,block));
       animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here means the animator no longer calls back into the view after it leaves
        // the window.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shadows are set again on every draw: both paints get a blur of shadowRadius with zero
        // offset, in a fixed ARGB colour.
        setLayerType(View.LAYER_TYPE_NONE, coverPaint);
        setLayerType(View.LAYER_TYPE_NONE, backgroundPaint);

        coverPaint.setShadowLayer(shadowRadius, 0, 0, Color.parseColor("#66999999"));
        backgroundPaint.setShadowLayer(shadowRadius, 0, 0, Color.parseColor("#66999999"));

        // The background goes first so that the cover and its tab paint over it.
        drawBackground(canvas);
        drawCover(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each block gets a third of the width minus the tab's slope run: at 1080 px and density
        // 3, that is 360 - 112.8, about 247.2 px. The tab is then parked on block 0, while
        // selectedIndex keeps its value.
        itemWidth = (float) (getMeasuredWidth() * 1f / 3 - bumpHeight / curveFactor);
        selectedCenter.x = cornerRadius + itemWidth / 2f;
        selectedCenter.y = 0;
    }

    /**
     * Selecting the current index does nothing. animateToBlock must run before selectedIndex
     * changes, because it reads the old index to choose the distance.
     */
    public void setBlockSelected(int blockIndex) {
        if (selectedIndex == blockIndex) {
            return;
        }

        animateToBlock(blockIndex);
        selectedIndex = blockIndex;
    }

}
