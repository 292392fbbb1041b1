/*
 * Binds the views of a summary screen: a FrameLayout root, a ScrollView, a PieChart, three
 * LinearLayouts, two MaterialCardViews and thirteen TextViews including emptyView. The constructor
 * stores every argument in a final field, and getRoot returns the FrameLayout. No value is
 * formatted or filled in here; the binding only hands out references.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

/**
 * The root is the FrameLayout rootContainer. contentView is a separate field and is never
 * returned as the root.
 */
public final class PieSummaryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final TextView annualProductionText;

  @NonNull
  public final TextView biodiversityText;

  @NonNull
  public final MaterialCardView distributionCard;

  @NonNull
  public final LinearLayout distributionContainer;

  /**
   * contentView sits in the middle of the fields and parameters, after distributionContainer,
   * rather than right after the root as in ChartsBinding.
   */
  @NonNull
  public final ScrollView contentView;

  @NonNull
  public final TextView emptyView;

  /**
   * harvestLegend, harvestList and distributionContainer are all LinearLayouts, so any two can be
   * exchanged in the constructor call without a compile error.
   */
  @NonNull
  public final LinearLayout harvestLegend;

  /**
   * harvestPieChart is the only chart in this binding.
   */
  @NonNull
  public final PieChart harvestPieChart;

  @NonNull
  public final TextView peakMonthText;

  @NonNull
  public final TextView perennialsAreaText;

  @NonNull
  public final TextView perennialsProductionText;

  @NonNull
  public final TextView perennialsYieldPerM2Text;

  @NonNull
  public final MaterialCardView harvestCard;

  @NonNull
  public final LinearLayout harvestList;

  @NonNull
  public final TextView plotsAreaText;

  @NonNull
  public final TextView seedsProductionText;

  @NonNull
  public final TextView seedsYieldPerM2Text;

  @NonNull
  public final TextView totalAreaText;

  @NonNull
  public final TextView totalPlantsText;

  @NonNull
  public final TextView yieldPerM2Text;

  /**
   * Most TextView parameters sit in runs of adjacent arguments. A transposed pair such as
   * seedsProductionText and seedsYieldPerM2Text compiles, and each field then points at the
   * other's view.
   */
  public PieSummaryBinding(@NonNull FrameLayout rootContainer, @NonNull TextView annualProductionText,
      @NonNull TextView biodiversityText, @NonNull MaterialCardView distributionCard,
      @NonNull LinearLayout distributionContainer, @NonNull ScrollView contentView,
      @NonNull TextView emptyView, @NonNull LinearLayout harvestLegend,
      @NonNull PieChart harvestPieChart, @NonNull TextView peakMonthText,
      @NonNull TextView perennialsAreaText, @NonNull TextView perennialsProductionText,
      @NonNull TextView perennialsYieldPerM2Text, @NonNull MaterialCardView harvestCard,
      @NonNull LinearLayout harvestList, @NonNull TextView plotsAreaText,
      @NonNull TextView seedsProductionText, @NonNull TextView seedsYieldPerM2Text,
      @NonNull TextView totalAreaText, @NonNull TextView totalPlantsText, @NonNull TextView yieldPerM2Text) {
    // Assigns each parameter to its same-named final field. No view is checked for null or
    // inspected.
    this.rootContainer = rootContainer;
    this.annualProductionText = annualProductionText;
    this.biodiversityText = biodiversityText;
    this.distributionCard = distributionCard;
    this.distributionContainer = distributionContainer;
    this.contentView = contentView;
    this.emptyView = emptyView;
    this.harvestLegend = harvestLegend;
    this.harvestPieChart = harvestPieChart;
    this.peakMonthText = peakMonthText;
    this.perennialsAreaText = perennialsAreaText;
    this.perennialsProductionText = perennialsProductionText;
    this.perennialsYieldPerM2Text = perennialsYieldPerM2Text;
    this.harvestCard = harvestCard;
    this.harvestList = harvestList;
    this.plotsAreaText = plotsAreaText;
    this.seedsProductionText = seedsProductionText;
    this.seedsYieldPerM2Text = seedsYieldPerM2Text;
    this.totalAreaText = totalAreaText;
    this.totalPlantsText = totalPlantsText;
    this.yieldPerM2Text = yieldPerM2Text;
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
