/*
 * Lets the user pick logbook categories. onViewCreated binds the dialog's views and gives each of
 * the four buttons a listener. It starts loading per-category counts on lifecycleScope and
 * inflates one card per LogCategory entry, each with a checkbox, a label and a count.
 * selectedCategories is the shared state: it starts with every category, and refreshUI copies it
 * onto the checkboxes and redraws the counts from categoryCounts. updateWarnings compares the
 * selection with expandDependencies and also checks it for categories with no count.
 */
package app.garden.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.ui.click.ClickHandler as ItemClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Dialog for selecting which logbook categories to include in the export.
 */
class CategoryPickerDialog : DialogFragment() {
    /**
     * Source of truth for the checkboxes; refreshUI must run after it changes for the UI to
     * follow.
     */
    val selectedCategories = mutableSetOf<LogCategory>()
    private val categoryViews = mutableMapOf<LogCategory, View>()
    private val checkBoxes = mutableMapOf<LogCategory, CheckBox>()
    /**
     * A category with no entry here is treated as 0 by both updateCountText and updateWarnings.
     */
    val categoryCounts = mutableMapOf<LogCategory, Int>()

    var onConfirm: ((Set<LogCategory>) -> Any?)? = null

    // Views will be bound when the dialog view is created
    private lateinit var categoriesContainer: LinearLayout
    private lateinit var btnSelectAll: Button
    private lateinit var btnDeselectAll: Button
    private lateinit var btnExport: Button
    private lateinit var btnCancel: Button
    private lateinit var tvDependenciesWarning: TextView
    private lateinit var tvNoDataWarning: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(2131624011, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bind views
        val view = RequiredViews(view)
        // Each lookup goes through RequiredViews, so a missing id fails here with a
        // NullPointerException rather than later.
        categoriesContainer = view.findViewById(2131427512)
        btnSelectAll = view.findViewById(2131427482)
        btnDeselectAll = view.findViewById(2131427480)
        btnExport = view.findViewById(2131427481)
        btnCancel = view.findViewById(2131427479)
        tvDependenciesWarning = view.findViewById(2131428288)
        tvNoDataWarning = view.findViewById(2131428290)

        // Each button gets its own listener instance carrying this dialog and a distinct index
        // from 0 to 3.
        btnSelectAll.setOnClickListener(CategoryPickerClickListener(this, 0))
        btnDeselectAll.setOnClickListener(CategoryPickerClickListener(this, 1))
        btnExport.setOnClickListener(CategoryPickerClickListener(this, 2))
        btnCancel.setOnClickListener(CategoryPickerClickListener(this, 3))

        // Load counts
        lifecycleScope.launch(block = LoadCountsSuspend(this))

        // Setup UI
        for (category in LogCategory.entries) {
            // Inflated unattached, with the container only supplying layout params; the card is
            // added explicitly below once it is wired.
            val card = layoutInflater.inflate(2131624036, categoriesContainer, false)
            val cbSelect = card.findViewById<CheckBox>(2131427532)!!
            val tvName = card.findViewById<TextView>(2131428287)!!
            val tvCount = card.findViewById<TextView>(2131428289)!!

            checkBoxes[category] = cbSelect
            tvName.text = requireContext().getString(category.labelRes)

            // Counts may not be loaded yet, so the card can show 0 until refreshUI redraws it.
            updateCountText(category, tvCount)

            card.setOnClickListener(ItemClickListener(5, this, category))

            categoryViews[category] = card
            categoriesContainer.addView(card)
        }

        // Select all by default
        selectedCategories.addAll(LogCategory.entries)
        // Runs after the loop and the default selection, so every checkbox built above starts
        // checked.
        refreshUI()
    }


    fun refreshViews() = refreshUI()

    fun refreshUI() {
        // Update checkboxes
        for ((category, checkBox) in checkBoxes) {
            checkBox.isChecked = category in selectedCategories
        }

        // Update count text
        for ((category, view) in categoryViews) {
            // The count view is looked up again inside each stored card rather than kept in its
            // own map.
            val tvCount = view.findViewById<TextView>(2131428289)!!
            updateCountText(category, tvCount)
        }
    }

    private fun updateCountText(category: LogCategory, view: TextView) {
        // A missing entry shows as 0; the string is formatted with an empty first argument and the
        // count as the second.
        val count = categoryCounts[category] ?: 0
        // Use string format for count
        view.text = getString(2132017351, "", count)
    }

    fun updateWarnings() {
        // Check dependencies warning
        val withDeps = expandDependencies(selectedCategories)
        // Expansion only adds, so the sets differ exactly when a selected category lacks one of
        // its dependencies; selecting only the ordinal 6 category adds GARDEN_PLOTS and
        // GARDEN_PLANS and shows the warning.
        val needsDeps = withDeps != selectedCategories
        tvDependenciesWarning.visibility = if (needsDeps) View.VISIBLE else View.GONE

        // Check no data warning: shown when a selected category has nothing to export
        val hasEmptyCategory = selectedCategories.any { (categoryCounts[it] ?: 0) == 0 }
        // An empty selection has no member to test, so this warning stays hidden.
        tvNoDataWarning.visibility = if (hasEmptyCategory) View.VISIBLE else View.GONE
    }

    // Dialog behavior
    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Widens the window to full width while the height follows the content.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return dialog
    }

    companion object {
            /** The confirmed selection, copied so later changes to the dialog's set do not reach it. */
            fun copySelection(categories: Set<LogCategory>): Set<LogCategory> = categories.toSet()

            /**
             * Makes one pass over the input: dependencies that get added are not expanded in turn,
             * and the input set itself is left unchanged.
             */
            fun expandDependencies(categories: Set<LogCategory>): Set<LogCategory> {
                val expanded = categories.toMutableSet()
                for (category in categories) {
                    // Only the categories at enum positions 5 to 7 depend on others
                    val dependencies = when (category.ordinal) {
                        5 -> setOf(LogCategory.GARDEN_PLANS)
                        6 -> setOf(LogCategory.GARDEN_PLOTS, LogCategory.GARDEN_PLANS)
                        7 -> setOf(
                            LogCategory.ACTIVITIES,
                            LogCategory.SEEDS,
                            LogCategory.PERENNIALS,
                        )
                        else -> emptySet<LogCategory>()
                    }

                    expanded.addAll(dependencies)
                }

                return expanded
            }
        }
    }

private typealias CategoryPickerClickListener = CategoryPickerButtonListener

/** Loads the per-category counts of [dialog] (LogbookCountsLoader). */
private class LoadCountsSuspend(private val dialog: CategoryPickerDialog) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = LogbookCountsLoader(dialog).load()
}

/** findViewById of a view whose children the dialog requires; a missing one throws. */
private class RequiredViews(private val root: View) {
    fun <T : View> findViewById(id: Int): T = root.findViewById<T>(id)!!
}
