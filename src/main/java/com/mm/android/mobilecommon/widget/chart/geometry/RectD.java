/*
 * Rectangle in data units where y grows upward, so height is top minus bottom and is positive when
 * top lies above bottom.
 */
package com.mm.android.mobilecommon.widget.chart.geometry;

public class RectD {
  public double left;
  public double top;
  public double right;
  public double bottom;
  
  public double  getHeight(){
      return top - bottom;
  }
  public double  getWidth(){
      return right - left;
  }
  /**
   * Output the rectangle in string format.
   */
  public String toString() {
    return "RectD(" + left + ", " + top + ", " + right + ", " + bottom + ")";
  }
}
