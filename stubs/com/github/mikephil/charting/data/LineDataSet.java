// Stand-in for com.github.mikephil.charting.data.LineDataSet (MPAndroidChart): a line with a circle
// at each point.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import java.util.List;

public class LineDataSet extends DataSet<Entry> {
  private int circleColor = Color.GRAY;
  /**
   * MPAndroidChart defaults to a 2.5 dp line and 8 dp circles.
   */
  private float lineWidth = 1f;
  private float circleRadius = 4f;

  public LineDataSet(List<Entry> entries, String label) {
    super(entries, label);
  }

  public int getCircleColor() {
    return circleColor;
  }

  public void setCircleColor(int color) {
    circleColor = color;
  }

  /** In dp. */
  public float getLineWidth() {
    return lineWidth;
  }

  public void setLineWidth(float width) {
    lineWidth = width;
  }

  /** In dp. */
  public float getCircleRadius() {
    return circleRadius;
  }

  public void setCircleRadius(float radius) {
    circleRadius = radius;
  }
}
