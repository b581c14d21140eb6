/*
 * Draws a five-step volume selector: a colour-gradient bar with a thumb image above it, a row of
 * circular ticks joined by short lines, and a text label under each tick. All sizes come from dp
 * values once in the constructor, while tick positions and touch areas are rebuilt from the
 * measured width on every onDraw, mirrored when the locale is right-to-left. A finger-down inside
 * a tick's touch square makes that tick current, notifies the listener and redraws;
 * setCurrentIndex changes the selection without notifying anyone.
 */
package com.mm.android.devicemodule.devicemanager.p_abalarmsound;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.text.TextUtilsCompat;

import com.mm.android.devicemodule.R;

import java.util.ArrayList;
import java.util.List;

public class SoundVolumeView extends View {

    interface OnSoundVolumeSelectListener {
        void onVolumeIndexSelected(int index);
    }

    private Context context;

    private float circleRadius;

    private float selectedRadius;

    private float paddingStart;

    private float paddingEnd;

    private float hitRadius;

    private float thumbWidth;

    private float thumbHeight;

    private float barY;

    private float pointY;

    private float textY;

    private float thumbTop;

    /**
     * The label count sets how many ticks and touch areas are built, here five.
     */
    private String[] labels = {"50dB", "60dB", "70dB", "80dB", "90dB",};

    private int[] gradientColors = {0xFF10AA6E, 0xFFFFCC00, 0xFFFFA904, 0xFFFF4016, 0xFFD40041};

    private int[] reversedColors = {0xFFD40041, 0xFFFF4016, 0xFFFFA904, 0xFFFFCC00, 0xFF10AA6E};

    /**
     * points and hitRects share indexes with labels and are rebuilt on each draw, so before the
     * first draw no touch can hit anything.
     */
    private List<PointF> points = new ArrayList<>();

    private List<RectF> hitRects = new ArrayList<>();

    /**
     * In right-to-left locales the reversed colours are used, so the gradient still runs from the
     * first to the last level as the ticks do.
     */
    private int[] shaderColors = gradientColors;

    private Paint barPaint = new Paint();

    private Paint thumbPaint = new Paint();

    private Paint pointPaint = new Paint();

    private Paint textPaint = new Paint();

    /**
     * Starts at the last tick, index 4, until the activity or a touch changes it.
     */
    private int currentIndex = 4;

    private Bitmap thumbBitmap;

    private boolean rtl = false;

    private OnSoundVolumeSelectListener selectListener;

    /**
     * Becomes true only when a touch selects a tick while a listener is set; nothing resets it.
     */
    private boolean touched;

    public SoundVolumeView(Context context) {
        this(context, null);
    }

    public SoundVolumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundVolumeView(Context context, AttributeSet attrs, int deStyleAttr) {
        super(context, attrs, deStyleAttr);
        // Direction comes from the configured locale, not from the view's own layout direction.
        rtl = (TextUtilsCompat.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale)
                == View.LAYOUT_DIRECTION_RTL);
        this.context = context;
        initSizes();
    }

    public boolean isTouched() {
        return touched;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        updatePoints();

        drawBar(canvas);
        drawTicks(canvas);
        drawLabels(canvas);

        // An index outside the built points, such as -1, draws the bar, ticks and labels but no
        // selected dot or thumb.
        if (currentIndex > -1 && currentIndex < points.size()) {
            drawSelectedPoint(canvas);
            drawThumb(canvas);
        }
    }

    private void updatePoints() {
        points.clear();
        hitRects.clear();
        float barWidth = getMeasuredWidth() - paddingStart - paddingEnd;
        // At density 2 and width 600, padding start is 30.5, padding end is 28.5 and radius is
        // 25.5. That gives barWidth 541 and space (541-51)/4=122.5, so centres fall at 56, 178.5,
        // 301, 423.5 and 546.
        float space = (barWidth - 2 * circleRadius) / (labels.length - 1);
        float startX = paddingStart + circleRadius;
        float startY = pointY + circleRadius;
        for (int i = 0; i < labels.length; ++i) {
            PointF p;
            if (rtl) {
                // Right-to-left mirrors each x about the width, so index 0 lands at the right end,
                // for example 600-56=544.
                p = new PointF(getMeasuredWidth() - startX - space * i, startY);
            } else {
                p = new PointF(startX + space * i, startY);
            }
            points.add(p);
            // Each touch area is a square of 2*hitRadius centred on the tick; if neighbouring
            // squares overlap, findHitIndex picks the lower index.
            RectF rect = new RectF(p.x - hitRadius, p.y - hitRadius, p.x + hitRadius, p.y + hitRadius);
            hitRects.add(rect);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = 0;
        // AT_MOST and UNSPECIFIED give only the padding or 0, so the view needs exact sizes from
        // its layout to have room to draw.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                width = getPaddingStart() + getPaddingEnd();
                break;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                height = getPaddingTop() + getPaddingBottom();
                break;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-down event selects a tick, and dragging does not move the selection. The
        // listener is called before currentIndex changes, and super still handles the event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int index = findHitIndex(event.getX(), event.getY());
            if (-1 < index && index < labels.length) {
                if (null != selectListener) {
                    selectListener.onVolumeIndexSelected(index);
                    touched = true;
                }
                currentIndex = index;
                invalidate();
            }
        }
        return super.onTouchEvent(event);
    }

    private float dpToPx(float dp) {
        if (null == context) {
            // Returns -1 without a context; the constructor sets context before initSizes, so
            // sizes there are real.
            return -1;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // The 0.5 is added to the scaled value without truncation, for example 12.5dp at density 2
        // becomes 25.5 pixels.
        return dp * density + 0.5f;
    }

    private void initSizes() {
        if (rtl) {
            shaderColors = reversedColors;
        }

        circleRadius = dpToPx(12.5f);

        selectedRadius = dpToPx(7.5f);

        paddingStart = dpToPx(15);

        paddingEnd = dpToPx(14f);

        hitRadius = dpToPx(25);

        // The thumb image's size drives the vertical layout below: the bar, ticks and labels all
        // sit under it.
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_icon_index);

        thumbWidth = thumbBitmap.getWidth();

        thumbHeight = thumbBitmap.getHeight();

        thumbTop = 0;

        // From the top down: the thumb sits at y=0, the bar 5dp below the thumb, the top of the
        // tick circles 22dp below the bar, and the label tops 10dp below the circles.
        barY = thumbHeight + dpToPx(5f);

        pointY = barY + dpToPx(5f) + dpToPx(17f);

        textY = pointY + (circleRadius * 2) + dpToPx(10f);
    }

    private void drawBar(Canvas canvas) {

        int width = getMeasuredWidth(); // 控件宽度

        float strokeWidth = dpToPx(5f); // 线条宽度

        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(strokeWidth);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);

        // The gradient spans the bar's horizontal extent with the colours spread evenly because
        // positions are null; CLAMP repeats the edge colours beyond it.
        Shader shader = new LinearGradient(paddingStart, 0, width - paddingEnd, 0, shaderColors,
                null, Shader.TileMode.CLAMP);
        barPaint.setShader(shader);

        canvas.drawLine(paddingStart, barY, width - paddingEnd, barY, barPaint);
    }

    private void drawThumb(Canvas canvas) {
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        PointF point = points.get(currentIndex);
        // The thumb is centred horizontally on the selected tick and drawn at the very top.
        float left = point.x - thumbWidth / 2;
        float top = thumbTop;
        canvas.drawBitmap(thumbBitmap, left, top, thumbPaint);
    }

    private void drawTicks(Canvas canvas) {
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(4);
        pointPaint.setColor(0xFFBDBDBD);

        for (PointF point : points) {
            canvas.drawCircle(point.x, point.y, circleRadius, pointPaint);
        }

        // Each connector starts and ends 5dp outside the circle radius of its two ticks. In
        // right-to-left layouts the ticks run leftward, so the offsets change sign.
        float lineWidth = circleRadius + dpToPx(5);
        for (int i = 0; i < labels.length - 1; ++i) {
            if (rtl) {
                canvas.drawLine(points.get(i).x - lineWidth, points.get(i).y, points.get(i + 1).x + lineWidth,
                        points
                                .get(i + 1).y, pointPaint);
            } else {
                canvas.drawLine(points.get(i).x + lineWidth, points.get(i).y, points.get(i + 1).x - lineWidth,
                        points
                                .get(i + 1).y, pointPaint);
            }
        }
    }

    private void drawSelectedPoint(Canvas canvas) {
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeWidth(4);
        // pointPaint is shared with drawTicks, so each method sets its full style before drawing.
        pointPaint.setColor(0xFFF18D00);

        PointF p = points.get(currentIndex);
        canvas.drawCircle(p.x, p.y, selectedRadius, pointPaint);
    }

    private void drawLabels(Canvas canvas) {
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(4);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text size is a raw 40 pixels and does not follow density or font scale.
        textPaint.setTextSize(40);
        textPaint.setColor(0xFFBDBDBD);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        for (int i = 0; i < points.size(); ++i) {
            PointF point = points.get(i);
            // Because ascent is negative, subtracting it puts the top of each label's glyphs at
            // textY.
            canvas.drawText(labels[i], point.x,
                    textY - fontMetrics.ascent, textPaint);
        }
    }

    private int findHitIndex(float x, float y) {
        // Returns the first square containing the point, or -1 when none does.
        for (int i = 0; i < hitRects.size(); ++i) {
            if (hitRects.get(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    public void setCurrentIndex(int index) {
        // The index is not range-checked, and the listener is not called; an out-of-range value
        // simply hides the thumb and selected dot on the next draw.
        currentIndex = index;
        invalidate();
    }

    public void setSelectSoundVolumeListener(OnSoundVolumeSelectListener listener) {
        selectListener = listener;
    }
}
