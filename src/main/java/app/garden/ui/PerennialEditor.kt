/*
 * Builds and shows a bottom-sheet dialog for creating or editing a perennial. It inflates the
 * layout, checks that each view exists, wraps the views in a FilterSheetBinding and fills the
 * pickers and, for an existing perennial, its fields, photo and periods. Periods live in
 * selectedPeriods and are drawn as chips in one group per period type. Date pickers add or replace
 * entries and then redraw every group from that list. Photo work is handed to PhotoCaptureHelper,
 * which receives editor callbacks through PhotoPickerListener. showEditDialog must run before the
 * other methods, because it initializes dialog, binding and photoManager.
 */
package app.garden.ui

import android.app.DatePickerDialog
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat as ContextColors
import androidx.core.widget.NestedScrollView
import app.ui.views.ViewLookup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.collections.DispatchingCallback
import app.domain.MultiplicationMethod
import app.domain.PerennialKeys
import app.domain.PeriodType
import app.ui.binding.FilterSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialog as EditDialog
import com.google.android.material.chip.ChipGroup.LayoutParams as ChipLayoutParams
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PerennialPeriod
import com.zenvarel.hortuslogbook.R
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale

class PerennialEditor(
    internal val context: Context,
    internal val perennial: Perennial?,
    internal val onSave: (Pair<Perennial, String?>) -> Unit
) : PhotoPickerListener {
    /**
     * These lateinit fields are assigned only in showEditDialog, so calling any other method first
     * throws on access.
     */
    internal lateinit var dialog: EditDialog
    internal lateinit var binding: FilterSheetBinding
    /**
     * The current photo path, which onEnabledChanged passes to the helper along with the new
     * enabled state.
     */
    internal var photoPath: String? = null
    /**
     * Holds the perennial's photo path as it was when the dialog opened, kept apart from
     * photoPath.
     */
    internal var savedPhotoPath: String? = null
    internal lateinit var photoManager: PhotoCaptureHelper
    /**
     * The working list of periods. Chips are rebuilt from it, so anything shown as a chip must be
     * in this list.
     */
    internal val selectedPeriods = mutableListOf<PerennialPeriod>()
    /**
     * Formats a date as a two-digit day and a full month name in the default locale, so in English
     * March 5 becomes "05 March".
     */
    internal var dateFormatter = DateTimeFormatter.ofPattern("dd MMMM", Locale.getDefault())

    fun showEditDialog() {
        // A new dialog is built on each call, so reopening never reuses views from an earlier
        // sheet.
        dialog = EditDialog(context)
        // The layout is inflated without a parent; the dialog attaches it through setContentView
        // below.
        val root = LayoutInflater.from(context).inflate(R.layout.filter_sheet, null, false)

        // Every view of the layout is required; the first missing one is reported by its resource name
        fun requireView(id: Int): View = ViewLookup.findChildView(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Each cast throws ClassCastException if a view in the layout has a different type than
        // expected.
        val periodButton = requireView(R.id.period_button) as MaterialButton
        val monthButton = requireView(R.id.month_button) as MaterialButton
        val weekButton = requireView(R.id.week_button) as MaterialButton
        val dayButton = requireView(R.id.day_button) as MaterialButton
        val yearButton = requireView(R.id.year_button) as MaterialButton
        val applyButton = requireView(R.id.apply_button) as Button
        val typeChips = requireView(R.id.type_chips) as ChipGroup
        val categoryChips = requireView(R.id.category_chips) as ChipGroup
        val sortField = requireView(R.id.sort_field) as AutoCompleteTextView
        requireView(R.id.sort_layout) as TextInputLayout
        val accountChips = requireView(R.id.account_chips) as ChipGroup
        val minAmountInput = requireView(R.id.min_amount_input) as TextInputEditText
        val minAmountLayout = requireView(R.id.min_amount_layout) as TextInputLayout
        val maxAmountInput = requireView(R.id.max_amount_input) as TextInputEditText
        requireView(R.id.max_amount_layout) as TextInputLayout
        // These views, like sort_layout above, are only checked for presence and type; they are
        // not passed to the binding.
        requireView(2131427999) as MaterialCardView
        requireView(2131428002) as ImageView
        requireView(2131428003) as ProgressBar
        requireView(2131428004) as ImageView
        val statusChips = requireView(R.id.status_chips) as ChipGroup
        val clearButton = requireView(R.id.clear_button) as Button
        val includeSwitch = requireView(R.id.include_switch) as SwitchMaterial
        val rangeField = requireView(R.id.range_field) as AutoCompleteTextView
        val rangeLayout = requireView(R.id.range_layout) as TextInputLayout
        val searchInput = requireView(R.id.search_input) as TextInputEditText
        requireView(R.id.search_layout) as TextInputLayout

        // The views are passed by position, and several of them share a type, so swapped arguments
        // would still compile but wire the wrong views.
        binding = FilterSheetBinding(
            root as NestedScrollView,
            periodButton,
            monthButton,
            weekButton,
            dayButton,
            yearButton,
            applyButton,
            typeChips,
            categoryChips,
            sortField,
            accountChips,
            minAmountInput,
            minAmountLayout,
            maxAmountInput,
            statusChips,
            clearButton,
            includeSwitch,
            rangeField,
            rangeLayout,
            searchInput
        )
        dialog.setContentView(binding.root)

        // The dropdown holds localized labels rather than keys, so the field's text is a label.
        val typeNames = PerennialKeys.all.map { it.label(context) }
        val adapter = ArrayAdapter(context, R.layout.list_item_compact, typeNames)
        binding.rangeField.setAdapter(adapter)
        // Passing false to setText stops the dropdown from filtering its list down to the text
        // that was set.
        perennial?.let {
            val plantType = PerennialKeys.findByName(it.typeKey)
            binding.rangeField.setText(plantType.label(context), false)
        }
        // OTHER is left out of the choices, but a stored OTHER value is still shown through the
        // label lookup further down.
        val sortableMethods = MultiplicationMethod.all.filter { it != MultiplicationMethod.OTHER }
        val sortMethodAdapter = ArrayAdapter(context, R.layout.list_item_compact, sortableMethods.map { it.label(context) })
        binding.sortField.setAdapter(sortMethodAdapter)

        // Photo work runs in the owner's lifecycleScope, so a context that is not a LifecycleOwner
        // fails here, before any listener is set or the dialog is shown.
        val lifecycleOwner = context as? LifecycleOwner
            ?: throw IllegalStateException("Context must be a LifecycleOwner")
        photoManager = PhotoCaptureHelper(context, binding, lifecycleOwner.lifecycleScope, DispatchingCallback(this, 5))

        // Each of these buttons adds a one-day period of a single type. The type each button uses
        // must match the group mapping in refreshChips, or its chips land in the wrong group.
        binding.dayButton.setOnClickListener { pickDate(PeriodType.BLOOM) }
        binding.periodButton.setOnClickListener { pickDate(PeriodType.FLOWERING) }
        binding.monthButton.setOnClickListener { pickDate(PeriodType.HARVEST) }
        binding.yearButton.setOnClickListener { pickDate(PeriodType.DORMANT) }
        binding.weekButton.setOnClickListener(ActionClickListener(this, 4))

        // Cancel (applyButton) logic
        binding.applyButton.setOnClickListener {
            // This path passes nothing to onSave; the sheet just closes.
            dialog.dismiss()
        }

        // Save (clearButton) logic
        binding.clearButton.setOnClickListener(ActionClickListener(this, 6))

        // The formatter is set before refreshChips below formats any dates.
        dateFormatter = DateTimeFormatter.ofPattern("dd MMMM", Locale.getDefault())

        // Only an existing perennial fills the fields; a new one starts empty, with no periods.
        perennial?.let {
            binding.minAmountInput.setText(it.commonName)
            binding.searchInput.setText(it.variety)
            binding.maxAmountInput.setText(it.notes)
            binding.includeSwitch.isChecked = it.syncToCalendar

            // Both path fields take the stored value before the helper is given it.
            it.photoPath?.let { path ->
                savedPhotoPath = path
                photoPath = path
                photoManager.onPhotoPath(path)
            }

            val plantType = PerennialKeys.findByName(it.typeKey)
            binding.rangeField.setText(plantType.label(context), false)
            it.multiplicationMethod?.let { m -> binding.sortField.setText(MultiplicationMethod.valueOf(m).label(context), false) }
            // Clearing first prevents duplicate periods, and copying the elements means that later
            // adds and removes leave it.periods untouched.
            selectedPeriods.clear()
            selectedPeriods.addAll(it.periods)
            refreshChips()
        }
        dialog.show()
    }

    fun showDatePicker(title: String, onDateSelected: (LocalDate) -> Unit) {
        val calendar = Calendar.getInstance()
        
        // Calendar months are zero-based while LocalDate.of expects 1 to 12, so the callback adds
        // one: picking March gives month 2, which becomes 3.
        val datePickerDialog = DatePickerDialog(
            context,
            { _, year, month, day ->
                val date = LocalDate.of(year, month + 1, day)
                onDateSelected(date)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // The picker opens on today's date.
        datePickerDialog.setTitle(title)

        // Hide the year field of the platform date picker
        try {
            val datePicker = datePickerDialog.datePicker
            // Hiding the field does not drop the year: the returned date still carries the preset
            // current year. Any failure here is swallowed, so the picker still opens with the year
            // visible.
            val yearId = Resources.getSystem().getIdentifier("year", "id", "android")
            datePicker.findViewById<View>(yearId)?.visibility = View.GONE
        } catch (e: Exception) {
        }

        datePickerDialog.show()
    }

    /**
     * Adds a single-day period whose start and end are the same date. Duplicates are allowed, and
     * the chips are then redrawn.
     */
    fun pickDate(type: PeriodType) {
        val title = context.getString(R.string.label_pick_date)
        showDatePicker(title) { date ->
            selectedPeriods.add(PerennialPeriod(type, date, date))
            refreshChips()
        }
    }

    fun refreshChips() {
        // All four groups are emptied first so that repeated calls don't stack chips.
        binding.typeChips.removeAllViews()
        binding.categoryChips.removeAllViews()
        binding.statusChips.removeAllViews()
        binding.accountChips.removeAllViews()

        // A period whose type is not one of these four stays in the list but gets no chip.
        selectedPeriods.forEach { period ->
            val chipGroup = when(period.periodType) {
                PeriodType.BLOOM -> binding.typeChips
                PeriodType.FLOWERING -> binding.categoryChips
                PeriodType.HARVEST -> binding.statusChips
                PeriodType.DORMANT -> binding.accountChips
                else -> return@forEach
            }
            
            val chip = Chip(context).apply {
                layoutParams = ChipLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Both ends are formatted, so a one-day period in English reads, for example, "05
                // March" twice in the range label.
                text = context.getString(R.string.label_date_range, period.startDate.format(dateFormatter), period.endDate.format(dateFormatter))
                isCloseIconVisible = true
                isClickable = true
                // Only in night mode are the text and close icon tinted with onSurface; in day
                // mode the chip keeps its default colors.
                if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    setTextColor(ContextColors.getColor(context, R.color.md_theme_onSurface))
                    closeIconTint = ColorStateList.valueOf(ContextColors.getColor(context, R.color.md_theme_onSurface))
                }
                // Tapping a chip finds its period by equality. With two equal periods the first is
                // replaced, and if the period was already removed, nothing changes.
                setOnClickListener {
                    showDatePicker(context.getString(R.string.label_pick_date)) { newDate ->
                        val index = selectedPeriods.indexOf(period)
                        if (index != -1) {
                            // The replacement keeps the period's type and sets both ends to the
                            // new date, so it stays a one-day period.
                            selectedPeriods[index] = period.copy(startDate = newDate, endDate = newDate)
                            refreshChips()
                        }
                    }
                }
                // Removal also matches by equality and drops only the first match. Only this chip
                // is removed, with no full redraw.
                setOnCloseIconClickListener {
                    selectedPeriods.remove(period)
                    chipGroup.removeView(this)
                }
            }
            chipGroup.addView(chip)
        }
    }

    override fun onImagePicked(uri: Uri) {
        // The picked image goes straight to the helper; the editor does not change photoPath here.
        photoManager.uploadImage(uri)
    }

    override fun onEnabledChanged(enabled: Boolean) {
        photoManager.updateState(photoPath, enabled)
    }

    /**
     * Both required fields are checked instead of stopping at the first, so every empty one shows
     * an error at once. A filled field has its error cleared, and the result is false if either
     * field is empty.
     */
    fun validateInputs(): Boolean {
        var valid = true
        if (binding.minAmountInput.text.isNullOrEmpty()) {
            binding.minAmountLayout.error = context.getString(R.string.error_required)
            valid = false
        } else {
            binding.minAmountLayout.error = null
        }

        if (binding.rangeField.text.isNullOrEmpty()) {
            binding.rangeLayout.error = context.getString(R.string.error_type_required)
            valid = false
        } else {
            binding.rangeLayout.error = null
        }

        return valid
    }
}
