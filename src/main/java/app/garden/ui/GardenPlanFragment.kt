/*
 * Builds the plan screen's view, then turns button taps, plan-view gestures and dialog choices
 * into calls on the activity-scoped view model or into coroutines on the fragment's
 * lifecycleScope. Most callbacks are small handler objects that take this fragment and an integer
 * kind that picks their action, so one handler class serves several buttons. Open dialogs are held
 * in fields so onDestroyView can dismiss them before the binding is dropped. Methods that may run
 * after the view is gone read _binding or statsPanel and return early when it is null, instead of
 * going through the throwing binding getter.
 */
package app.garden.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.domain.PlotSpec
import app.ui.binding.FragmentGardenPlanBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.GardenPlot
import com.zenvarel.hortuslogbook.PlantPlacement
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The garden plan screen: plan chooser, view/edit mode, plots, paths and placements drawn by
 * GardenPlanView. The view model is shared with the activity so the path dialog reaches it.
 */
class GardenPlanFragment : Fragment() {
    /**
     * Non-null only from onCreateView until the end of onDestroyView; outside that window the
     * binding getter throws a NullPointerException through the !! operator.
     */
    private var _binding: FragmentGardenPlanBinding? = null
    val binding: FragmentGardenPlanBinding get() = _binding!!

    /**
     * Scoped to the host activity, so the same instance survives recreation of this fragment's
     * view and is shared with anything else in that activity.
     */
    val viewModel: GardenPlanViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var planAdapter: PlanChoiceAdapter

    // The summary dialog's tabs and the dialog itself, while it is open
    var statsPanel: PlantTypeTabsAdapter? = null
    var secondaryDialog: AlertDialog? = null
    // The plot details dialog, while it is open
    @JvmField
    var plotDialog: AlertDialog? = null

    /**
     * Throws unless statsPanel is set, so it is only usable while the summary dialog exists.
     */
    val legendTabFragment: LegendTabFragment get() = statsPanel!!.annualFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentGardenPlanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        planAdapter = PlanChoiceAdapter(this)
        binding.planSpinner.adapter = planAdapter
        binding.planSpinner.onItemSelectedListener = PlanSpinnerSelectionListener(this)

        // btnPlacePlant and fabAddPlant both get kind 5, so either one triggers the same action.
        binding.btnToggleMode.setOnClickListener(PlanClickHandler(this, 0))
        binding.btnSummary.setOnClickListener(PlanClickHandler(this, 1))
        binding.btnAddPlot.setOnClickListener(PlanClickHandler(this, 2))
        binding.btnAddPath.setOnClickListener(PlanClickHandler(this, 4))
        binding.btnPlacePlant.setOnClickListener(PlanClickHandler(this, 5))
        binding.fabAddPlant.setOnClickListener(PlanClickHandler(this, 5))
        binding.btnPlanList.setOnClickListener(PlanClickHandler(this, 6))
        binding.btnPreferences.setOnClickListener(PlanClickHandler(this, 7))
        binding.btnEditPlot.setOnClickListener(PlanClickHandler(this, 8))

        val planView = binding.gardenPlanView
        // Kinds 0, 1, 3 and 4 go to plan-view taps; kind 2 of the same handler class is used for
        // the activity list in showPlotDetails. Drags use createPlacementUpdateFunction with 0 for
        // plots and 1 for placements.
        planView.onPlacementDoubleClick = GardenPlanClickHandler(this, 0)
        planView.onPlacementClick = GardenPlanClickHandler(this, 1)
        planView.onPlotClick = GardenPlanClickHandler(this, 3)
        planView.onPlotDoubleClick = GardenPlanClickHandler(this, 4)
        planView.onPlotMoved = createPlacementUpdateFunction(0, this)
        planView.onPlacementMoved = createPlacementUpdateFunction(1, this)

        // Fragment.lifecycleScope follows the fragment, not its view, so this coroutine can still
        // be running after onDestroyView while _binding is null.
        lifecycleScope.launch(block = ListLifecycleLambda(this))
    }

    override fun onDestroyView() {
        // Both dialogs are dismissed and their fields cleared before the view goes, so none stays
        // on screen over a released binding. A null statsPanel also makes refreshSummary return
        // early.
        secondaryDialog?.dismiss()
        secondaryDialog = null
        statsPanel = null
        plotDialog?.dismiss()
        plotDialog = null
        super.onDestroyView()
        // Cleared after super so the fragment keeps no reference to the destroyed view hierarchy.
        _binding = null
    }

    // Redraws the plan with the current selection and placements
    fun observeSelectedId() {
        // Calling this after onDestroyView does nothing instead of throwing.
        val b = _binding ?: return
        // Reads the current values of the view model's state once; it must be called again after
        // each change to redraw.
        b.gardenPlanView.setSelectedPlotId(viewModel.selectedPlotIdFlow.value)
        b.gardenPlanView.setPlacements(viewModel.placements.value)
    }

    // Fills the summary tabs: annual quantities from the plots' planting and sowing activities,
    // perennial quantities from the perennials placed on the plan
    fun refreshSummary() {
        // Does nothing unless the summary dialog's tabs exist.
        val panel = statsPanel ?: return
        // Takes a snapshot of the plot ids now; the launched load works on this list and does not
        // see later plot changes.
        val plotIds = ArrayList(viewModel.plots.value.map { it.id.toLong() })
        lifecycleScope.launch { loadActivities(plotIds) }
        val color = ContextCompat.getColor(requireContext(), R.color.action_green)
        // Placement lists are grouped by key, and a placement can appear under several keys, so
        // distinctBy id counts each placement once. Example: rose placed twice and lavender once
        // give Lavender 1 and Rose 2, sorted by name.
        val perennials = viewModel.placements.value.values.flatten().distinctBy { it.id }.filter { it.perennialId != null }
        panel.perennialFragment.setItems(
            perennials.groupingBy { it.name }.eachCount()
                .map { (name, count) -> LegendItem(id = name.hashCode(), name = name, color = color, count = count) }
                .sortedBy { it.name },
        )
    }

    fun showPreferencesDialog() {
        // Inflated without a parent because the dialog hosts the view.
        val dialogView = layoutInflater.inflate(R.layout.dialog_garden_plan_preferences, null)
        val checkbox = dialogView.requireViewById<CheckBox>(R.id.checkboxHideHelp)
        // Only the OK button has a listener, so closing the dialog any other way applies nothing.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.garden_plan_button_preferences)
            .setView(dialogView)
            .setPositiveButton(R.string.ok, DialogClickListener3(checkbox, this, SettingsRepository.getInstance(requireContext()), 1))
            .show()
    }

    // Plot options: edit or delete
    fun showEditPlotDialog(plot: GardenPlot) {
        // Edit uses PlotDialogClickListener kind 2 and delete uses kind 0. Cancel has no listener
        // and only closes the dialog.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(plot.name)
            .setPositiveButton(R.string.edit, PlotDialogClickListener(this, plot, 2))
            .setNeutralButton(R.string.delete, PlotDialogClickListener(this, plot, 0))
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    fun editPlot(plot: GardenPlot) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_edit_garden_plot, null)
        val etName = dialogView.requireViewById<TextInputEditText>(R.id.etPlotName)
        val actvType = dialogView.requireViewById<AutoCompleteTextView>(R.id.actvPlotType)
        val etWidth = dialogView.requireViewById<TextInputEditText>(R.id.etPlotWidth)
        val etHeight = dialogView.requireViewById<TextInputEditText>(R.id.etPlotHeight)
        val etRot = dialogView.requireViewById<TextInputEditText>(R.id.etPlotRotation)
        val etNotes = dialogView.requireViewById<TextInputEditText>(R.id.etPlotNotes)
        val viewColor = dialogView.requireViewById<View>(R.id.viewSelectedColor)
        val btnPickColor = dialogView.requireViewById<MaterialButton>(R.id.btnOpenColorPicker)
        // Labels follow PlotSpec.entries order, so a label's position in types equals that entry's
        // ordinal. The save handler relies on this when it maps the text back with indexOf.
        val types = PlotSpec.entries.map { it.label(requireContext()) }
        actvType.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, types.toTypedArray()))
        // The ordinal is clamped to the last label rather than risking an out-of-range index. With
        // 4 labels, ordinal 5 shows label 3. Passing false keeps the dropdown from filtering on
        // this text.
        actvType.setText(types[plot.shapeType.ordinal.coerceAtMost(types.size - 1)], false)
        etName.setText(plot.name)
        etWidth.setText(plot.widthCm.toString())
        etHeight.setText(plot.heightCm.toString())
        etRot.setText(plot.rotationDegrees.toString())
        etNotes.setText(plot.notes)
        // A mutable box shared by the colour button's ViewClickHandler and the save handler. A
        // colour picked after the dialog is built is therefore still seen when Save is pressed.
        val selectedColor = Ref.IntRef()
        // A plot without its own colour starts from the theme's surfaceBright colour.
        selectedColor.element = plot.color ?: requireContext().getColor(R.color.md_theme_surfaceBright)
        viewColor.setBackgroundColor(selectedColor.element)
        btnPickColor.setOnClickListener(ViewClickHandler(this, selectedColor, viewColor, 0))
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.edit)
            .setView(dialogView)
            .setPositiveButton(R.string.save) { _, _ ->
                val index = types.indexOf(actvType.text.toString())
                // The field accepts free typing, so text that matches no label falls back to
                // RECTANGLE.
                val shape = if (index >= 0) PlotSpec.entries[index] else PlotSpec.RECTANGLE
                // Only an exactly empty name keeps the old name; whitespace is saved as typed.
                val name = etName.text.toString().ifEmpty { plot.name }
                // Any number field that fails to parse keeps the plot's current value, so width
                // "abc" leaves widthCm unchanged. Notes are taken as typed, even when empty. The
                // IntRef itself is passed along, so the colour is whatever it holds when the
                // coroutine reads it.
                lifecycleScope.launch(
                    block = PlotInsertLambda(
                        this, plot, name, shape.key,
                        etWidth.text.toString().toIntOrNull() ?: plot.widthCm,
                        etHeight.text.toString().toIntOrNull() ?: plot.heightCm,
                        etRot.text.toString().toFloatOrNull() ?: plot.rotationDegrees,
                        etNotes.text.toString(), selectedColor,
                    ),
                )
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    // Options of an annual placement: mark planted or completed, relocate, edit, remove
    fun showPlacementOptions(placement: PlantPlacement) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_placement_options, null)
        val dateView = dialogView.requireViewById<TextView>(R.id.placementDateText)
        val historyButton = dialogView.requireViewById<ImageButton>(R.id.btnPlacementHistory)
        val statsButton = dialogView.requireViewById<ImageButton>(R.id.btnPlacementStats)
        val editButton = dialogView.requireViewById<ImageButton>(R.id.btnPlacementEditPlant)
        val removeButton = dialogView.requireViewById<ImageButton>(R.id.btnPlacementRemove)
        // The full month name is written in the device's default locale.
        val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
        // plantingDate is epoch milliseconds; without one, the date line stays empty.
        dateView.text = placement.plantingDate?.let { getString(R.string.planted_date, dateFormat.format(Date(it))) } ?: ""
        val perennialId = placement.perennialId
        val perennialButtons = dialogView.requireViewById<View>(R.id.perennialButtons)
        // The extra buttons are shown only for a perennial placement, and only then does the job
        // that fills them run.
        perennialButtons.visibility = if (perennialId != null) View.VISIBLE else View.GONE
        if (perennialId != null) {
            lifecycleScope.launch {
                PlantPlacementUpdateJob(this@GardenPlanFragment, perennialId, dateView, historyButton, statsButton, editButton, removeButton, placement).run()
            }
        }
        // Each entry is chosen by its position in R.array.placement_options. The array must list
        // these five actions in the same order; a longer array makes the extra rows throw
        // IndexOutOfBoundsException.
        val actions = listOf<() -> Unit>(
            PlacementAction(this, placement, 0),
            {
                lifecycleScope.launch {
                    // Stores the current time in epoch milliseconds as the completion time. The
                    // coroutine belongs to the fragment, so it keeps running after the dialog
                    // closes.
                    viewModel.repository.placementDao.updateCompletion(placement.id, System.currentTimeMillis())
                }
            },
            { showPlacementEditDialog(placement) },
            PlacementAction(this, placement, 1),
            { PlacementDialogClickListener(this, placement, 0).onClick(null, 0) },
        )
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(placement.name)
            .setView(dialogView)
            .setItems(resources.getStringArray(R.array.placement_options)) { _, which -> actions[which]() }
            .setNegativeButton(R.string.close, null)
            .show()
    }

    // Size, rotation and colour of a placement (paths and plants)
    fun showPlacementEditDialog(placement: PlantPlacement) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_edit_placement, null)
        val widthInput = dialogView.requireViewById<TextInputEditText>(R.id.etPlacementWidth)
        val heightInput = dialogView.requireViewById<TextInputEditText>(R.id.etPlacementHeight)
        val rotationInput = dialogView.requireViewById<TextInputEditText>(R.id.etPlacementRotation)
        val colorButton = dialogView.requireViewById<View>(R.id.btnPlacementColor)
        val removeButton = dialogView.requireViewById<View>(R.id.btnPlacementDelete)
        widthInput.setText(placement.widthCm.toString())
        heightInput.setText(placement.heightCm.toString())
        // Formatted to one decimal in the default locale, so the decimal separator follows the
        // device settings.
        rotationInput.setText(String.format(Locale.getDefault(), "%.1f", placement.rotationDegrees))
        // Holds the colour value itself, boxed so ViewClickHandler kind 1 can replace it. The save
        // handler reads element at click time.
        val colorIndex = Ref.IntRef()
        colorIndex.element = placement.color ?: requireContext().getColor(R.color.md_theme_surfaceBright)
        colorButton.setBackgroundColor(colorIndex.element)
        colorButton.setOnClickListener(ViewClickHandler(this, colorIndex, colorButton, 1))
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.edit_placement_title, placement.name))
            .setView(dialogView)
            .setPositiveButton(R.string.save) { di, which ->
                PlacementDialogListener(placement, widthInput, heightInput, rotationInput, this, colorIndex.element).onClick(di, which)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
        // Set after show() because it needs the returned dialog to dismiss it before removing the
        // placement.
        removeButton.setOnClickListener {
            dialog.dismiss()
            // Runs the same removal call as the last entry of showPlacementOptions, with no dialog
            // interface and index 0.
            PlacementDialogClickListener(this, placement, 0).onClick(null, 0)
        }
    }

    // The plot's pending planting and sowing activities; tapping one marks it done
    fun showPlotDetails(plot: GardenPlot, activities: List<GardenActivity>) {
        // Returns when the view is gone, so a late call does not inflate a dialog for a destroyed
        // screen.
        if (_binding == null) return
        val dialogView = layoutInflater.inflate(R.layout.dialog_plot_details, null)
        val recycler = dialogView.requireViewById<RecyclerView>(R.id.plotActivitiesRecycler)
        val emptyText = dialogView.requireViewById<TextView>(R.id.plotActivitiesEmpty)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        // Tapping an activity row goes to GardenPlanClickHandler kind 2.
        recycler.adapter = ActivityAdapter(activities, GardenPlanClickHandler(this, 2))
        emptyText.visibility = if (activities.isEmpty()) View.VISIBLE else View.GONE
        // The previous plot dialog is closed first, so at most one stays open and plotDialog
        // always refers to the visible one.
        plotDialog?.dismiss()
        plotDialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(plot.name)
            .setView(dialogView)
            .setNegativeButton(R.string.close, null)
            .show()
    }
}
