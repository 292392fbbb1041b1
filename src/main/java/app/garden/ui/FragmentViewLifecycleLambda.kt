package app.garden.ui

import androidx.lifecycle.whenStarted

class FragmentViewLifecycleLambda(private val fragment: PlantingAdviceFragment) {

    suspend operator fun invoke() {
        // This is the view's lifecycle, which ends before the fragment's own, and reading it with
        // no view present throws.
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        viewLifecycleOwner.whenStarted { fragment.observePlants() } // run the block against the fragment's view lifecycle
    }
}
