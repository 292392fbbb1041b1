/*
 * Each category carries a string resource for its label. Lookups by stored name or by shown label
 * go through HarvestCategoryLookup.
 */
package app.domain

import android.content.Context
import androidx.annotation.StringRes
import com.zenvarel.hortuslogbook.R

/**
 * Harvest categories; the name is the key stored in activities.category.
 */
enum class ActivityCategory(@StringRes private val labelRes: Int) {
    VEGETABLE(R.string.category_vegetables),
    FRUIT(R.string.category_fruits),
    HERB(R.string.category_herbs),
    OTHER(R.string.category_other);

    /**
     * The label is read from the given context each call, so it follows that context's locale.
     */
    fun label(context: Context): String = context.getString(labelRes)

    companion object {
        // The match is against labels from context.
        fun findByLocalizedName(context: Context, value: String): ActivityCategory =
            HarvestCategoryLookup.findByLocalizedName(context, value)
        fun findByName(key: String): ActivityCategory = HarvestCategoryLookup.findByName(key)
    }
}
