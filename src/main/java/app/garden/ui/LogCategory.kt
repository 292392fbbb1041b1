package app.garden.ui

import androidx.annotation.StringRes
import com.zenvarel.hortuslogbook.R

/**
 * Sections of a backup; names are kept in the backup settings. The export dependencies are keyed
 * by ordinal (GARDEN_PLOTS needs GARDEN_PLANS, ...), so the order matters.
 */
enum class LogCategory(@StringRes val labelRes: Int) {
    ACTIVITIES(R.string.log_category_activities),
    SEEDS(R.string.log_category_seeds),
    PERENNIALS(R.string.log_category_perennials),
    NOTES(R.string.log_category_notes),
    GARDEN_PLANS(R.string.log_category_garden_plans),
    GARDEN_PLOTS(R.string.log_category_garden_plots),
    PLANT_PLACEMENTS(R.string.log_category_plant_placements),
    ASSOCIATIONS(R.string.log_category_associations)
}
