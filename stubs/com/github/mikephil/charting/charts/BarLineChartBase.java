// Stand-in for com.github.mikephil.charting.charts.BarLineChartBase (MPAndroidChart): a chart with
// an x axis and left/right value axes. Labels come from the axes' formatters: the x axis labels
// each entry's x, the value axes five steps from the minimum to the largest value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import java.util.TreeSet;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>>
    extends Chart<T> {
  /**
   * The stub always writes five evenly spaced value labels from the minimum to the maximum, while
   * MPAndroidChart picks rounded label steps from its label count and granularity.
   */
  private static final int Y_STEPS = 4;

  private final XAxis xAxis = new XAxis();
  private final YAxis axisLeft = new YAxis();
  private final YAxis axisRight = new YAxis();
  private boolean dragEnabled = true;
  private boolean scaleEnabled = true;
  private boolean pinchZoom;

  protected final RectF plot = new RectF();
  private float xMin;
  private float xMax;
  private float yMin;
  private float yMax;

  public BarLineChartBase(Context context) {
    super(context);
  }

  public BarLineChartBase(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public XAxis getXAxis() {
    return xAxis;
  }

  public YAxis getAxisLeft() {
    return axisLeft;
  }

  public YAxis getAxisRight() {
    return axisRight;
  }

  /** Kept only, like the two flags below: the stand-in handles no touch. */
  public boolean isDragEnabled() {
    return dragEnabled;
  }

  public void setDragEnabled(boolean enabled) {
    dragEnabled = enabled;
  }

  public void setScaleEnabled(boolean enabled) {
    scaleEnabled = enabled;
  }

  public void setPinchZoom(boolean enabled) {
    pinchZoom = enabled;
  }

  /** How far the x range reaches past the first and last entry. */
  protected abstract float xPadding();

  /** Draws the data sets inside [plot], using mapX/mapY. */
  protected abstract void drawSets(Canvas canvas);

  /** Keeps points at the ends of the x range clear of the plot's edges. */
  protected float mapX(float x) {
    float inset = dp(6);
    return plot.left + inset + (x - xMin) / (xMax - xMin) * (plot.width() - 2 * inset);
  }

  protected float mapY(float y) {
    return plot.bottom - (y - yMin) / (yMax - yMin) * plot.height();
  }

  /** The y value bars grow from: 0, or the axis minimum if that is above 0. */
  protected float baseY() {
    return Math.min(Math.max(0f, yMin), yMax);
  }

  @Override
  protected void drawData(Canvas canvas, RectF area) {
    TreeSet<Float> xs = new TreeSet<>();
    float minY = Float.MAX_VALUE;
    float maxY = -Float.MAX_VALUE;
    for (DataSet<? extends Entry> set : getData().getDataSets()) {
      for (Entry e : set.getEntries()) {
        xs.add(e.getX());
        minY = Math.min(minY, e.getY());
        maxY = Math.max(maxY, e.getY());
      }
    }
    if (xs.isEmpty()) {
      return;
    }
    // Only the left axis's minimum is read here, and both value axes share one range, while in
    // MPAndroidChart each axis keeps its own range and minimum.
    yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : Math.min(0f, minY);
    // The top of the range is the largest value itself, while MPAndroidChart by default adds ten
    // percent of the range above it.
    yMax = Math.max(maxY, yMin);
    if (yMax == yMin) {
      yMax = yMin + 1f;
    }
    xMin = xs.first() - xPadding();
    xMax = xs.last() + xPadding();
    if (xMax == xMin) {
      xMin -= 0.5f;
      xMax += 0.5f;
    }

    paint.setStyle(Paint.Style.FILL);
    paint.setTextSize(dp(10));
    float textHeight = paint.getFontSpacing();
    String[] leftLabels = new String[Y_STEPS + 1];
    String[] rightLabels = new String[Y_STEPS + 1];
    float leftWidth = 0f;
    float rightWidth = 0f;
    for (int i = 0; i <= Y_STEPS; i++) {
      float v = yMin + (yMax - yMin) * i / Y_STEPS;
      leftLabels[i] = format(axisLeft.getValueFormatter(), v);
      rightLabels[i] = format(axisRight.getValueFormatter(), v);
      leftWidth = Math.max(leftWidth, paint.measureText(leftLabels[i]));
      rightWidth = Math.max(rightWidth, paint.measureText(rightLabels[i]));
    }
    boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
    float xLabelSpace = xAxis.isEnabled() ? textHeight + dp(2) : 0f;
    plot.set(
        area.left + (axisLeft.isEnabled() ? leftWidth + dp(4) : 0f),
        area.top + textHeight + (xBottom ? 0f : xLabelSpace),
        area.right - (axisRight.isEnabled() ? rightWidth + dp(4) : dp(4)),
        area.bottom - (xBottom ? xLabelSpace : 0f));
    if (plot.width() <= dp(12) || plot.height() <= 0) {
      return;
    }

    for (int i = 0; i <= Y_STEPS; i++) {
      float y = plot.bottom - plot.height() * i / Y_STEPS;
      if (axisLeft.isDrawGridLinesEnabled()) {
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(plot.left, y, plot.right, y, paint);
      }
      if (axisLeft.isEnabled()) {
        paint.setColor(axisLeft.getTextColor());
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(leftLabels[i], plot.left - dp(2), y + paint.getTextSize() / 3, paint);
      }
      if (axisRight.isEnabled()) {
        paint.setColor(axisRight.getTextColor());
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(rightLabels[i], plot.right + dp(2), y + paint.getTextSize() / 3, paint);
      }
    }
    // A label and a grid line go at every distinct x in the data, while MPAndroidChart spaces x
    // labels by its label count and granularity.
    for (float x : xs) {
      float px = mapX(x);
      if (xAxis.isDrawGridLinesEnabled()) {
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(px, plot.top, px, plot.bottom, paint);
      }
      if (xAxis.isEnabled()) {
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        float y = xBottom ? plot.bottom + textHeight : area.top + textHeight;
        canvas.drawText(format(xAxis.getValueFormatter(), x), px, y, paint);
      }
    }

    canvas.save();
    canvas.clipRect(plot.left, plot.top - textHeight, plot.right, plot.bottom);
    drawSets(canvas);
    canvas.restore();
  }
}
