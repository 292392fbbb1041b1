package app.domain

import android.content.Context
import androidx.annotation.StringRes
import com.zenvarel.hortuslogbook.R

/**
 * Shapes of garden plots; key is stored in garden_plots.shape_key.
 */
enum class PlotSpec(val key: String, @StringRes private val labelRes: Int) {
    RECTANGLE("RECTANGLE", R.string.plot_shape_rectangle);

    fun label(context: Context): String = context.getString(labelRes)
}
