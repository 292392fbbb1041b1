package app.domain

import android.content.Context
import androidx.annotation.StringRes
import com.zenvarel.hortuslogbook.R

/**
 * Materials of path placements; the name is stored in plant_placements.path_texture.
 */
enum class SubstrateType(@StringRes private val labelRes: Int) {
    WOOD_CHIPS(R.string.path_texture_wood_chips);

    fun label(context: Context): String = context.getString(labelRes)
}
