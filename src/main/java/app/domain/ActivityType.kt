package app.domain

import android.content.Context
import androidx.annotation.StringRes
import com.zenvarel.hortuslogbook.R

/**
 * Activity types; the name is the key stored in activities.type. The order matters: list rows
 * show the plant count for ordinal 2 (PLANTING) and the quantity for ordinal 5 (HARVEST).
 */
enum class ActivityType(@StringRes private val labelRes: Int) {
    AMENDMENT(R.string.activity_type_amendment),
    SOWING(R.string.activity_type_sowing),
    PLANTING(R.string.activity_type_planting),
    WATERING(R.string.activity_type_watering),
    TREATMENT(R.string.activity_type_treatment),
    HARVEST(R.string.activity_type_harvest),
    PRUNING(R.string.activity_type_pruning),
    MULTIPLICATION(R.string.activity_type_multiplication),
    OTHER(R.string.activity_type_other);

    fun label(context: Context): String = context.getString(labelRes)

    fun displayName(context: Context): String = label(context)

    companion object {
        fun fromKey(key: String): ActivityType = ActivityTypeLookup.findByName(key)
        fun findByLocalizedName(context: Context, value: String): ActivityType =
            ActivityTypeLookup.findByLocalizedName(context, value)
    }
}
