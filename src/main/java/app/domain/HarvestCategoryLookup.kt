/*
 * Resolves an ActivityCategory from its localized label or its enum name, throwing
 * IllegalArgumentException when no entry matches.
 */
package app.domain

import android.content.Context
import com.zenvarel.hortuslogbook.R

/**
 * Lookup centralisé pour les catégories de récolte (ActivityCategory).
 */
object HarvestCategoryLookup {

    fun findByLocalizedName(context: Context, value: String): ActivityCategory {
        // The first entry whose label exactly equals value wins, so matching is case-sensitive and
        // whitespace-sensitive.
        return ActivityCategory.entries.find { it.label(context) == value }
            ?: throw IllegalArgumentException(context.getString(R.string.invalid_harvest_category))
    }

    fun findByName(key: String): ActivityCategory {
        return ActivityCategory.entries.find { it.name == key }
            ?: throw IllegalArgumentException("Invalid harvest category: $key")
    }
}
