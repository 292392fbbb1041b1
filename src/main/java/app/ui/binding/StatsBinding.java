/*
 * Groups the views of the rankings tab: three cards, their list views, a scroll container and a
 * text. It has no inflate or bind; the caller finds each view and passes it to the public
 * constructor, which stores it unchecked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Views of the rankings tab: one card per ranking. The root is the FrameLayout rootContainer.
 */
public final class StatsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final MaterialCardView yieldCard;

  @NonNull
  public final RecyclerView yieldList;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final MaterialCardView frequencyCard;

  @NonNull
  public final RecyclerView frequencyList;

  @NonNull
  public final MaterialCardView productivityCard;

  /**
   * Besides productivityRecycler there is this LinearLayout. The yield and frequency fields have a
   * RecyclerView each and no LinearLayout.
   */
  @NonNull
  public final LinearLayout productivityList;

  @NonNull
  public final RecyclerView productivityRecycler;

  /**
   * Arguments are positional and several share a type, such as the three MaterialCardView and
   * three RecyclerView parameters, so swapping two still compiles and binds the wrong view.
   */
  public StatsBinding(@NonNull FrameLayout rootContainer, @NonNull MaterialCardView yieldCard,
      @NonNull RecyclerView yieldList, @NonNull ScrollView contentScroll,
      @NonNull TextView emptyText, @NonNull MaterialCardView frequencyCard,
      @NonNull RecyclerView frequencyList, @NonNull MaterialCardView productivityCard,
      @NonNull LinearLayout productivityList, @NonNull RecyclerView productivityRecycler) {
    this.rootContainer = rootContainer;
    this.yieldCard = yieldCard;
    this.yieldList = yieldList;
    this.contentScroll = contentScroll;
    this.emptyText = emptyText;
    this.frequencyCard = frequencyCard;
    this.frequencyList = frequencyList;
    this.productivityCard = productivityCard;
    this.productivityList = productivityList;
    this.productivityRecycler = productivityRecycler;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootContainer;
  }
}
