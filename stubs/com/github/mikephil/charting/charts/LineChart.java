// Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart): a line through the
// entries in x order, a circle at each, its value written above it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {
  public LineChart(Context context) {
    super(context);
  }

  public LineChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected float xPadding() {
    return 0f;
  }

  @Override
  protected void drawSets(Canvas canvas) {
    float base = baseY();
    for (LineDataSet set : getData().getDataSets()) {
      List<Entry> entries = new ArrayList<>(set.getEntries());
      // The stub sorts a copy of the entries by x, while MPAndroidChart does not reorder them and
      // expects them already sorted by x.
      entries.sort(Comparator.comparingDouble(Entry::getX));
      Path path = new Path();
      for (int i = 0; i < entries.size(); i++) {
        Entry e = entries.get(i);
        float x = mapX(e.getX());
        float y = mapY(base + (e.getY() - base) * phaseY);
        if (i == 0) {
          path.moveTo(x, y);
        } else {
          path.lineTo(x, y);
        }
      }
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(dp(set.getLineWidth()));
      paint.setColor(set.getColor());
      canvas.drawPath(path, paint);
      paint.setStrokeWidth(0f);
      for (Entry e : entries) {
        float x = mapX(e.getX());
        float y = mapY(base + (e.getY() - base) * phaseY);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getCircleColor());
        // Circles are solid here, while MPAndroidChart by default cuts a white hole in each one.
        canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
        if (set.isDrawValuesEnabled()) {
          drawValue(canvas, set, e.getY(), x, y - dp(set.getCircleRadius()) - dp(2));
        }
      }
    }
  }
}
