/*
 * addWave appends a chunk size and redraws. onDraw scales every bar to the largest size seen so
 * far, so a new peak shrinks all earlier bars.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The sound wave of a recording: one bar per captured audio chunk, its height following the
 * chunk's size, drawn left to right.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> waves = new ArrayList<>();
    /**
     * Starts at 1 and only grows, so onDraw never divides by zero, even before any wave arrives.
     */
    private int largest = 1;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public void addWave(int size) {
        waves.add(size);
        largest = Math.max(largest, size);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bar width is a twentieth of the height, with an equal gap after each bar: at height 200,
        // bar i spans x 20i to 20i+10.
        float bar = getHeight() / 20f;
        float middle = getHeight() / 2f;
        for (int i = 0; i < waves.size(); i++) {
            float half = middle * waves.get(i) / largest;
            float x = i * bar * 2;
            canvas.drawRect(x, middle - half, x + bar, middle + half, paint);
        }
    }
}
