/*
 * Maps between chart data coordinates and screen pixels and moves the visible data window for pan
 * and zoom. viewRect is the data window drawn inside contentRect, with data y growing upward and
 * pixel y growing downward; bounds limit where the window may go, and baseRect's width is the
 * reference for the zoom limit. pan and both zoom methods change viewRect in place, while
 * setViewRect swaps in another object. dataToPixel and pixelToData return the shared singleton
 * points, overwritten on the next call.
 */
package com.mm.android.mobilecommon.widget.chart.viewport;

import android.graphics.RectF;

import com.mm.android.mobilecommon.widget.chart.geometry.PointD;
import com.mm.android.mobilecommon.widget.chart.geometry.PointF2;
import com.mm.android.mobilecommon.widget.chart.geometry.RectD;

public class ChartViewport {
    RectD bounds;
    RectD viewRect;
    RectD baseRect;
    RectF contentRect;
    float zoomFactor = 1f;
    /**
     * Largest allowed ratio of baseRect width to the window width after a zoom.
     */
    int maxZoomRatio =5;


    public ChartViewport(RectF contentRect ) {
        this.contentRect = contentRect;
        baseRect = new RectD() ;
        viewRect = new RectD() ;
        bounds = new RectD() ;
    }
    /**
     * Trims each edge separately, so a window wider than the bounds shrinks rather than moves.
     */
    private void clampToBounds(RectD rect) {
        rect.left = Math.max(bounds.left, rect.left);
        rect.right = Math.min(bounds.right, rect.right);
        rect.bottom = Math.max(bounds.bottom, rect.bottom);
        rect.top = Math.min(bounds.top, rect.top);
    }

    /**
     * Moves the left and bottom edges of the rectangle so that a rectangle of the given
     * width and height stays inside the bounds.
     *
     * @param rect
     */
    private void clampSizeToBounds(RectD rect, double width, double height) {
        // Keeps the size and shifts the corner: with bounds 0 to 100 and width 30, a left of 80
        // becomes 70; if the width exceeds the bounds, left ends at bounds.left.
        rect.left = Math.max(bounds.left, Math.min(bounds.right - width, rect.left));
        rect.bottom = Math.max(bounds.bottom, Math.min(bounds.top - height, rect.bottom));
    }
    /**
     * Converts an x, y data position to a pixel position in the contentRect.
     * Pixel position is relative to the top left of the view.
     */
    public PointF2 dataToPixel(double x, double y) {
        PointF2 pFX = PointF2.getInstance() ;
        pFX.setX(dataToPixelX(x)).setY(dataToPixelY(y));
        return pFX ;
    }

    public PointD pixelToData(float x, float y) {
        PointD pD = PointD.getInstance() ;
        pD.setX(pixelToDataX(x)).setY(pixelToDataY(y));
        return pD ;
    }
    public RectD getBounds() {
        return this.bounds;
    }
    public RectD getViewRect() {
        return this.viewRect;
    }


    /**
     * pixel转换为数据
     */
    public double pixelToDataX(float pixelX) {

        // Example: contentRect left 10 and width 200 with a window 0 to 50 maps pixel 110 to
        // fraction 0.5 and data 25; a zero width gives Infinity or NaN rather than an exception.
        double xPercentRel = (pixelX - contentRect.left) / (double) (contentRect.width());
        double xDataPos = viewRect.left + xPercentRel * viewRect.getWidth();

        return xDataPos;
    }

    public double pixelToDataY(float pixelY) {

        // The bottom pixel row gives fraction 0 and thus viewRect.bottom; the top row gives 1 and
        // thus viewRect.top.
        double yPercentRel = (pixelY - (contentRect.top + contentRect.height())) / (double) -(contentRect.height());
        double yDataPos = viewRect.bottom + yPercentRel * viewRect.getHeight(); // y axis is flipped in terms of coordinates vs pixel position.

        return yDataPos;
    }
    public void setViewRect( RectD rectD){
        viewRect = rectD ;
    }

    public void pan(float deltaX, float deltaY)
    {
        double currentWidth = viewRect.getWidth();
        double currentHeight =viewRect.getHeight();

        // Pixel drag becomes data distance: 40 px over 200 px of a 50-wide window is 10; dragging
        // right lowers left, and y is added because pixel y points down.
        double xNew =  (deltaX * currentWidth) / contentRect.width();
        double yNew =  (deltaY * currentHeight) / contentRect.height();

        viewRect.left +=  -(xNew);
        viewRect.bottom += yNew;

        clampSizeToBounds(viewRect, currentWidth, currentHeight);

        // Right and top are rebuilt from the kept size after clamping, so panning never changes
        // the window size.
        viewRect.right = viewRect.left + currentWidth;
        viewRect.top = viewRect.bottom + currentHeight;
    }
    public float dataToPixelX(double xDataPos) {
        return (float)(contentRect.left + contentRect.width() * (xDataPos - viewRect.left) / viewRect.getWidth()) ;
    }

    public float dataToPixelY( double yDataPos) {
        return (float)(contentRect.top + contentRect.height() - contentRect.height() * (yDataPos - viewRect.bottom) / viewRect.getHeight()) ;
    }
    public void zoomByFactor(float factor, double targetValueWidth, double targetValueHeight, float focusX, float focusY, boolean enableScaleX, boolean enableScaleY)
    {

        if(enableScaleX)
            targetValueWidth *= (double)factor;
        if(enableScaleY)
            targetValueHeight *= (double)factor;

        double centerDataX = pixelToDataX(focusX) ;
        // Picks the new left so the data under focusX stays at that pixel: window 0 to 100 over
        // 200 px, focus at 50 px and new width 50 give left 12.5 and right 62.5.
        double distanceFromDataCenterX =centerDataX -(focusX - contentRect.left) * targetValueWidth / (double)contentRect.width();
        double centerDataY = pixelToDataY(focusY);
        double distanceFromDataCenterY = centerDataY - (contentRect.bottom - focusY) * targetValueHeight / (double)contentRect.height();


        // The zoom is abandoned unchanged when the ratio exceeds the limit: base width 100 and new
        // width 15 give 6.67 and return, while width 20 gives 5 and proceeds.
        double rateOfScale = (baseRect.right - baseRect.left)/targetValueWidth;

        if(rateOfScale >maxZoomRatio){
           return ;
        }
        viewRect.left = distanceFromDataCenterX;
        viewRect.bottom = distanceFromDataCenterY;
        viewRect.right = distanceFromDataCenterX + targetValueWidth;
        viewRect.top = distanceFromDataCenterY + targetValueHeight;

        // Clamping trims edges, so near a boundary the zoomed window can end smaller than
        // requested.
        clampToBounds(viewRect);
    }
    public void zoomByRatio(float  ratioX, float ratioY , float focusX, float focusY)
    {

        // Unlike zoomByFactor, the new size is the current window size times each ratio, with no
        // per-axis flags.
        double targetValueWidth = ratioX * viewRect.getWidth();
        double targetValueHeight = ratioY * viewRect.getHeight();


        double centerDataX = pixelToDataX(focusX) ;
        double distanceFromDataCenterX =centerDataX -(focusX - contentRect.left) * targetValueWidth / (double)contentRect.width();
        double centerDataY = pixelToDataY(focusY);
        double distanceFromDataCenterY = centerDataY - (contentRect.bottom - focusY) * targetValueHeight / (double)contentRect.height();


        double rateOfScale = (baseRect.right - baseRect.left)/targetValueWidth;

        if(rateOfScale >maxZoomRatio){
            return ;
        }
        viewRect.left = distanceFromDataCenterX;
        viewRect.bottom = distanceFromDataCenterY;
        viewRect.right = distanceFromDataCenterX + targetValueWidth;
        viewRect.top = distanceFromDataCenterY + targetValueHeight;

        clampToBounds(viewRect);
    }

}
