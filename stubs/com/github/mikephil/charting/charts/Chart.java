// Stand-in for com.github.mikephil.charting.charts.Chart (MPAndroidChart, served by no registry): a
// View that holds the data the code sets and draws it plainly. No gestures; animateY grows the
// values from 0 to their full size.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
  private T data;
  private final Description description = new Description();
  private final Legend legend = new Legend();
  private boolean touchEnabled = true;
  protected float phaseY = 1f;
  protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public Chart(Context context) {
    super(context);
  }

  public Chart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public T getData() {
    return data;
  }

  public void setData(T data) {
    this.data = data;
    invalidate();
  }

  public Description getDescription() {
    return description;
  }

  public Legend getLegend() {
    return legend;
  }

  /** Kept only: the stand-in handles no touch. */
  public void setTouchEnabled(boolean enabled) {
    touchEnabled = enabled;
  }

  public void animateY(int durationMillis) {
    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    animator.setDuration(durationMillis);
    animator.addUpdateListener(
        a -> {
          phaseY = (float) a.getAnimatedValue();
          invalidate();
        });
    animator.start();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // With no data the stub draws nothing, while MPAndroidChart writes its no-data text.
    if (data == null) {
      return;
    }
    RectF area =
        new RectF(
            getPaddingLeft(),
            getPaddingTop(),
            getWidth() - getPaddingRight(),
            getHeight() - getPaddingBottom());
    // The stub never draws the description, while MPAndroidChart draws its text, by default
    // "Description Label", in the bottom-right corner when it is enabled.
    area.bottom -= drawLegend(canvas, area);
    drawData(canvas, area);
  }

  /** Draws the data inside [area]. */
  protected abstract void drawData(Canvas canvas, RectF area);

  /** One coloured square and label per labelled data set, along the bottom; returns the height used. */
  private float drawLegend(Canvas canvas, RectF area) {
    if (!legend.isEnabled()) {
      return 0f;
    }
    paint.setStyle(Paint.Style.FILL);
    paint.setTextAlign(Paint.Align.LEFT);
    paint.setTextSize(dp(11));
    float lineHeight = paint.getFontSpacing();
    float x = area.left;
    boolean any = false;
    for (DataSet<? extends Entry> set : data.getDataSets()) {
      String label = set.getLabel();
      if (label == null || label.isEmpty()) {
        continue;
      }
      any = true;
      float box = paint.getTextSize() * 0.8f;
      paint.setColor(set.getColor());
      canvas.drawRect(x, area.bottom - lineHeight / 2 - box / 2, x + box, area.bottom - lineHeight / 2 + box / 2, paint);
      x += box + dp(4);
      paint.setColor(legend.getTextColor());
      canvas.drawText(label, x, area.bottom - paint.descent() - (lineHeight - paint.getTextSize()) / 2, paint);
      x += paint.measureText(label) + dp(12);
    }
    return any ? lineHeight + dp(4) : 0f;
  }

  protected float dp(float value) {
    return value * getResources().getDisplayMetrics().density;
  }

  protected static String format(ValueFormatter formatter, float value) {
    // With no formatter the stub writes String.valueOf, so 12 shows as "12.0", while
    // MPAndroidChart falls back to a default formatter that rounds to a set number of decimals.
    return formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
  }

  /** Writes the value of one entry of [set] centred at (x, baseline y). */
  protected void drawValue(Canvas canvas, DataSet<? extends Entry> set, float value, float x, float y) {
    paint.setStyle(Paint.Style.FILL);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(dp(set.getValueTextSize()));
    paint.setColor(set.getValueTextColor());
    canvas.drawText(format(set.getValueFormatter(), value), x, y, paint);
  }
}
