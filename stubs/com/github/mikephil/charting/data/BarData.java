// Stand-in for com.github.mikephil.charting.data.BarData (MPAndroidChart).
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class BarData extends ChartData<BarDataSet> {
  public BarData(BarDataSet... dataSets) {
    super(Arrays.asList(dataSets));
  }
}
