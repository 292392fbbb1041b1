// Stand-in for com.github.mikephil.charting.data.LineData (MPAndroidChart).
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class LineData extends ChartData<LineDataSet> {
  public LineData(LineDataSet... dataSets) {
    // This stub only wraps the sets in a list; MPAndroidChart also computes the data's min and max
    // here.
    super(Arrays.asList(dataSets));
  }
}
