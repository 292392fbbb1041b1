// Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart): one bar per entry,
// 0.8 x-units wide, its value written above it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
  private boolean fitBars;

  public BarChart(Context context) {
    super(context);
  }

  public BarChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** With fitBars the x range holds the whole first and last bar; without it they are cut in half. */
  public void setFitBars(boolean enabled) {
    fitBars = enabled;
  }

  @Override
  protected float xPadding() {
    return fitBars ? 0.5f : 0f;
  }

  @Override
  protected void drawSets(Canvas canvas) {
    float base = baseY();
    for (BarDataSet set : getData().getDataSets()) {
      List<BarEntry> entries = set.getEntries();
      for (int i = 0; i < entries.size(); i++) {
        BarEntry e = entries.get(i);
        float y = base + (e.getY() - base) * phaseY;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getColor(i));
        canvas.drawRect(
            mapX(e.getX() - 0.4f),
            mapY(Math.max(y, base)),
            mapX(e.getX() + 0.4f),
            mapY(Math.min(y, base)),
            paint);
        if (set.isDrawValuesEnabled()) {
          drawValue(canvas, set, e.getY(), mapX(e.getX()), mapY(Math.max(y, base)) - dp(2));
        }
      }
    }
  }
}
