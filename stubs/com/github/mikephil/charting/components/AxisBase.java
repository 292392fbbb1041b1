// Stand-in for com.github.mikephil.charting.components.AxisBase (MPAndroidChart): label formatter,
// grid lines, granularity and a fixed minimum of an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
  private ValueFormatter valueFormatter;
  /**
   * No chart reads this in the stub, while MPAndroidChart uses it as the least step between
   * labels.
   */
  private float granularity = 1f;
  private boolean drawGridLines = true;
  private float axisMinimum;
  private boolean axisMinCustom;

  /**
   * This is null if unset, while MPAndroidChart supplies a default formatter.
   */
  public ValueFormatter getValueFormatter() {
    return valueFormatter;
  }

  public void setValueFormatter(ValueFormatter valueFormatter) {
    this.valueFormatter = valueFormatter;
  }

  public float getGranularity() {
    return granularity;
  }

  public void setGranularity(float granularity) {
    this.granularity = granularity;
  }

  public void setDrawGridLines(boolean enabled) {
    drawGridLines = enabled;
  }

  public boolean isDrawGridLinesEnabled() {
    return drawGridLines;
  }

  public float getAxisMinimum() {
    return axisMinimum;
  }

  public void setAxisMinimum(float min) {
    axisMinimum = min;
    axisMinCustom = true;
  }

  public boolean isAxisMinCustom() {
    return axisMinCustom;
  }
}
