/*
 * Binds the large single-plant statistics screen from fragment_plot_detail. It holds cards, count
 * and yield text views, chart container FrameLayouts, and a yield-per-area row. inflate creates
 * the tree and passes it to bind. bind looks up every required child in alphabetical order by
 * field name and returns a binding only if all are present. The first absent id ends the search
 * with a NullPointerException carrying its resource name. Fields, constructor parameters and bind
 * lookups all follow the same order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenvarel.hortuslogbook.R;

/**
 * Views of one plant's statistics screen (fragment_plot_detail). The root is the ScrollView.
 */
public final class PlotDetailBinding implements ViewBinding {
  /**
   * The root is private and reachable only through getRoot. Its declared type is ScrollView, so no
   * cast is needed to scroll the screen.
   */
  @NonNull
  private final ScrollView rootView;
  /**
   * Fields from here on are public and final, listed in the same alphabetical order as the
   * constructor parameters and the bind lookups. A new view must be added in the matching position
   * in all three places.
   */
  @NonNull
  public final TextView averageIntervalText;
  @NonNull
  public final TextView averageRegrowthText;
  @NonNull
  public final TextView averageWinterRestText;
  @NonNull
  public final TextView averageYieldText;
  @NonNull
  public final TextView emptyView;
  /**
   * This container is typed as FrameLayout. Holders of this field can call ViewGroup methods such
   * as addView and removeAllViews on it directly.
   */
  @NonNull
  public final FrameLayout firstHarvestChartContainer;
  @NonNull
  public final TextView firstRecordText;
  @NonNull
  public final TextView growthRateText;
  @NonNull
  public final TextView harvestCountText;
  /**
   * Cards are typed as MaterialCardView. The whole card can be hidden or shown as one view,
   * together with the texts inside it.
   */
  @NonNull
  public final MaterialCardView harvestDetailsCard;
  @NonNull
  public final MaterialCardView historyCard;
  @NonNull
  public final MaterialCardView intervalsCard;
  @NonNull
  public final TextView lastActivityText;
  @NonNull
  public final TextView lastHarvestPlotText;
  @NonNull
  public final TextView lastHarvestYieldText;
  @NonNull
  public final TextView lastRecordText;
  @NonNull
  public final MaterialCardView lastYieldCard;
  @NonNull
  public final TextView lastYieldPlotText;
  @NonNull
  public final TextView lastYieldText;
  @NonNull
  public final TextView maxYieldText;
  @NonNull
  public final FrameLayout monthlyActivityChartContainer;
  @NonNull
  public final MaterialCardView monthlyYieldCard;
  @NonNull
  public final FrameLayout monthlyYieldChartContainer;
  @NonNull
  public final MaterialCardView patternsCard;
  @NonNull
  public final TextView patternsText;
  @NonNull
  public final TextView peakMonthText;
  @NonNull
  public final TextView plantingCountText;
  @NonNull
  public final TextView plotCountText;
  @NonNull
  public final MaterialCardView regularityCard;
  @NonNull
  public final TextView regularityDaysText;
  @NonNull
  public final TextView regularityText;
  @NonNull
  public final TextView sowingCountText;
  @NonNull
  public final MaterialCardView successionCard;
  @NonNull
  public final TextView successionText;
  @NonNull
  public final MaterialCardView timeSpanCard;
  @NonNull
  public final TextView timeSpanText;
  @NonNull
  public final TextView totalYieldText;
  @NonNull
  public final TextView transplantCountText;
  @NonNull
  public final TextView treatmentCountText;
  @NonNull
  public final TextView wateringCountText;
  @NonNull
  public final MaterialCardView yearlyProductionCard;
  @NonNull
  public final FrameLayout yearlyProductionChartContainer;
  /**
   * The row is a LinearLayout separate from yieldPerM2Text, so the label and value can be hidden
   * together by setting the row's visibility.
   */
  @NonNull
  public final LinearLayout yieldPerM2Row;
  @NonNull
  public final TextView yieldPerM2Text;
  /**
   * The constructor is private, so bind is the only way in. Most parameters are TextViews in long
   * runs, so an argument out of order compiles but wires a text to the wrong field.
   */
  private PlotDetailBinding(@NonNull ScrollView rootView,
      @NonNull TextView averageIntervalText,
      @NonNull TextView averageRegrowthText,
      @NonNull TextView averageWinterRestText,
      @NonNull TextView averageYieldText,
      @NonNull TextView emptyView,
      @NonNull FrameLayout firstHarvestChartContainer,
      @NonNull TextView firstRecordText,
      @NonNull TextView growthRateText,
      @NonNull TextView harvestCountText,
      @NonNull MaterialCardView harvestDetailsCard,
      @NonNull MaterialCardView historyCard,
      @NonNull MaterialCardView intervalsCard,
      @NonNull TextView lastActivityText,
      @NonNull TextView lastHarvestPlotText,
      @NonNull TextView lastHarvestYieldText,
      @NonNull TextView lastRecordText,
      @NonNull MaterialCardView lastYieldCard,
      @NonNull TextView lastYieldPlotText,
      @NonNull TextView lastYieldText,
      @NonNull TextView maxYieldText,
      @NonNull FrameLayout monthlyActivityChartContainer,
      @NonNull MaterialCardView monthlyYieldCard,
      @NonNull FrameLayout monthlyYieldChartContainer,
      @NonNull MaterialCardView patternsCard,
      @NonNull TextView patternsText,
      @NonNull TextView peakMonthText,
      @NonNull TextView plantingCountText,
      @NonNull TextView plotCountText,
      @NonNull MaterialCardView regularityCard,
      @NonNull TextView regularityDaysText,
      @NonNull TextView regularityText,
      @NonNull TextView sowingCountText,
      @NonNull MaterialCardView successionCard,
      @NonNull TextView successionText,
      @NonNull MaterialCardView timeSpanCard,
      @NonNull TextView timeSpanText,
      @NonNull TextView totalYieldText,
      @NonNull TextView transplantCountText,
      @NonNull TextView treatmentCountText,
      @NonNull TextView wateringCountText,
      @NonNull MaterialCardView yearlyProductionCard,
      @NonNull FrameLayout yearlyProductionChartContainer,
      @NonNull LinearLayout yieldPerM2Row,
      @NonNull TextView yieldPerM2Text) {
    this.rootView = rootView;
    this.averageIntervalText = averageIntervalText;
    this.averageRegrowthText = averageRegrowthText;
    this.averageWinterRestText = averageWinterRestText;
    this.averageYieldText = averageYieldText;
    this.emptyView = emptyView;
    this.firstHarvestChartContainer = firstHarvestChartContainer;
    this.firstRecordText = firstRecordText;
    this.growthRateText = growthRateText;
    this.harvestCountText = harvestCountText;
    this.harvestDetailsCard = harvestDetailsCard;
    this.historyCard = historyCard;
    this.intervalsCard = intervalsCard;
    this.lastActivityText = lastActivityText;
    this.lastHarvestPlotText = lastHarvestPlotText;
    this.lastHarvestYieldText = lastHarvestYieldText;
    this.lastRecordText = lastRecordText;
    this.lastYieldCard = lastYieldCard;
    this.lastYieldPlotText = lastYieldPlotText;
    this.lastYieldText = lastYieldText;
    this.maxYieldText = maxYieldText;
    this.monthlyActivityChartContainer = monthlyActivityChartContainer;
    this.monthlyYieldCard = monthlyYieldCard;
    this.monthlyYieldChartContainer = monthlyYieldChartContainer;
    this.patternsCard = patternsCard;
    this.patternsText = patternsText;
    this.peakMonthText = peakMonthText;
    this.plantingCountText = plantingCountText;
    this.plotCountText = plotCountText;
    this.regularityCard = regularityCard;
    this.regularityDaysText = regularityDaysText;
    this.regularityText = regularityText;
    this.sowingCountText = sowingCountText;
    this.successionCard = successionCard;
    this.successionText = successionText;
    this.timeSpanCard = timeSpanCard;
    this.timeSpanText = timeSpanText;
    this.totalYieldText = totalYieldText;
    this.transplantCountText = transplantCountText;
    this.treatmentCountText = treatmentCountText;
    this.wateringCountText = wateringCountText;
    this.yearlyProductionCard = yearlyProductionCard;
    this.yearlyProductionChartContainer = yearlyProductionChartContainer;
    this.yieldPerM2Row = yieldPerM2Row;
    this.yieldPerM2Text = yieldPerM2Text;
  }

  /**
   * getRoot narrows the interface's return type to ScrollView. Callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null. Otherwise the addView call below fails.
   */
  @NonNull
  public static PlotDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params from parent. The
    // optional attach is then done as a separate step.
    View root = inflater.inflate(R.layout.fragment_plot_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup sits inside the labelled block missingId. A null result breaks out to the error
   * path, skipping the constructor call, so a binding is never built with a missing view.
   */
  @NonNull
  public static PlotDetailBinding bind(@NonNull View rootView) {
    int id;
    // The label shares its name with the String declared after the block. Java keeps labels and
    // variables in separate namespaces, so the two do not clash.
    missingId: {
      // id is set before each lookup. After a break it still holds the identifier of the view that
      // was not found.
      id = R.id.averageIntervalText;
      // findChildViewById is generic, so the cast to TextView happens at this assignment. A view
      // of the wrong class at this id throws ClassCastException instead of reaching the missing-ID
      // message.
      TextView averageIntervalText = ViewBindings.findChildViewById(rootView, id);
      if (averageIntervalText == null) {
        break missingId;
      }

      id = R.id.averageRegrowthText;
      TextView averageRegrowthText = ViewBindings.findChildViewById(rootView, id);
      if (averageRegrowthText == null) {
        break missingId;
      }

      id = R.id.averageWinterRestText;
      TextView averageWinterRestText = ViewBindings.findChildViewById(rootView, id);
      if (averageWinterRestText == null) {
        break missingId;
      }

      id = R.id.averageYieldText;
      TextView averageYieldText = ViewBindings.findChildViewById(rootView, id);
      if (averageYieldText == null) {
        break missingId;
      }

      // The empty-state view is required just like the data views. A layout must contain both,
      // because bind never chooses between them.
      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // This is the first chart container. A FrameLayout subclass at this id passes, while any
      // other ViewGroup type fails the cast on this line.
      id = R.id.firstHarvestChartContainer;
      FrameLayout firstHarvestChartContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstHarvestChartContainer == null) {
        break missingId;
      }

      id = R.id.firstRecordText;
      TextView firstRecordText = ViewBindings.findChildViewById(rootView, id);
      if (firstRecordText == null) {
        break missingId;
      }

      id = R.id.growthRateText;
      TextView growthRateText = ViewBindings.findChildViewById(rootView, id);
      if (growthRateText == null) {
        break missingId;
      }

      id = R.id.harvestCountText;
      TextView harvestCountText = ViewBindings.findChildViewById(rootView, id);
      if (harvestCountText == null) {
        break missingId;
      }

      // A plain CardView at this id is not a MaterialCardView and would fail the cast here. Only
      // MaterialCardView or its subclasses are accepted.
      id = R.id.harvestDetailsCard;
      MaterialCardView harvestDetailsCard = ViewBindings.findChildViewById(rootView, id);
      if (harvestDetailsCard == null) {
        break missingId;
      }

      id = R.id.historyCard;
      MaterialCardView historyCard = ViewBindings.findChildViewById(rootView, id);
      if (historyCard == null) {
        break missingId;
      }

      id = R.id.intervalsCard;
      MaterialCardView intervalsCard = ViewBindings.findChildViewById(rootView, id);
      if (intervalsCard == null) {
        break missingId;
      }

      id = R.id.lastActivityText;
      TextView lastActivityText = ViewBindings.findChildViewById(rootView, id);
      if (lastActivityText == null) {
        break missingId;
      }

      id = R.id.lastHarvestPlotText;
      TextView lastHarvestPlotText = ViewBindings.findChildViewById(rootView, id);
      if (lastHarvestPlotText == null) {
        break missingId;
      }

      id = R.id.lastHarvestYieldText;
      TextView lastHarvestYieldText = ViewBindings.findChildViewById(rootView, id);
      if (lastHarvestYieldText == null) {
        break missingId;
      }

      id = R.id.lastRecordText;
      TextView lastRecordText = ViewBindings.findChildViewById(rootView, id);
      if (lastRecordText == null) {
        break missingId;
      }

      // Lookups continue alphabetically, so lastYieldCard comes between lastRecordText and
      // lastYieldPlotText, regardless of where the views sit on screen.
      id = R.id.lastYieldCard;
      MaterialCardView lastYieldCard = ViewBindings.findChildViewById(rootView, id);
      if (lastYieldCard == null) {
        break missingId;
      }

      id = R.id.lastYieldPlotText;
      TextView lastYieldPlotText = ViewBindings.findChildViewById(rootView, id);
      if (lastYieldPlotText == null) {
        break missingId;
      }

      id = R.id.lastYieldText;
      TextView lastYieldText = ViewBindings.findChildViewById(rootView, id);
      if (lastYieldText == null) {
        break missingId;
      }

      id = R.id.maxYieldText;
      TextView maxYieldText = ViewBindings.findChildViewById(rootView, id);
      if (maxYieldText == null) {
        break missingId;
      }

      // The monthly activity and monthly yield charts each have their own container. Each one's id
      // is checked separately.
      id = R.id.monthlyActivityChartContainer;
      FrameLayout monthlyActivityChartContainer = ViewBindings.findChildViewById(rootView, id);
      if (monthlyActivityChartContainer == null) {
        break missingId;
      }

      id = R.id.monthlyYieldCard;
      MaterialCardView monthlyYieldCard = ViewBindings.findChildViewById(rootView, id);
      if (monthlyYieldCard == null) {
        break missingId;
      }

      id = R.id.monthlyYieldChartContainer;
      FrameLayout monthlyYieldChartContainer = ViewBindings.findChildViewById(rootView, id);
      if (monthlyYieldChartContainer == null) {
        break missingId;
      }

      id = R.id.patternsCard;
      MaterialCardView patternsCard = ViewBindings.findChildViewById(rootView, id);
      if (patternsCard == null) {
        break missingId;
      }

      id = R.id.patternsText;
      TextView patternsText = ViewBindings.findChildViewById(rootView, id);
      if (patternsText == null) {
        break missingId;
      }

      id = R.id.peakMonthText;
      TextView peakMonthText = ViewBindings.findChildViewById(rootView, id);
      if (peakMonthText == null) {
        break missingId;
      }

      id = R.id.plantingCountText;
      TextView plantingCountText = ViewBindings.findChildViewById(rootView, id);
      if (plantingCountText == null) {
        break missingId;
      }

      id = R.id.plotCountText;
      TextView plotCountText = ViewBindings.findChildViewById(rootView, id);
      if (plotCountText == null) {
        break missingId;
      }

      // Card and text lookups interleave here because of alphabetical order. A missing
      // regularityCard is reported before regularityDaysText is ever searched.
      id = R.id.regularityCard;
      MaterialCardView regularityCard = ViewBindings.findChildViewById(rootView, id);
      if (regularityCard == null) {
        break missingId;
      }

      id = R.id.regularityDaysText;
      TextView regularityDaysText = ViewBindings.findChildViewById(rootView, id);
      if (regularityDaysText == null) {
        break missingId;
      }

      id = R.id.regularityText;
      TextView regularityText = ViewBindings.findChildViewById(rootView, id);
      if (regularityText == null) {
        break missingId;
      }

      id = R.id.sowingCountText;
      TextView sowingCountText = ViewBindings.findChildViewById(rootView, id);
      if (sowingCountText == null) {
        break missingId;
      }

      id = R.id.successionCard;
      MaterialCardView successionCard = ViewBindings.findChildViewById(rootView, id);
      if (successionCard == null) {
        break missingId;
      }

      id = R.id.successionText;
      TextView successionText = ViewBindings.findChildViewById(rootView, id);
      if (successionText == null) {
        break missingId;
      }

      id = R.id.timeSpanCard;
      MaterialCardView timeSpanCard = ViewBindings.findChildViewById(rootView, id);
      if (timeSpanCard == null) {
        break missingId;
      }

      id = R.id.timeSpanText;
      TextView timeSpanText = ViewBindings.findChildViewById(rootView, id);
      if (timeSpanText == null) {
        break missingId;
      }

      id = R.id.totalYieldText;
      TextView totalYieldText = ViewBindings.findChildViewById(rootView, id);
      if (totalYieldText == null) {
        break missingId;
      }

      id = R.id.transplantCountText;
      TextView transplantCountText = ViewBindings.findChildViewById(rootView, id);
      if (transplantCountText == null) {
        break missingId;
      }

      id = R.id.treatmentCountText;
      TextView treatmentCountText = ViewBindings.findChildViewById(rootView, id);
      if (treatmentCountText == null) {
        break missingId;
      }

      id = R.id.wateringCountText;
      TextView wateringCountText = ViewBindings.findChildViewById(rootView, id);
      if (wateringCountText == null) {
        break missingId;
      }

      // The yearly production card and its chart container are separate required views. Removing
      // either from the layout makes bind throw.
      id = R.id.yearlyProductionCard;
      MaterialCardView yearlyProductionCard = ViewBindings.findChildViewById(rootView, id);
      if (yearlyProductionCard == null) {
        break missingId;
      }

      id = R.id.yearlyProductionChartContainer;
      FrameLayout yearlyProductionChartContainer = ViewBindings.findChildViewById(rootView, id);
      if (yearlyProductionChartContainer == null) {
        break missingId;
      }

      // The row must be a LinearLayout. A different layout class at this id throws
      // ClassCastException on this assignment.
      id = R.id.yieldPerM2Row;
      LinearLayout yieldPerM2Row = ViewBindings.findChildViewById(rootView, id);
      if (yieldPerM2Row == null) {
        break missingId;
      }

      // This is the last lookup. Control reaches the constructor below only when every earlier
      // search returned non-null.
      id = R.id.yieldPerM2Text;
      TextView yieldPerM2Text = ViewBindings.findChildViewById(rootView, id);
      if (yieldPerM2Text == null) {
        break missingId;
      }

      // The root is cast to ScrollView, which fails if the layout's root is a different class.
      // Arguments are passed positionally in the constructor's alphabetical order.
      return new PlotDetailBinding((ScrollView) rootView, averageIntervalText, averageRegrowthText, averageWinterRestText, averageYieldText, emptyView, firstHarvestChartContainer, firstRecordText, growthRateText, harvestCountText, harvestDetailsCard, historyCard, intervalsCard, lastActivityText, lastHarvestPlotText, lastHarvestYieldText, lastRecordText, lastYieldCard, lastYieldPlotText, lastYieldText, maxYieldText, monthlyActivityChartContainer, monthlyYieldCard, monthlyYieldChartContainer, patternsCard, patternsText, peakMonthText, plantingCountText, plotCountText, regularityCard, regularityDaysText, regularityText, sowingCountText, successionCard, successionText, timeSpanCard, timeSpanText, totalYieldText, transplantCountText, treatmentCountText, wateringCountText, yearlyProductionCard, yearlyProductionChartContainer, yieldPerM2Row, yieldPerM2Text);
    }
    // Resources.getResourceName turns the stored id into a package:type/entry string. For example,
    // a missing yieldPerM2Text yields a message ending in id/yieldPerM2Text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
