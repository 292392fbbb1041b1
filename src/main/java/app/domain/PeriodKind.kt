/*
 * Despite the name, these are seed categories. Each carries a label resource and serves as a
 * FilterOption. Stored keys map back through ProductCategoryLookup.
 */
package app.domain

import android.content.Context
import androidx.annotation.StringRes
import com.zenvarel.hortuslogbook.R

/**
 * Seed (product) categories; the name is the key stored in seeds.category_key.
 */
enum class PeriodKind(@StringRes private val labelRes: Int) : FilterOption {
    VEGETABLE(R.string.category_vegetables),
    FLOWER(R.string.category_flowers),
    HERB(R.string.category_herbs),
    GREEN_MANURE(R.string.seed_category_green_manure),
    OTHER(R.string.category_other);

    override fun label(context: Context): String = context.getString(labelRes)

    /**
     * Returns the same text as label.
     */
    fun displayName(context: Context): String = label(context)

    companion object {
        // Renaming a constant changes the key that is looked up.
        fun findByName(key: String): PeriodKind = ProductCategoryLookup.findByName(key)
    }
}
