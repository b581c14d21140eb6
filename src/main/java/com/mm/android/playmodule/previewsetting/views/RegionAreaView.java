/*
 * Holds named regions as corner lists in grid units, draws each as a filled and outlined polygon
 * scaled to the view, and appends a corner on each finger lift. setRegions and getRegions copy the
 * lists in and out, so the view keeps lists of its own. The listener is called only after a tap
 * has added its corner.
 */
package com.mm.android.playmodule.previewsetting.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.mobilecommon.widget.RegionPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The AI detection regions over the live picture: each a named polygon whose corners are on the
 * device's 0-8191 grid. A tap adds a corner to the first region ("Zone 1" when there is none).
 */
public class RegionAreaView extends View {
    public interface RegionChangedListener {
        void onRegionChanged();
    }

    /** The grid the device keeps region corners on. */
    public static final float GRID = 8191f;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Insertion order decides which region is first, and taps always extend that region.
     */
    private final LinkedHashMap<String, List<RegionPoint>> regions = new LinkedHashMap<>();
    private RegionChangedListener listener;

    public RegionAreaView(Context context) {
        this(context, null);
    }

    public RegionAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.argb(0x55, 0x21, 0x96, 0xF3));
        linePaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f);
    }

    public void setRegionChangedListener(RegionChangedListener listener) {
        this.listener = listener;
    }

    public void setRegions(Map<String, List<RegionPoint>> map) {
        regions.clear();
        if (map != null) {
            for (Map.Entry<String, List<RegionPoint>> e : map.entrySet()) {
                // A null list becomes an empty region, so onDraw and onTouchEvent never meet null.
                regions.put(e.getKey(), e.getValue() == null ? new ArrayList<RegionPoint>() : new ArrayList<>(e.getValue()));
            }
        }
        invalidate();
    }

    /** A copy of the regions by name. */
    public HashMap<String, List<RegionPoint>> getRegions() {
        // The result is a HashMap, so the insertion order kept here is not carried over.
        HashMap<String, List<RegionPoint>> copy = new HashMap<>();
        for (Map.Entry<String, List<RegionPoint>> e : regions.entrySet()) {
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (List<RegionPoint> points : regions.values()) {
            if (points.isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                // Converts grid units to px: x = 4096 on a 1080 px wide view gives 4096 / 8191 *
                // 1080, about 540.
                float x = points.get(i).getX() / GRID * getWidth();
                float y = points.get(i).getY() / GRID * getHeight();
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            // close joins the last corner back to the first.
            path.close();
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Only the lift adds a corner, so a drag adds a single corner where it ends.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (regions.isEmpty()) {
                // With no regions yet, this becomes the first region, and the next line picks it.
                regions.put("Zone 1", new ArrayList<RegionPoint>());
            }
            // Converts px to grid units, clamped to 0..8191 for lifts outside the view. For
            // example, x = 540 on a 1080 px wide view gives 4095.5, which rounds to 4096.
            float x = Math.max(0, Math.min(GRID, event.getX() / getWidth() * GRID));
            float y = Math.max(0, Math.min(GRID, event.getY() / getHeight() * GRID));
            regions.values().iterator().next().add(new RegionPoint(Math.round(x), Math.round(y)));
            invalidate();
            if (listener != null) {
                listener.onRegionChanged();
            }
        }
        // Consuming the down event is what lets the later up event reach this view.
        return true;
    }
}
