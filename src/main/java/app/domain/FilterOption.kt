package app.domain

import android.content.Context

/**
 * An entry of a checkable filter menu (seed categories, perennial types).
 */
interface FilterOption {
    fun label(context: Context): String
}
