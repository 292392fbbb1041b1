/*
 * Each perennial type carries a label resource and implements FilterOption, so it can fill the
 * checkable filter menu. Stored keys map back through PlantTypeLookup.
 */
package app.domain

import android.content.Context
import androidx.annotation.StringRes
import com.zenvarel.hortuslogbook.R

/**
 * Perennial types; the name is the key stored in perennials.type_key.
 */
enum class PerennialKeys(@StringRes private val labelRes: Int) : FilterOption {
    GROUND_COVER(R.string.perennial_type_ground_cover),
    BUSH(R.string.perennial_type_bush),
    SHRUB(R.string.perennial_type_shrub),
    TREE(R.string.perennial_type_tree),
    CLIMBING(R.string.perennial_type_liana),
    MUSHROOM(R.string.perennial_type_mushroom),
    OTHER(R.string.perennial_type_other);

    override fun label(context: Context): String = context.getString(labelRes)

    /**
     * Returns exactly what label returns.
     */
    fun getName(context: Context): String = label(context)

    companion object {
        // all and items both return entries in declaration order, so either one gives the same
        // menu order.
        val all get() = entries
        val items get() = entries
        // Resolution goes through PlantTypeLookup, not valueOf.
        fun findByName(key: String): PerennialKeys = PlantTypeLookup.findByName(key)
    }
}
