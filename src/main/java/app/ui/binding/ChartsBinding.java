/*
 * Holds fixed references to the views of one chart screen, so callers reach each view as a typed
 * field instead of looking it up. The constructor takes every view in one fixed order and stores
 * each in a final field. Nothing here inflates, finds or changes a view. getRoot hands back the
 * FrameLayout passed first, and that is the view callers attach as the screen's top view.
 */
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

import androidx.viewbinding.ViewBinding;

/**
 * Implementing ViewBinding adds one method, getRoot. Every other member is a public final field.
 */
public final class ChartsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final ScrollView contentView;

  @NonNull
  public final MaterialCardView yearlyYieldCard;

  @NonNull
  public final LineChart yearlyYieldChart;

  @NonNull
  public final LinearLayout yearlyYieldList;

  @NonNull
  public final TextView yieldTrendText;

  @NonNull
  public final MaterialCardView monthlyActivityCard;

  /**
   * monthlyActivityChart is the only BarChart here, so the compiler rejects it in any other
   * chart's slot.
   */
  @NonNull
  public final BarChart monthlyActivityChart;

  @NonNull
  public final LinearLayout monthlyActivityList;

  @NonNull
  public final TextView activityTrendText;

  @NonNull
  public final MaterialCardView seasonalCard;

  @NonNull
  public final LinearLayout seasonalList;

  @NonNull
  public final LinearLayout seasonalLegend;

  /**
   * seasonalPieChart is the only PieChart. seasonalList and seasonalLegend are both LinearLayouts,
   * so those two can be exchanged in the constructor call without a compile error.
   */
  @NonNull
  public final PieChart seasonalPieChart;

  @NonNull
  public final MaterialCardView yearlyActivityCard;

  /**
   * yearlyActivityChart and yearlyYieldChart are both LineCharts. Swapping them in the constructor call compiles
   * and exchanges the charts.
   */
  @NonNull
  public final LineChart yearlyActivityChart;

  @NonNull
  public final LinearLayout yearlyActivityList;

  /**
   * emptyView is a TextView, like the two trend texts. Nothing in this class changes its
   * visibility or contentView's.
   */
  @NonNull
  public final TextView emptyView;

  public ChartsBinding(@NonNull FrameLayout rootContainer, @NonNull ScrollView contentView,
      @NonNull MaterialCardView yearlyYieldCard, @NonNull LineChart yearlyYieldChart,
      @NonNull LinearLayout yearlyYieldList, @NonNull TextView yieldTrendText,
      @NonNull MaterialCardView monthlyActivityCard, @NonNull BarChart monthlyActivityChart,
      @NonNull LinearLayout monthlyActivityList, @NonNull TextView activityTrendText,
      @NonNull MaterialCardView seasonalCard, @NonNull LinearLayout seasonalList,
      @NonNull LinearLayout seasonalLegend, @NonNull PieChart seasonalPieChart,
      @NonNull MaterialCardView yearlyActivityCard, @NonNull LineChart yearlyActivityChart,
      @NonNull LinearLayout yearlyActivityList, @NonNull TextView emptyView) {
    this.rootContainer = rootContainer;
    this.contentView = contentView;
    this.yearlyYieldCard = yearlyYieldCard;
    this.yearlyYieldChart = yearlyYieldChart;
    this.yearlyYieldList = yearlyYieldList;
    this.yieldTrendText = yieldTrendText;
    this.monthlyActivityCard = monthlyActivityCard;
    this.monthlyActivityChart = monthlyActivityChart;
    this.monthlyActivityList = monthlyActivityList;
    this.activityTrendText = activityTrendText;
    this.seasonalCard = seasonalCard;
    this.seasonalList = seasonalList;
    this.seasonalLegend = seasonalLegend;
    this.seasonalPieChart = seasonalPieChart;
    this.yearlyActivityCard = yearlyActivityCard;
    this.yearlyActivityChart = yearlyActivityChart;
    this.yearlyActivityList = yearlyActivityList;
    this.emptyView = emptyView;
  }

  /**
   * Returns rootContainer, not contentView.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootContainer;
  }
}
