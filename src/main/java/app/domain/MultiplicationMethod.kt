/*
 * Each propagation method carries a string resource for its label. Renaming a constant changes the
 * key written to storage.
 */
package app.domain

import android.content.Context
import androidx.annotation.StringRes
import com.zenvarel.hortuslogbook.R

/**
 * Propagation methods; the name is the key stored in multiplication_method.
 */
enum class MultiplicationMethod(@StringRes private val labelRes: Int) {
    CUTTING(R.string.plant_multiplication_cutting),
    GRAFTING(R.string.plant_multiplication_grafting),
    OTHER(R.string.plant_multiplication_other);

    fun label(context: Context): String = context.getString(labelRes)

    companion object {
        // This is a getter over entries, so the order is the declaration order below.
        val all get() = entries
        // The lookup goes through MultiplicationMethodLookup.
        fun findByLocalizedName(context: Context, value: String): MultiplicationMethod =
            MultiplicationMethodLookup.findByLocalizedName(context, value)
    }
}
