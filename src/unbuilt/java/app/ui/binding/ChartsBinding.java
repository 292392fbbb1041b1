package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.card.MaterialCardView;

import viewbinding.ViewBindingHolder;

/**
 * Holds three chart types: two LineCharts, one BarChart and one PieChart. There are four
 * MaterialCardViews and five LinearLayouts.
 */
public final class ChartsBinding implements ViewBindingHolder {
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final MaterialCardView barCard;

  /**
   * Fields are matched to views by constructor position, not by the names of neighbouring fields.
   * Which card a chart sits in does not follow from this order.
   */
  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final LinearLayout legendContainer;

  @NonNull
  public final TextView barTitle;

  @NonNull
  public final MaterialCardView lineCard;

  @NonNull
  public final BarChart barChart;

  @NonNull
  public final LinearLayout barLegend;

  @NonNull
  public final TextView lineTitle;

  @NonNull
  public final MaterialCardView pieCard;

  @NonNull
  public final LinearLayout pieLegendContainer;

  @NonNull
  public final LinearLayout summaryContainer;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final MaterialCardView summaryCard;

  /**
   * trendChart and lineChart are both LineCharts. Swapping them in the constructor call compiles
   * and exchanges the charts.
   */
  @NonNull
  public final LineChart trendChart;

  @NonNull
  public final LinearLayout trendLegend;

  @NonNull
  public final TextView summaryText;

  /**
   * Arguments are matched by position only. The four cards, five LinearLayouts and two LineCharts
   * share types, so a misordered call compiles but binds the wrong view. No null checks are done.
   */
  public ChartsBinding(@NonNull FrameLayout rootContainer, @NonNull ScrollView contentScroll,
      @NonNull MaterialCardView barCard, @NonNull LineChart lineChart,
      @NonNull LinearLayout legendContainer, @NonNull TextView barTitle,
      @NonNull MaterialCardView lineCard, @NonNull BarChart barChart,
      @NonNull LinearLayout barLegend, @NonNull TextView lineTitle,
      @NonNull MaterialCardView pieCard, @NonNull LinearLayout pieLegendContainer,
      @NonNull LinearLayout summaryContainer, @NonNull PieChart pieChart,
      @NonNull MaterialCardView summaryCard, @NonNull LineChart trendChart,
      @NonNull LinearLayout trendLegend, @NonNull TextView summaryText) {
    this.rootContainer = rootContainer;
    this.contentScroll = contentScroll;
    this.barCard = barCard;
    this.lineChart = lineChart;
    this.legendContainer = legendContainer;
    this.barTitle = barTitle;
    this.lineCard = lineCard;
    this.barChart = barChart;
    this.barLegend = barLegend;
    this.lineTitle = lineTitle;
    this.pieCard = pieCard;
    this.pieLegendContainer = pieLegendContainer;
    this.summaryContainer = summaryContainer;
    this.pieChart = pieChart;
    this.summaryCard = summaryCard;
    this.trendChart = trendChart;
    this.trendLegend = trendLegend;
    this.summaryText = summaryText;
  }

  /**
   * Returns rootContainer, not contentScroll.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootContainer;
  }
}
