package app.garden.ui

import android.os.Bundle
import com.zenvarel.hortuslogbook.Perennial

object PerennialFragmentFactory {
    /**
     * Creates a PlotDetailFragment configured for a perennial plant.
     */
    fun newInstance(perennial: Perennial): PlotDetailFragment {
        return PlotDetailFragment().apply {
            // Values travel as arguments so they survive fragment recreation by the
            // FragmentManager.
            arguments = Bundle().apply {
                putInt("plant_id", perennial.recordId)
                putString("plant_name", perennial.commonName)
                putString("plant_variety", perennial.variety)
                putString("plant_photo_path", perennial.photoPath)
                // Always true here, so every fragment built by this factory is marked perennial.
                putBoolean("is_perennial", true)
                // Put the perennial's type key in plant type key
                putString("plant_type_key", perennial.typeKey)
            }
        }
    }
}
