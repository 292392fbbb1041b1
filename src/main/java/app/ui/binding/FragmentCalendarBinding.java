/*
 * Turns an inflated fragment_calendar tree into typed references: the month view, four filter
 * chips, the selected-day label, its list, an empty-state text and an add button. inflate creates
 * the tree and delegates to bind. bind looks up each child by id in a fixed order and stops at the
 * first one that is absent, throwing with that view's resource name. Only a tree whose root is a
 * CoordinatorLayout and which holds every listed id produces a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kizitonwose.calendar.view.CalendarView;
import com.zenvarel.hortuslogbook.R;

/**
 * Views of fragment_calendar: the month view, the type-filter chips and the selected day's list.
 */
public final class FragmentCalendarBinding implements ViewBinding {
  /**
   * The root is private and exposed only through getRoot, whose return type is CoordinatorLayout.
   * Callers still get the concrete type without needing a field.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final Chip chipSowing;

  @NonNull
  public final Chip chipPlanting;

  @NonNull
  public final Chip chipHarvest;

  @NonNull
  public final Chip chipMultiplication;

  @NonNull
  public final TextView selectedDayText;

  @NonNull
  public final RecyclerView activitiesRecyclerView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FloatingActionButton addActivityButton;

  /**
   * The constructor is private, so instances come only from bind, after every view has been found
   * non-null.
   */
  private FragmentCalendarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CalendarView calendarView, @NonNull Chip chipSowing, @NonNull Chip chipPlanting,
      @NonNull Chip chipHarvest, @NonNull Chip chipMultiplication,
      @NonNull TextView selectedDayText, @NonNull RecyclerView activitiesRecyclerView,
      @NonNull TextView emptyText, @NonNull FloatingActionButton addActivityButton) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.chipSowing = chipSowing;
    this.chipPlanting = chipPlanting;
    this.chipHarvest = chipHarvest;
    this.chipMultiplication = chipMultiplication;
    this.selectedDayText = selectedDayText;
    this.activitiesRecyclerView = activitiesRecyclerView;
    this.emptyText = emptyText;
    this.addActivityButton = addActivityButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly.
   */
  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params suited to that
    // parent. Attaching is then done by hand with addView only when the caller asked for it.
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run inside a labelled block. Any null jumps past the return to the error path, and
   * id still holds the identifier of the view that was missing.
   */
  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before the lookup. That is what lets the code after the block report
    // which view failed.
    missingId: {
      id = R.id.calendarView;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment.
      // A view with this id but of another class raises ClassCastException here, not the
      // missing-ID error.
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }
      id = R.id.chipSowing;
      Chip chipSowing = ViewBindings.findChildViewById(rootView, id);
      if (chipSowing == null) {
        break missingId;
      }
      id = R.id.chipPlanting;
      Chip chipPlanting = ViewBindings.findChildViewById(rootView, id);
      if (chipPlanting == null) {
        break missingId;
      }
      id = R.id.chipHarvest;
      Chip chipHarvest = ViewBindings.findChildViewById(rootView, id);
      if (chipHarvest == null) {
        break missingId;
      }
      id = R.id.chipMultiplication;
      Chip chipMultiplication = ViewBindings.findChildViewById(rootView, id);
      if (chipMultiplication == null) {
        break missingId;
      }
      id = R.id.selectedDayText;
      TextView selectedDayText = ViewBindings.findChildViewById(rootView, id);
      if (selectedDayText == null) {
        break missingId;
      }
      id = R.id.activitiesRecyclerView;
      RecyclerView activitiesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activitiesRecyclerView == null) {
        break missingId;
      }
      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }
      id = R.id.addActivityButton;
      FloatingActionButton addActivityButton = ViewBindings.findChildViewById(rootView, id);
      if (addActivityButton == null) {
        break missingId;
      }
      // The root itself is cast to CoordinatorLayout. A layout whose root is any other class fails
      // here even when every child was found.
      return new FragmentCalendarBinding((CoordinatorLayout) rootView, calendarView, chipSowing,
          chipPlanting, chipHarvest, chipMultiplication, selectedDayText, activitiesRecyclerView,
          emptyText, addActivityButton);
    }
    // getResourceName gives the full package:type/entry name for the stored id. For example, a
    // missing chipHarvest is reported by its full resource name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
