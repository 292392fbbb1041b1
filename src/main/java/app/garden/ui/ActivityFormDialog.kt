/*
 * Builds the activity form on an inflated binding, fills it from an edited activity, and shows it
 * at once. Plots and plant links load later in the owner's lifecycle scope. The chosen type
 * decides which input groups are visible. Plant links are replaced in two steps, coordinated by
 * the removal job and the saving flag: removeActivity drops the old links unless onActivitySaved
 * has begun, and onActivitySaved waits for that removal before writing the new ones.
 */
package app.garden.ui

import android.app.DatePickerDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.domain.ActivityCategory
import app.domain.ActivityType
import app.domain.ActivityTypeLookup
import app.domain.HarvestCategoryLookup
import app.domain.MultiplicationMethod
import app.ui.binding.ActivityFormBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.GardenPlot
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.R
import com.zenvarel.hortuslogbook.Seed
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The form that adds or edits a garden activity: type, category, date, plot, linked seeds and
 * perennials, quantity, count, multiplication method and notes. Saving hands the activity to
 * [onSave] with true when it is a new activity dated in the future.
 */
class ActivityFormDialog(
    val context: Context,
    initialDate: Long?,
    activity: GardenActivity?,
    val onSave: (GardenActivity, Boolean) -> Unit,
) {
    val database = GardenDatabaseProvider.getDatabase(context)

    /**
     * Lazy, so the saver is built only the first time value is read.
     */
    val saver: Lazy<PlantAssociationSaver> = lazy { PlantAssociationSaver(database.activityPlantAssociationDao()) }

    /**
     * Inflated with no parent; show() later makes its root the dialog's view.
     */
    val binding: ActivityFormBinding = ActivityFormBinding.inflate(LayoutInflater.from(context), null, false)

    /**
     * Assigned in show(); reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dialog: AlertDialog

    val editedActivity: GardenActivity? = activity

    /**
     * initialDate wins over the activity's own date. Null is shown and picked as today, but the
     * field stays null until the user picks a date.
     */
    var selectedDate: Long? = initialDate ?: activity?.date

    /**
     * Stays null until a plot is loaded or chosen; refreshPlotSelection then shows the placeholder
     * text.
     */
    var selectedPlot: GardenPlot? = null

    val plots = ArrayList<GardenPlot>()

    val selectedSeeds = ArrayList<Seed>()

    val selectedPerennials = ArrayList<Perennial>()

    private val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    fun show() {
        dialog = MaterialAlertDialogBuilder(context).setView(binding.root).create()
        // Labels are listed in entries order, so a dropdown position equals the ordinal that the
        // listener on the next line indexes.
        binding.typeInput.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, ActivityType.entries.map { it.label(context) }))
        binding.typeInput.setOnItemClickListener { _, _, position, _ -> setActivityType(ActivityType.entries[position]) }
        binding.categoryInput.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, ActivityCategory.entries.map { it.label(context) }))
        binding.multiplicationInput.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, MultiplicationMethod.entries.map { it.label(context) }))
        binding.dateButton.setOnClickListener { pickDate() }
        // Each button gets an EditorClickListener with its own code, 0 for save through 4 for
        // cancel, and the form itself.
        binding.saveButton.setOnClickListener(EditorClickListener(0, this))
        binding.plotButton.setOnClickListener(EditorClickListener(1, this))
        binding.seedsButton.setOnClickListener(EditorClickListener(2, this))
        binding.perennialsButton.setOnClickListener(EditorClickListener(3, this))
        binding.cancelButton.setOnClickListener(EditorClickListener(4, this))

        val activity = editedActivity
        if (activity != null) {
            // setText does not fire the item click listener, so setActivityType is called
            // explicitly to show the matching fields. Passing false keeps the dropdown from
            // filtering.
            val type = ActivityTypeLookup.findByName(activity.typeKey)
            binding.typeInput.setText(type.label(context), false)
            setActivityType(type)
            activity.categoryKey?.let { binding.categoryInput.setText(HarvestCategoryLookup.findByName(it).label(context), false) }
            activity.quantity?.let { binding.quantityInput.setText(it.toString()) }
            activity.plantsCount?.let { binding.countInput.setText(it.toString()) }
            activity.multiplicationMethodKey?.let { key ->
                MultiplicationMethod.entries.find { it.name == key }?.let { binding.multiplicationInput.setText(it.label(context), false) }
            }
            // Keeps only the text before the first blank line. For example, "Tomatoes\n\nPlot A"
            // becomes "Tomatoes"; with no blank line, the whole description is kept.
            binding.notesInput.setText(activity.description.substringBefore("\n\n"))
        }
        updateDateText()
        updateUi()

        // If the context is not a LifecycleOwner, nothing is loaded, but the dialog still shows.
        val owner = context as? LifecycleOwner
        owner?.lifecycleScope?.launch {
            // Runs before loadPlot in the same coroutine, so loading the plots finishes first.
            FormDialogPlotLoader(this@ActivityFormDialog)()
            if (activity != null) {
                loadPlot(activity)
                saveRetry(this@ActivityFormDialog, activity.id)
            }
        }
        // Shown without waiting for the coroutine, so plot and plant fields fill in afterwards.
        dialog.show()
    }

    /** Shows the fields that belong to [type]. */
    fun setActivityType(type: ActivityType) {
        // Only visibility changes, so hidden inputs keep any text they held. HARVEST shows
        // category and quantity, PLANTING shows count and plot, SOWING shows plot, and
        // MULTIPLICATION shows the method.
        binding.categoryContainer.visibility = if (type == ActivityType.HARVEST) View.VISIBLE else View.GONE
        binding.quantityContainer.visibility = if (type == ActivityType.HARVEST) View.VISIBLE else View.GONE
        binding.countContainer.visibility = if (type == ActivityType.PLANTING) View.VISIBLE else View.GONE
        binding.multiplicationContainer.visibility = if (type == ActivityType.MULTIPLICATION) View.VISIBLE else View.GONE
        binding.plotContainer.visibility =
            if (type == ActivityType.PLANTING || type == ActivityType.SOWING) View.VISIBLE else View.GONE
    }

    private fun pickDate() {
        val calendar = Calendar.getInstance().apply { timeInMillis = selectedDate ?: System.currentTimeMillis() }
        DatePickerDialog(
            context,
            { _, year, month, day ->
                calendar.set(year, month, day)
                selectedDate = calendar.timeInMillis
                updateDateText()
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
        ).show()
    }

    private fun updateDateText() {
        // A null date displays today without storing it.
        binding.dateButton.text = dateFormat.format(Date(selectedDate ?: System.currentTimeMillis()))
    }

    fun refreshPlotSelection() {
        binding.plotButton.text = selectedPlot?.name ?: context.getString(R.string.activity_form_choose_plot)
    }

    /** Shows the chosen plot and the linked seeds and perennials. */
    fun updateUi() {
        refreshPlotSelection()
        // A variety is added in parentheses, as "Tomato (Roma)". Seeds come before perennials.
        val names = selectedSeeds.map { seed -> seed.variety?.let { "${seed.name} ($it)" } ?: seed.name } +
            selectedPerennials.map { perennial -> perennial.variety?.let { "${perennial.name} ($it)" } ?: perennial.name }
        binding.selectedPlantsText.text = names.joinToString(", ")
        binding.selectedPlantsText.visibility = if (names.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Called when a plant picker is confirmed. */
    fun dismissDialog() {
        updateUi()
    }

    /**
     * first() takes one snapshot; later changes to the table are not seen by the form.
     */
    suspend fun loadSeeds(): List<Seed> = database.seedDao().observeAll().first()

    suspend fun loadPerennials(): List<Perennial> = database.perennialDao().observeAll().first()

    private var removal: Job? = null

    /**
     * Once set by onActivitySaved, it makes removeActivity do nothing.
     */
    private var saving = false

    /**
     * Drops the plant links of the edited activity; its new ones are saved after this. The form
     * calls it after onSave, whose save may already have reached onActivitySaved when the write
     * returned at once: the saver then replaces the links itself, and a removal now would race it.
     */
    fun removeActivity(id: Long) {
        // A save that has already begun writes its own links, so no removal is started.
        if (saving) return
        // Null when the context has no lifecycle; onActivitySaved then has nothing to wait for.
        removal = (context as? LifecycleOwner)?.lifecycleScope?.launch {
            val dao = database.activityPlantAssociationDao()
            dao.deleteSeedLinksByActivityId(id)
            dao.deletePerennialLinksByActivityId(id)
        }
    }

    /** Saves the links of the saved activity to the chosen seeds and perennials. */
    suspend fun onActivitySaved(activityId: Long) {
        // Set before waiting, so any removeActivity call from here on returns early.
        saving = true
        // Waits for a pending removal, so its deletes cannot erase the links written next.
        removal?.join()
        refreshPlantsCoroutine(this, activityId)
    }

    fun showMessage(message: String) {
        // Short toast for notices; showError uses the long duration.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    companion object {
        /** Tells the user there are no plants to choose from yet. */
        fun showEmptyState(form: ActivityFormDialog) {
            // A null button listener means OK just dismisses the message.
            MaterialAlertDialogBuilder(form.context)
                .setMessage(form.context.getString(R.string.activity_form_no_plants))
                .setPositiveButton(form.context.getString(R.string.ok), null)
                .show()
        }
    }
}
