package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.card.MaterialCardView;

import viewbinding.ViewBindingHolder;

/**
 * The root is the FrameLayout rootContainer. contentScroll is a separate field and is never
 * returned as the root.
 */
public final class PieSummaryBinding implements ViewBindingHolder {
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final TextView incomeLabel;

  @NonNull
  public final TextView expenseLabel;

  @NonNull
  public final MaterialCardView incomeCard;

  @NonNull
  public final LinearLayout legendContainer;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final LinearLayout chartContainer;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final TextView topCategoryText;

  @NonNull
  public final TextView topCategoryAmount;

  @NonNull
  public final TextView percentText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final MaterialCardView expenseCard;

  @NonNull
  public final LinearLayout detailContainer;

  @NonNull
  public final TextView detailTitle;

  @NonNull
  public final TextView detailAmount;

  @NonNull
  public final TextView detailPercent;

  @NonNull
  public final TextView detailDate;

  @NonNull
  public final TextView detailNote;

  @NonNull
  public final TextView detailTag;

  /**
   * Arguments are matched by position only. Thirteen of them are TextViews and three are
   * LinearLayouts. The two MaterialCardViews are not adjacent in the list. Any swap among
   * same-typed views compiles but binds the wrong view. No null checks are done.
   */
  public PieSummaryBinding(@NonNull FrameLayout rootContainer, @NonNull TextView incomeLabel,
      @NonNull TextView expenseLabel, @NonNull MaterialCardView incomeCard,
      @NonNull LinearLayout legendContainer, @NonNull ScrollView contentScroll,
      @NonNull TextView balanceText, @NonNull LinearLayout chartContainer,
      @NonNull PieChart pieChart, @NonNull TextView topCategoryText,
      @NonNull TextView topCategoryAmount, @NonNull TextView percentText,
      @NonNull TextView totalText, @NonNull MaterialCardView expenseCard,
      @NonNull LinearLayout detailContainer, @NonNull TextView detailTitle,
      @NonNull TextView detailAmount, @NonNull TextView detailPercent,
      @NonNull TextView detailDate, @NonNull TextView detailNote, @NonNull TextView detailTag) {
    this.rootContainer = rootContainer;
    this.incomeLabel = incomeLabel;
    this.expenseLabel = expenseLabel;
    this.incomeCard = incomeCard;
    this.legendContainer = legendContainer;
    this.contentScroll = contentScroll;
    this.balanceText = balanceText;
    this.chartContainer = chartContainer;
    this.pieChart = pieChart;
    this.topCategoryText = topCategoryText;
    this.topCategoryAmount = topCategoryAmount;
    this.percentText = percentText;
    this.totalText = totalText;
    this.expenseCard = expenseCard;
    this.detailContainer = detailContainer;
    this.detailTitle = detailTitle;
    this.detailAmount = detailAmount;
    this.detailPercent = detailPercent;
    this.detailDate = detailDate;
    this.detailNote = detailNote;
    this.detailTag = detailTag;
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
