// Stand-in for com.github.mikephil.charting.data.DataSet (MPAndroidChart): the entries of one
// series with its label, colours and how its values are written.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> {
  private final List<E> entries;
  private final String label;
  /**
   * The stub's default colour is grey, while MPAndroidChart's is a light blue.
   */
  private List<Integer> colors = new ArrayList<>(List.of(Color.GRAY));
  private int valueTextColor = Color.BLACK;
  /**
   * MPAndroidChart's default value text size is 17 dp, not 9.
   */
  private float valueTextSize = 9f;
  private ValueFormatter valueFormatter;
  private boolean drawValues = true;

  protected DataSet(List<E> entries, String label) {
    this.entries = entries == null ? new ArrayList<>() : entries;
    this.label = label;
  }

  public List<E> getEntries() {
    return entries;
  }

  public String getLabel() {
    return label;
  }

  public int getColor() {
    return colors.get(0);
  }

  /** The colour of entry [index]; colours repeat when there are fewer than entries. */
  public int getColor(int index) {
    return colors.get(index % colors.size());
  }

  public void setColor(int color) {
    colors = new ArrayList<>(List.of(color));
  }

  public List<Integer> getColors() {
    return colors;
  }

  public void setColors(List<Integer> colors) {
    this.colors = colors.isEmpty() ? new ArrayList<>(List.of(Color.GRAY)) : colors;
  }

  public int getValueTextColor() {
    return valueTextColor;
  }

  public void setValueTextColor(int color) {
    valueTextColor = color;
  }

  /** In dp. */
  public float getValueTextSize() {
    return valueTextSize;
  }

  public void setValueTextSize(float size) {
    valueTextSize = size;
  }

  public ValueFormatter getValueFormatter() {
    return valueFormatter;
  }

  public void setValueFormatter(ValueFormatter formatter) {
    valueFormatter = formatter;
  }

  public void setDrawValues(boolean enabled) {
    drawValues = enabled;
  }

  public boolean isDrawValuesEnabled() {
    return drawValues;
  }
}
