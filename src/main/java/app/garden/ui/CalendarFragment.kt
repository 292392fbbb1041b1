/*
 * Builds the calendar screen. onViewCreated wires the activity list, the day and month-header
 * binders, the type chips and the add button. It then starts two coroutines on the view lifecycle
 * to observe data and redraw. binding is set in onCreateView and cleared in onDestroyView. Code
 * that runs in between may use binding!!, while showDayActivities returns quietly when binding is
 * null. The selected day lives in the view model's gardenId, so it outlives the view.
 */
package app.garden.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.calendar.FragmentDayBinder
import app.calendar.MonthHeaderBinder
import app.dispatch.ClickHandler
import app.ui.binding.FragmentCalendarBinding
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.YearMonth
import java.util.Date
import java.util.Locale

/**
 * Month calendar with the sowing/harvest period markers of the seeds and perennials that sync to
 * the calendar, the type-filter chips and the activities of the selected day.
 */
class CalendarFragment : Fragment() {
    /**
     * Non-null only from onCreateView to onDestroyView; onViewCreated and refreshCalendar
     * dereference it with !!.
     */
    var binding: FragmentCalendarBinding? = null

    /**
     * Scoped to this fragment, so the calendar state survives a configuration change but not the
     * fragment's removal.
     */
    val viewModel: CalendarViewModel by viewModels()

    /**
     * Created on first use, because requireContext throws while the fragment is detached.
     */
    val settingsManager: SettingsRepository by lazy { SettingsRepository.getInstance(requireContext()) }

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: MultiViewAdapter

    /** Text colour of the days of the shown month. */
    val headerFormatter = lazy(FragmentColorSupplier(this, 1))

    /** Text colour of the days of the neighbouring months. */
    val dayTitleFormatter = lazy(FragmentColorSupplier(this, 0))

    var selectionMode = SelectionMode.SINGLE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentCalendarBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        adapter = MultiViewAdapter(ActivityAction(this, 0), ActivityAction(this, 1))
        b.activitiesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        b.activitiesRecyclerView.adapter = adapter

        val current = YearMonth.now()
        b.calendarView.dayBinder = FragmentDayBinder(this, b.calendarView)
        b.calendarView.monthHeaderBinder = MonthHeaderBinder(this)
        // The range covers 241 months: 10 years on each side plus the current month. Weeks start
        // on Monday, and scrollToMonth then opens on the current month.
        b.calendarView.setup(current.minusYears(10), current.plusYears(10), DayOfWeek.MONDAY)
        b.calendarView.scrollToMonth(current)

        val chips = listOf(b.chipSowing, b.chipPlanting, b.chipHarvest, b.chipMultiplication)
        for (chip in chips) {
            // Each listener receives all four chips and the view model as well as its own chip.
            chip.setOnCheckedChangeListener(ChipCheckListener(chips, viewModel, chip))
        }
        b.addActivityButton.setOnClickListener(ClickHandler(this, 5))

        // Both coroutines run in the view lifecycle's scope, so they are cancelled when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = ObservePlanLambda(this))
        viewLifecycleOwner.lifecycleScope.launch { collectCalendarLifecycle() }
        // Restores the day list when a day is already selected, for example after a rotation. With
        // no selection the label stays empty.
        viewModel.gardenId.value?.let { showDayActivities(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Shows the selected day's activity list for the day at [epochMillis]. */
    fun showDayActivities(epochMillis: Long) {
        val b = binding ?: return
        // A new formatter is made on each call. It uses the device locale, with full weekday and
        // month names and an unpadded day. Only the label is set here.
        b.selectedDayText.text = SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault()).format(Date(epochMillis))
    }

    fun render(activities: List<GardenActivity>) {
        // Submitting runs in the view's scope, so it is dropped once the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = SubmitActivitiesLambda(this, activities))
    }

    fun deleteGardenActivity(activity: GardenActivity) {
        // Runs on the fragment's lifecycleScope, not the view's, so it continues after the view is
        // destroyed and is cancelled only with the fragment.
        lifecycleScope.launch { saveActivity(this@CalendarFragment, activity) }
    }

    companion object {
        /** Hides every period marker of a day cell. */
        fun hideChipGroup(holder: PlantViewHolder) {
            holder.deleteButton.visibility = View.GONE
            holder.detailsButton.visibility = View.GONE
            holder.harvestView.visibility = View.GONE
            holder.progressView.visibility = View.GONE
            holder.notesView.visibility = View.GONE
            holder.menuView.visibility = View.GONE
        }
    }
}

enum class SelectionMode { NONE, SINGLE }
