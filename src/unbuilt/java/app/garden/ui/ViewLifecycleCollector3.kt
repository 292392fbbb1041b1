package app.garden.ui

import androidx.lifecycle.j

class ViewLifecycleCollector3(
    private val fragment: PlantDetailFragment,
) {

    /**
     * viewLifecycleOwner exists only while the fragment has a view. Calling this at any other time
     * throws.
     */
    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.j {
            StateCollector(fragment)()
        }
    }
}
