/*
 * Bottom-sheet dialog for entering or editing a Seed, built on the filter dialog layout and
 * binding class. show inflates the layout, builds the binding, creates the photo helper, wires the
 * buttons and fills the fields from the seed when one is given. The four date buttons start
 * pickDate, which chains two date pickers, appends a SeedPeriod to periods and calls
 * rebuildPeriodChips to redraw one chip per period in the group for its type. The photo listener
 * callbacks and every member that touches binding or photoManager need show to have run first,
 * since both are lateinit.
 */
package app.garden.ui

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zenvarel.hortuslogbook.R
import com.zenvarel.hortuslogbook.Seed
import com.zenvarel.hortuslogbook.SeedPeriod
import app.domain.PeriodKind
import app.domain.PeriodType
import app.ui.binding.FilterDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog as EditDialog
import com.google.android.material.chip.ChipGroup.LayoutParams as ChipLayoutParams
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Map the layout-style button names onto the binding's own properties, so binding.btnThisWeek
 * reads weekButton and so on throughout this file.
 */
private val FilterDialogBinding.btnThisWeek get() = weekButton
private val FilterDialogBinding.btnThisMonth get() = monthButton
private val FilterDialogBinding.btnLast3Months get() = quarterButton
private val FilterDialogBinding.btnThisYear get() = yearButton
private val FilterDialogBinding.btnAllTime get() = allTimeButton
private val FilterDialogBinding.btnApply get() = applyButton

class SeedEditDialog(
    internal val context: Context,
    internal val seed: Seed? = null,
    internal val onResult: (Pair<Seed, String?>) -> Unit,
) : PhotoPickerListener {
    internal lateinit var dialog: EditDialog
    internal lateinit var binding: FilterDialogBinding
    
    internal lateinit var photoManager: PhotoCaptureHelper
    /**
     * Periods being edited: replaced by a copy of the seed's periods in show, grown by pickDate
     * and shrunk when a chip's close icon is tapped.
     */
    internal val periods = mutableListOf<SeedPeriod>()
    /**
     * Two-digit day and full month name in the device locale, so the fifth of March renders as "05
     * March" in English.
     */
    internal var dateFormatter = DateTimeFormatter.ofPattern("dd MMMM", Locale.getDefault())
    /**
     * Path of the photo now shown: taken from the seed, updated by the photo helper's callback and
     * cleared by btnLast3Months.
     */
    internal var currentPhoto: String? = null
    /**
     * Photo path the seed had when the dialog opened; it is set only together with currentPhoto.
     */
    internal var savedPhoto: String? = null

    /**
     * Calling this before show throws, because photoManager is not yet initialized.
     */
    override fun onEnabledChanged(enabled: Boolean) {
        photoManager.updateState(currentPhoto, enabled)
    }

    /**
     * Hands the picked image URI straight to the photo helper for upload.
     */
    override fun onImagePicked(uri: Uri) {
        photoManager.uploadImage(uri)
    }

    fun show() {
        dialog = EditDialog(context)
        // Inflated with no parent; the sheet receives it through setContentView below.
        val view = LayoutInflater.from(context).inflate(R.layout.filter_dialog, null)
        
        // Each requireChild throws with the resource name if its view is absent, so a layout
        // missing any of these views fails here, before the dialog appears.
        binding = FilterDialogBinding(
            root = view as NestedScrollView,
            btnThisWeek = requireChild<MaterialButton>(view, R.id.btnThisWeek),
            btnThisMonth = requireChild<MaterialButton>(view, R.id.btnThisMonth),
            btnLast3Months = requireChild<MaterialButton>(view, R.id.btnLast3Months),
            btnThisYear = requireChild<MaterialButton>(view, R.id.btnThisYear),
            btnAllTime = requireChild<MaterialButton>(view, R.id.btnAllTime),
            btnApply = requireChild<Button>(view, R.id.btnApply),
            sortField = requireChild<AutoCompleteTextView>(view, R.id.sortField),
            sortLayout = requireChild<TextInputLayout>(view, R.id.sortLayout),
            typeChips = requireChild<ChipGroup>(view, R.id.typeChips),
            categoryChips = requireChild<ChipGroup>(view, R.id.categoryChips),
            minAmountInput = requireChild<TextInputEditText>(view, R.id.minAmountInput),
            minAmountLayout = requireChild<TextInputLayout>(view, R.id.minAmountLayout),
            maxAmountInput = requireChild<TextInputEditText>(view, R.id.maxAmountInput).also {
                // These views must be present in the layout but are not kept by the binding
                requireChild<TextInputLayout>(view, R.id.maxAmountLayout)
                requireChild<MaterialCardView>(view, 2131427999)
                requireChild<ImageView>(view, 2131428004)
                requireChild<ProgressBar>(view, 2131428003)
                requireChild<ImageView>(view, 2131428002)
            },
            statusChips = requireChild<ChipGroup>(view, R.id.statusChips),
            clearButton = requireChild<Button>(view, R.id.clearButton),
            accountChips = requireChild<ChipGroup>(view, R.id.accountChips),
            includeSwitch = requireChild<SwitchMaterial>(view, R.id.includeSwitch),
            searchInput = requireChild<TextInputEditText>(view, R.id.searchInput).also {
                requireChild<TextInputLayout>(view, R.id.searchLayout)
            }
        )

        dialog.setContentView(view)

        // The dropdown offers the label of each PeriodKind, in declaration order.
        val fieldNames = app.domain.PeriodKind.entries.map { it.label(context) }
        val adapter = ArrayAdapter(context, R.layout.item_dropdown, fieldNames)
        binding.sortField.setAdapter(adapter)

        seed?.let { s ->
            val kind = PeriodKind.findByName(s.categoryKey)
            binding.sortField.setText(kind.label(context), false)
        }

        // The photo helper needs a lifecycle scope, so a context that is not a LifecycleOwner
        // stops show with IllegalStateException.
        val attachedLifecycleOwner = context as? LifecycleOwner
            ?: throw IllegalStateException("Context must be a LifecycleOwner")
        val scope = attachedLifecycleOwner.lifecycleScope

        // The helper reports each new photo path through this lambda, which keeps currentPhoto in
        // step with it.
        photoManager = PhotoCaptureHelper(context, binding, scope) { path: String? -> currentPhoto = path }

        // Removes the photo: clears the path, then passes null and false to the helper.
        binding.btnLast3Months.setOnClickListener {
            currentPhoto = null
            photoManager.updateState(currentPhoto, false)
        }
        // This button, found by its numeric id, and btnApply both use SeedDialogClickListener,
        // told apart by the number passed along with this dialog.
        requireChild<MaterialButton>(view, 2131427418).setOnClickListener(SeedDialogClickListener(this, 6))

        // Each date button starts pickDate for one PeriodType; rebuildPeriodChips picks the chip
        // group that shows the result.
        binding.btnAllTime.setOnClickListener { pickDate(PeriodType.SEEDING) }

        binding.btnThisYear.setOnClickListener { pickDate(PeriodType.HARVEST) }

        binding.btnThisWeek.setOnClickListener { pickDate(PeriodType.REMINDER) }

        binding.btnThisMonth.setOnClickListener { pickDate(PeriodType.WATERING) }

        binding.btnApply.setOnClickListener(SeedDialogClickListener(this, 1))

        // Closes the sheet without calling onResult.
        binding.clearButton.setOnClickListener {
            dialog.dismiss()
        }

        // Created again, so chip dates follow the locale in effect when show runs.
        dateFormatter = DateTimeFormatter.ofPattern("dd MMMM", Locale.getDefault())

        // With no seed, the inputs stay blank and no chips are built.
        seed?.let { s ->
            binding.minAmountInput.setText(s.seedName)
            binding.searchInput.setText(s.varietyName)
            binding.maxAmountInput.setText(s.notes)
            binding.includeSwitch.isChecked = s.syncToCalendar

            // The helper loads the photo only when the seed has a non-null path, and both photo
            // fields start out equal to it.
            s.photoPath?.let { path ->
                savedPhoto = path
                currentPhoto = path
                photoManager.onPhotoPath(path)
            }

            val kind = PeriodKind.findByName(s.categoryKey)
            binding.sortField.setText(kind.label(context), false)

            // Copies the seed's periods into this dialog's own list, so removing chips does not
            // change the list the seed holds.
            periods.clear()
            periods.addAll(s.periods)
            rebuildPeriodChips()
        }

        dialog.show()
    }

    /** The binding built from the views named as in the layout. */
    private fun FilterDialogBinding(
        root: NestedScrollView, btnThisWeek: MaterialButton, btnThisMonth: MaterialButton,
        btnLast3Months: MaterialButton, btnThisYear: MaterialButton, btnAllTime: MaterialButton, btnApply: Button,
        sortField: AutoCompleteTextView, sortLayout: TextInputLayout, typeChips: ChipGroup, categoryChips: ChipGroup,
        minAmountInput: TextInputEditText, minAmountLayout: TextInputLayout, maxAmountInput: TextInputEditText,
        statusChips: ChipGroup, clearButton: Button, accountChips: ChipGroup, includeSwitch: SwitchMaterial,
        searchInput: TextInputEditText
    ) = app.ui.binding.FilterDialogBinding(
        root, btnThisWeek, btnThisMonth, btnLast3Months, btnThisYear, btnAllTime, btnApply, sortField, sortLayout,
        typeChips, categoryChips, minAmountInput, minAmountLayout, maxAmountInput, accountChips, clearButton,
        statusChips, includeSwitch, searchInput
    )

    /**
     * Finds a descendant by id; a miss throws NullPointerException naming that id's resource
     * entry.
     */
    private fun <T : View> requireChild(root: View, id: Int): T =
        ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    internal fun showDatePicker(title: String, onDateSelected: (java.time.LocalDate) -> Unit) {
        val calendar = java.util.Calendar.getInstance()
        // The picker opens on today and counts months from zero, so choosing March yields 2 and
        // the callback adds one to build LocalDate month 3.
        val picker = android.app.DatePickerDialog(
            context,
            { _, year, month, day ->
                onDateSelected(java.time.LocalDate.of(year, month + 1, day))
            },
            calendar.get(java.util.Calendar.YEAR),
            calendar.get(java.util.Calendar.MONTH),
            calendar.get(java.util.Calendar.DAY_OF_MONTH)
        )
        picker.setTitle(title)
        // Tries to hide the year view by its framework id; if the id or the view is not found,
        // nothing is hidden, and any exception is swallowed so the picker still opens.
        try {
            val resources = android.content.res.Resources.getSystem()
            val yearId = resources.getIdentifier("year", "id", "android")
            picker.datePicker.findViewById<android.view.View?>(yearId)?.visibility = android.view.View.GONE
        } catch (_: Exception) {}
        picker.show()
    }

    /**
     * The end picker opens only after a start date is set, and a period is stored only once both
     * dates are chosen; dismissing either picker adds nothing.
     */
    internal fun pickDate(type: PeriodType) {
        showDatePicker(context.getString(R.string.filter_date_start)) { start ->
            showDatePicker(context.getString(R.string.filter_date_end)) { end ->
                periods.add(SeedPeriod(type, start, end))
                rebuildPeriodChips()
            }
        }
    }

    /**
     * Clears all four groups first and then adds one chip per period, so repeated calls never
     * duplicate chips.
     */
    internal fun rebuildPeriodChips() {
        binding.statusChips.removeAllViews()
        binding.accountChips.removeAllViews()
        binding.typeChips.removeAllViews()
        binding.categoryChips.removeAllViews()

        // Periods whose type has no group here are skipped and get no chip.
        periods.forEach { period ->
            val group = when (period.type) {
                PeriodType.SEEDING -> binding.accountChips
                PeriodType.HARVEST -> binding.statusChips
                PeriodType.REMINDER -> binding.typeChips
                PeriodType.WATERING -> binding.categoryChips
                else -> null
            } ?: return@forEach
            val chip = Chip(context, null).apply {
                layoutParams = ChipLayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Shows the period's start and end, each formatted with dateFormatter, through the
                // selected-item string.
                text = context.getString(
                    R.string.filter_list_item_selected,
                    period.startDate.format(dateFormatter),
                    period.endDate.format(dateFormatter)
                )
                isCloseIconVisible = true
                isClickable = true
                // Night mode is read from the configuration; only in the dark theme are the text
                // and close icon set to brown700, otherwise the chip keeps its default colors.
                val isDarkTheme = (resources.configuration.uiMode and
                    android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
                    android.content.res.Configuration.UI_MODE_NIGHT_YES
                if (isDarkTheme) {
                    setTextColor(ContextCompat.getColor(context, R.color.brown700))
                    closeIconTint = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.brown700)
                    )
                }
            }
            // Tapping a chip opens a new pickDate for the same type, which adds another period
            // instead of changing this one.
            chip.setOnClickListener { pickDate(period.type) }
            chip.setOnCloseIconClickListener { 
                // Removes the period and its chip directly, without a full rebuild; remove drops
                // the first period equal to this one.
                periods.remove(period)
                group.removeView(chip)
            }
            group.addView(chip)
        }
    }

    /**
     * Checks both required fields without stopping at the first failure, so both errors can show
     * at once, and clears the error on any field that is filled.
     */
    internal fun validate(): Boolean {
        var valid = true
        // The name field only has to be non-empty, so whitespace passes.
        if (binding.minAmountInput.text.isNullOrEmpty()) {
            binding.minAmountLayout.error = context.getString(R.string.csv_error_amount)
            valid = false
        } else {
            binding.minAmountLayout.error = null
        }
        // The kind dropdown must also hold text; the result is true only when both fields are
        // filled.
        if (binding.sortField.text.isNullOrEmpty()) { binding.sortLayout.error = context.getString(R.string.seed_dialog_field_required); valid = false } else { binding.sortLayout.error = null }
        return valid
    }
}
