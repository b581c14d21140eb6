/*
 * Tracks one touch stroke over a three-by-three grid and collects each cell whose centre the
 * finger comes near. It draws the collected cells joined by lines, plus a line to the finger while
 * the stroke lasts. A touch down clears the grid and calls onPatternStart, and lifting the finger
 * hands the listener a copy of the cells and their numbers. The drawing then stays on screen until
 * setPattern(NORMAL), the delayed clear from postClearPattern or the next touch down.
 * setPattern(ERROR) turns it red.
 */
package com.mm.android.mobilecommon.widget.GestureLock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of points the user joins with one stroke. When the finger lifts, the listener gets
 * the joined cells and their numbers as a string (cells 1 to 9, row by row, e.g. "1235").
 */
public class GestureLockView extends View {
    private static final long CLEAR_DELAY_MS = 1000;

    public enum DisplayMode {
        NORMAL, ERROR
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternDetected(List<Cell> cellList, String cellNumStr);
    }

    /** One point of the grid; number is 1 to 9, row by row. */
    public static class Cell {
        private final int row;
        private final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getNumber() {
            return row * 3 + column + 1;
        }
    }

    /**
     * Holds the cells in the order they were joined, with each number at most once. onDraw and the
     * reported string both follow this order.
     */
    private final List<Cell> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode mode = DisplayMode.NORMAL;
    /**
     * The last touch position, which onDraw uses for the line from the last cell to the finger.
     */
    private float touchX;
    private float touchY;
    private boolean drawing;
    /**
     * postClearPattern posts this and setPattern removes it, so a manual reset or a new touch
     * cancels a pending clear.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            setPattern(DisplayMode.NORMAL);
        }
    };

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** NORMAL clears the grid for a new drawing; ERROR shows the last drawing in red. */
    public void setPattern(DisplayMode mode) {
        removeCallbacks(clearRunnable);
        this.mode = mode;
        if (mode == DisplayMode.NORMAL) {
            selected.clear();
        }
        invalidate();
    }

    /** Clears the grid a moment later, so an error drawing stays visible briefly. */
    public void postClearPattern() {
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, CLEAR_DELAY_MS);
    }

    private float cellWidth() {
        return getWidth() / 3f;
    }

    private float cellHeight() {
        return getHeight() / 3f;
    }

    /** The cell whose point lies within a third of a cell from (x, y), or null. */
    private Cell hit(float x, float y) {
        // Casting rounds toward zero, so an x just left of the view lands in column 0, but the
        // distance test below still rejects it.
        int column = (int) (x / cellWidth());
        int row = (int) (y / cellHeight());
        if (column < 0 || column > 2 || row < 0 || row > 2) {
            return null;
        }
        float dx = x - (column + 0.5f) * cellWidth();
        float dy = y - (row + 0.5f) * cellHeight();
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        // The hit radius is a third of the smaller cell side. In a 300 by 300 view the cells are
        // 100 wide and the radius is 33.3, so (160, 40) is 14.1 from cell 2's centre (150, 50) and
        // selects it, while (199, 40) is 50 away and misses.
        return dx * dx + dy * dy <= radius * radius ? new Cell(row, column) : null;
    }

    private void add(Cell cell) {
        if (cell == null) {
            return;
        }
        // Only cells the finger reaches directly are added, so a fast move from cell 1 to cell 3
        // that never comes near cell 2 leaves 2 out.
        for (Cell c : selected) {
            if (c.getNumber() == cell.getNumber()) {
                return;
            }
        }
        selected.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starting a stroke wipes any shown or error drawing and cancels a pending delayed
                // clear before the first cell is tested.
                setPattern(DisplayMode.NORMAL);
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                add(hit(touchX, touchY));
                break;
            case MotionEvent.ACTION_MOVE:
                add(hit(touchX, touchY));
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                setPattern(DisplayMode.NORMAL);
                break;
            case MotionEvent.ACTION_UP:
                add(hit(touchX, touchY));
                drawing = false;
                // An empty stroke reports nothing. The list passed out is a copy, so later clears
                // don't empty the caller's list.
                if (!selected.isEmpty() && listener != null) {
                    StringBuilder numbers = new StringBuilder();
                    for (Cell c : selected) {
                        numbers.append(c.getNumber());
                    }
                    listener.onPatternDetected(new ArrayList<>(selected), numbers.toString());
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = mode == DisplayMode.ERROR ? Color.rgb(229, 57, 53) : Color.rgb(30, 136, 229);
        // Grid dots are a sixth of the smaller cell side and joined cells a twelfth. Lines use the
        // stroke width of 6 set in the constructor.
        float radius = Math.min(cellWidth(), cellHeight()) / 6f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.GRAY);
                canvas.drawCircle((column + 0.5f) * cellWidth(), (row + 0.5f) * cellHeight(), radius, paint);
            }
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        Cell previous = null;
        for (Cell c : selected) {
            float x = (c.getColumn() + 0.5f) * cellWidth();
            float y = (c.getRow() + 0.5f) * cellHeight();
            canvas.drawCircle(x, y, radius / 2, paint);
            if (previous != null) {
                canvas.drawLine((previous.getColumn() + 0.5f) * cellWidth(), (previous.getRow() + 0.5f) * cellHeight(), x, y, paint);
            }
            previous = c;
        }
        if (drawing && previous != null) {
            canvas.drawLine((previous.getColumn() + 0.5f) * cellWidth(), (previous.getRow() + 0.5f) * cellHeight(), touchX, touchY, paint);
        }
    }
}
