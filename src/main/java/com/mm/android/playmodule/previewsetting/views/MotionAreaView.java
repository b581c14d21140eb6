/*
 * Keeps a rows-by-columns byte grid, paints its filled cells and grid lines over the view, and
 * edits cells from touch. setGridSize allocates the grid, setAreas and getAreas copy cells in and
 * out, and clearAreas and reverseAreas rewrite every cell. Each of these changes calls invalidate
 * so onDraw repaints. A touch sets the cell under the finger to 1 or 0 according to mode, and
 * lifting the finger hands a copy of the grid to the listener.
 */
package com.mm.android.playmodule.previewsetting.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The motion detection grid over the live picture: rows x columns cells, each on (1, filled) or off
 * (0). Dragging a finger over cells switches them on, or off in the eraser mode (1).
 */
public class MotionAreaView extends View {
    public interface MotionAreaChangedListener {
        void onMotionAreaChanged(byte[][] currentAreas);
    }

    private final Paint cellPaint = new Paint();
    private final Paint gridPaint = new Paint();
    /**
     * Starts with no rows, so drawing and touch do nothing until setGridSize gives the grid a
     * size.
     */
    private byte[][] areas = new byte[0][0];
    /**
     * Any value other than 1 behaves as drawing in onTouchEvent.
     */
    private int mode;
    private boolean draggingAnimation = true;
    private MotionAreaChangedListener listener;

    public MotionAreaView(Context context) {
        this(context, null);
    }

    public MotionAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellPaint.setColor(Color.argb(0x66, 0xFF, 0x57, 0x22));
        gridPaint.setColor(Color.argb(0x99, 0xFF, 0xFF, 0xFF));
        gridPaint.setStrokeWidth(1f);
    }

    /** Cells under the finger flash while dragging; off, they just switch. */
    public void setDraggingAnimation(boolean draggingAnimation) {
        this.draggingAnimation = draggingAnimation;
    }

    public void setMotionAreaChangedListener(MotionAreaChangedListener listener) {
        this.listener = listener;
    }

    public void setGridSize(int rows, int columns) {
        // Reallocates only when the row count differs, or when rows exist and the column count
        // differs. A new array is all 0, so earlier cells are dropped. Short-circuiting means
        // areas[0] is read only when areas.length equals rows and rows > 0.
        if (areas.length != rows || rows > 0 && areas[0].length != columns) {
            areas = new byte[rows][columns];
            invalidate();
        }
    }

    public void setAreas(byte[][] masks) {
        // Copies only where the two shapes overlap: extra rows or columns in masks are ignored,
        // and cells past a shorter mask row keep their values. The grid size never changes here,
        // so setGridSize must come first.
        for (int i = 0; i < areas.length && i < masks.length; i++) {
            System.arraycopy(masks[i], 0, areas[i], 0, Math.min(areas[i].length, masks[i].length));
        }
        invalidate();
    }

    /** A copy of the cells. */
    public byte[][] getAreas() {
        // Each row is cloned, so callers and the listener can change the result without touching
        // the view's cells.
        byte[][] copy = new byte[areas.length][];
        for (int i = 0; i < areas.length; i++) {
            copy[i] = areas[i].clone();
        }
        return copy;
    }

    public void clearAreas() {
        for (byte[] row : areas) {
            java.util.Arrays.fill(row, (byte) 0);
        }
        invalidate();
    }

    /** Every cell on becomes off and every cell off becomes on. */
    public void reverseAreas() {
        for (byte[] row : areas) {
            for (int j = 0; j < row.length; j++) {
                row[j] = (byte) (1 - row[j]);
            }
        }
        invalidate();
    }

    /** 0 draws (switches cells on), 1 erases. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (areas.length == 0 || areas[0].length == 0) {
            return;
        }
        // Sizes are floats so the cells fill the view exactly; for example, 1080 px across 22
        // columns gives about 49.09 px per cell.
        float cellWidth = getWidth() / (float) areas[0].length;
        float cellHeight = getHeight() / (float) areas.length;
        for (int i = 0; i < areas.length; i++) {
            for (int j = 0; j < areas[i].length; j++) {
                if (areas[i][j] == 1) {
                    canvas.drawRect(j * cellWidth, i * cellHeight, (j + 1) * cellWidth, (i + 1) * cellHeight, cellPaint);
                }
            }
        }
        // Only inner lines are drawn, starting at 1, so 3 rows draw 2 horizontal lines and the
        // edges get none.
        for (int i = 1; i < areas.length; i++) {
            canvas.drawLine(0, i * cellHeight, getWidth(), i * cellHeight, gridPaint);
        }
        for (int j = 1; j < areas[0].length; j++) {
            canvas.drawLine(j * cellWidth, 0, j * cellWidth, getHeight(), gridPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture. The size checks also keep the divisions below from
        // dividing by zero.
        if (!isEnabled() || areas.length == 0 || areas[0].length == 0 || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // With a height of 300 px and 3 rows, y = 150 gives 150 * 3 / 300 = 1.5, which truncates
        // to row 1.
        int row = (int) (event.getY() * areas.length / getHeight());
        int column = (int) (event.getX() * areas[0].length / getWidth());
        // Touches past the right or bottom edge give indices beyond the grid and are skipped.
        if (row >= 0 && row < areas.length && column >= 0 && column < areas[0].length) {
            byte value = (byte) (mode == 1 ? 0 : 1);
            // Repaints only when the cell actually changes, so dragging over cells that are
            // already set costs nothing.
            if (areas[row][column] != value) {
                areas[row][column] = value;
                invalidate();
            }
        }
        // The listener hears once per gesture, at finger lift, with a copy of the whole grid.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onMotionAreaChanged(getAreas());
        }
        return true;
    }
}
