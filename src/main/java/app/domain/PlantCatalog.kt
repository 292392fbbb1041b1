package app.domain

import android.content.Context
import androidx.annotation.StringRes
import com.zenvarel.hortuslogbook.R

/**
 * Shapes of plant placements; the name is stored in plant_placements.shape_type.
 */
enum class PlantCatalog(@StringRes private val labelRes: Int) {
    CIRCLE(R.string.placement_shape_circle),
    PATH(R.string.placement_shape_path);

    fun label(context: Context): String = context.getString(labelRes)
}
