// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart): one slice per entry,
// clockwise from the top, with an optional hole, the value (or its percentage of the total) and the
// entry label written on each slice, and the centre text in the hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import java.util.List;

public class PieChart extends Chart<PieData> {
  private boolean usePercentValues;
  private boolean drawEntryLabels = true;
  private float holeRadius = 50f;
  private float transparentCircleRadius = 55f;
  private int holeColor = Color.WHITE;
  private boolean rotationEnabled = true;
  /**
   * Starts at 10 dp here, while MPAndroidChart's pie renderer starts its entry label paint at 13
   * dp.
   */
  private float entryLabelTextSize = 10f;
  private int entryLabelColor = Color.WHITE;
  private CharSequence centerText = "";
  private boolean drawHoleEnabled = true;
  private boolean drawCenterText = true;

  public PieChart(Context context) {
    super(context);
  }

  public PieChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setUsePercentValues(boolean enabled) {
    usePercentValues = enabled;
  }

  public void setDrawEntryLabels(boolean enabled) {
    drawEntryLabels = enabled;
  }

  /** In percent of the pie's radius. */
  public float getHoleRadius() {
    return holeRadius;
  }

  public void setHoleRadius(float percent) {
    holeRadius = percent;
  }

  /** In percent of the pie's radius: a ring of the hole colour, mostly see-through, around the hole. */
  public float getTransparentCircleRadius() {
    return transparentCircleRadius;
  }

  public void setTransparentCircleRadius(float percent) {
    transparentCircleRadius = percent;
  }

  public void setHoleColor(int color) {
    holeColor = color;
  }

  /** Kept only: the stand-in handles no touch. */
  public boolean isRotationEnabled() {
    return rotationEnabled;
  }

  public void setRotationEnabled(boolean enabled) {
    rotationEnabled = enabled;
  }

  /** In dp. */
  public void setEntryLabelTextSize(float size) {
    entryLabelTextSize = size;
  }

  public void setEntryLabelColor(int color) {
    entryLabelColor = color;
  }

  public CharSequence getCenterText() {
    return centerText;
  }

  public void setCenterText(CharSequence text) {
    centerText = text;
  }

  public boolean isDrawHoleEnabled() {
    return drawHoleEnabled;
  }

  public void setDrawHoleEnabled(boolean enabled) {
    drawHoleEnabled = enabled;
  }

  public void setDrawCenterText(boolean enabled) {
    drawCenterText = enabled;
  }

  @Override
  protected void drawData(Canvas canvas, RectF area) {
    PieDataSet set = getData().getDataSets().get(0);
    List<PieEntry> entries = set.getEntries();
    float total = 0f;
    for (PieEntry e : entries) {
      total += Math.max(0f, e.getValue());
    }
    float radius = Math.min(area.width(), area.height()) / 2f - dp(2);
    if (total <= 0f || radius <= 0f) {
      return;
    }
    float cx = area.centerX();
    float cy = area.centerY();
    float inner = drawHoleEnabled ? radius * holeRadius / 100f : 0f;
    RectF outerOval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
    RectF innerOval = new RectF(cx - inner, cy - inner, cx + inner, cy + inner);
    float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);

    float start = -90f;
    paint.setStyle(Paint.Style.FILL);
    for (int i = 0; i < entries.size(); i++) {
      float sweep = Math.max(0f, entries.get(i).getValue()) / total * 360f * phaseY;
      float drawn = Math.max(0f, sweep - (entries.size() > 1 ? gap : 0f));
      float from = start + (sweep - drawn) / 2f;
      Path path = new Path();
      if (inner > 0f) {
        path.arcTo(outerOval, from, drawn, true);
        path.arcTo(innerOval, from + drawn, -drawn);
      } else {
        path.moveTo(cx, cy);
        path.arcTo(outerOval, from, drawn);
      }
      path.close();
      paint.setColor(set.getColor(i));
      canvas.drawPath(path, paint);
      start += sweep;
    }

    if (inner > 0f) {
      paint.setColor(holeColor);
      canvas.drawCircle(cx, cy, inner, paint);
      float ring = radius * transparentCircleRadius / 100f;
      if (ring > inner) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addCircle(cx, cy, ring, Path.Direction.CW);
        path.addCircle(cx, cy, inner, Path.Direction.CW);
        // In this stub the ring always takes the hole colour, at about 100/255 of its alpha.
        // MPAndroidChart gives the ring its own colour and alpha, set through
        // setTransparentCircleColor and setTransparentCircleAlpha.
        paint.setColor(holeColor);
        paint.setAlpha(Color.alpha(holeColor) * 100 / 255);
        canvas.drawPath(path, paint);
      }
    }

    start = -90f;
    float textRadius = inner > 0f ? (radius + inner) / 2f : radius * 0.6f;
    for (PieEntry e : entries) {
      float sweep = Math.max(0f, e.getValue()) / total * 360f * phaseY;
      double mid = Math.toRadians(start + sweep / 2f);
      float x = cx + (float) Math.cos(mid) * textRadius;
      float y = cy + (float) Math.sin(mid) * textRadius;
      if (set.isDrawValuesEnabled()) {
        drawValue(canvas, set, usePercentValues ? e.getValue() / total * 100f : e.getValue(), x, y);
      }
      if (drawEntryLabels && e.getLabel() != null && !e.getLabel().isEmpty()) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(entryLabelTextSize));
        paint.setColor(entryLabelColor);
        canvas.drawText(e.getLabel(), x, y + paint.getFontSpacing(), paint);
      }
      start += sweep;
    }

    if (drawHoleEnabled && drawCenterText && centerText != null && centerText.length() > 0) {
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTextSize(dp(12));
      paint.setColor(Color.BLACK);
      // The stub draws the centre text as one line with drawText. MPAndroidChart lays it out with
      // a StaticLayout inside the hole, so the line breaks and wrapping it would give are lost
      // here.
      canvas.drawText(centerText.toString(), cx, cy + paint.getTextSize() / 3, paint);
    }
  }
}
