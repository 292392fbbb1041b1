// Stand-in for com.github.mikephil.charting.data.ChartData (MPAndroidChart): the data sets a chart
// shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.List;

public abstract class ChartData<S extends DataSet<? extends Entry>> {
  private final List<S> dataSets;

  protected ChartData(List<S> dataSets) {
    this.dataSets = dataSets;
  }

  public List<S> getDataSets() {
    return dataSets;
  }

  /** Sets the formatter of every data set. */
  public void setValueFormatter(ValueFormatter formatter) {
    for (S set : dataSets) {
      set.setValueFormatter(formatter);
    }
  }
}
