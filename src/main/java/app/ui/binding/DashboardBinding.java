/*
 * Gathers references to every view of a dashboard screen: a NestedScrollView root plus
 * MaterialCardViews, TextViews, FrameLayouts and one ImageView. The constructor copies each of its
 * 47 parameters into the final field of the same name, and getRoot returns the scroll view. Once
 * built, the binding is the single access point for all of these views. No method reads or writes
 * view content; filling the TextViews and frames is left to whoever holds the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

/**
 * Unlike ChartsBinding and PieSummaryBinding, the root here is the scroll view itself rather than
 * a separate FrameLayout.
 */
public final class DashboardBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialCardView balanceCard;

  @NonNull
  public final TextView balanceLabel;

  @NonNull
  public final TextView balanceValue;

  @NonNull
  public final MaterialCardView incomeCard;

  @NonNull
  public final TextView incomeLabel;

  @NonNull
  public final TextView incomeValue;

  @NonNull
  public final TextView incomeTrend;

  @NonNull
  public final MaterialCardView expenseCard;

  @NonNull
  public final TextView expenseLabel;

  @NonNull
  public final TextView expenseValue;

  @NonNull
  public final TextView expenseTrend;

  @NonNull
  public final MaterialCardView savingsCard;

  @NonNull
  public final TextView savingsLabel;

  @NonNull
  public final TextView savingsValue;

  @NonNull
  public final MaterialCardView goalCard;

  /**
   * The goal group has two cards and one label and no value TextView. The balance, income,
   * expense, savings, budget and bills groups each have one.
   */
  @NonNull
  public final MaterialCardView goalProgressCard;

  @NonNull
  public final TextView goalLabel;

  @NonNull
  public final MaterialCardView budgetCard;

  @NonNull
  public final TextView budgetLabel;

  @NonNull
  public final TextView budgetValue;

  @NonNull
  public final MaterialCardView billsCard;

  @NonNull
  public final TextView billsLabel;

  @NonNull
  public final TextView billsValue;

  @NonNull
  public final TextView billsDue;

  /**
   * This class holds no chart type, unlike ChartsBinding. chartFrame and legendFrame are plain
   * FrameLayouts, and whatever they contain is reached through them.
   */
  @NonNull
  public final FrameLayout chartFrame;

  @NonNull
  public final FrameLayout legendFrame;

  @NonNull
  public final TextView chartTitle;

  @NonNull
  public final TextView chartSubtitle;

  /**
   * avatarImage is the only ImageView in the binding.
   */
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final MaterialCardView profileCard;

  /**
   * The notification TextViews have no MaterialCardView field, unlike the alert TextViews that
   * follow alertsCard.
   */
  @NonNull
  public final TextView notifBody;

  @NonNull
  public final TextView notifTime;

  @NonNull
  public final TextView notifLabel;

  @NonNull
  public final MaterialCardView alertsCard;

  @NonNull
  public final TextView alertLabel;

  @NonNull
  public final TextView alertValue;

  @NonNull
  public final TextView alertDetail;

  @NonNull
  public final TextView alertTime;

  /**
   * There are four FrameLayout fields: chartFrame, legendFrame, footerFrame and bottomFrame. Any
   * two of them can be exchanged in the constructor call without a compile error.
   */
  @NonNull
  public final FrameLayout footerFrame;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final MaterialCardView bottomCard;

  @NonNull
  public final TextView bottomTitle;

  @NonNull
  public final TextView bottomValue;

  public DashboardBinding(@NonNull NestedScrollView scrollView,
      @NonNull MaterialCardView balanceCard, @NonNull TextView balanceLabel,
      @NonNull TextView balanceValue, @NonNull MaterialCardView incomeCard,
      @NonNull TextView incomeLabel, @NonNull TextView incomeValue,
      @NonNull TextView incomeTrend, @NonNull MaterialCardView expenseCard,
      @NonNull TextView expenseLabel, @NonNull TextView expenseValue,
      @NonNull TextView expenseTrend, @NonNull MaterialCardView savingsCard,
      @NonNull TextView savingsLabel, @NonNull TextView savingsValue,
      @NonNull MaterialCardView goalCard, @NonNull MaterialCardView goalProgressCard,
      @NonNull TextView goalLabel, @NonNull MaterialCardView budgetCard,
      @NonNull TextView budgetLabel, @NonNull TextView budgetValue,
      @NonNull MaterialCardView billsCard, @NonNull TextView billsLabel,
      @NonNull TextView billsValue, @NonNull TextView billsDue, @NonNull FrameLayout chartFrame,
      @NonNull FrameLayout legendFrame, @NonNull TextView chartTitle,
      @NonNull TextView chartSubtitle, @NonNull ImageView avatarImage,
      @NonNull TextView userName, @NonNull TextView userEmail,
      @NonNull MaterialCardView profileCard, @NonNull TextView notifBody,
      @NonNull TextView notifTime, @NonNull TextView notifLabel,
      @NonNull MaterialCardView alertsCard,
      @NonNull TextView alertLabel, @NonNull TextView alertValue,
      @NonNull TextView alertDetail, @NonNull TextView alertTime,
      @NonNull FrameLayout footerFrame, @NonNull TextView footerText,
      @NonNull FrameLayout bottomFrame, @NonNull MaterialCardView bottomCard,
      @NonNull TextView bottomTitle, @NonNull TextView bottomValue) {
    // Each assignment targets the field of the same name exactly once. The fields are final, so a
    // binding's references never change after this point.
    this.scrollView = scrollView;
    this.balanceCard = balanceCard;
    this.balanceLabel = balanceLabel;
    this.balanceValue = balanceValue;
    this.incomeCard = incomeCard;
    this.incomeLabel = incomeLabel;
    this.incomeValue = incomeValue;
    this.incomeTrend = incomeTrend;
    this.expenseCard = expenseCard;
    this.expenseLabel = expenseLabel;
    this.expenseValue = expenseValue;
    this.expenseTrend = expenseTrend;
    this.savingsCard = savingsCard;
    this.savingsLabel = savingsLabel;
    this.savingsValue = savingsValue;
    this.goalCard = goalCard;
    this.goalProgressCard = goalProgressCard;
    this.goalLabel = goalLabel;
    this.budgetCard = budgetCard;
    this.budgetLabel = budgetLabel;
    this.budgetValue = budgetValue;
    this.billsCard = billsCard;
    this.billsLabel = billsLabel;
    this.billsValue = billsValue;
    this.billsDue = billsDue;
    this.chartFrame = chartFrame;
    this.legendFrame = legendFrame;
    this.chartTitle = chartTitle;
    this.chartSubtitle = chartSubtitle;
    this.avatarImage = avatarImage;
    this.userName = userName;
    this.userEmail = userEmail;
    this.profileCard = profileCard;
    this.notifBody = notifBody;
    this.notifTime = notifTime;
    this.notifLabel = notifLabel;
    this.alertsCard = alertsCard;
    this.alertLabel = alertLabel;
    this.alertValue = alertValue;
    this.alertDetail = alertDetail;
    this.alertTime = alertTime;
    this.footerFrame = footerFrame;
    this.footerText = footerText;
    this.bottomFrame = bottomFrame;
    this.bottomCard = bottomCard;
    this.bottomTitle = bottomTitle;
    this.bottomValue = bottomValue;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the first constructor argument. No other field is ever returned as the root.
    return scrollView;
  }
}
