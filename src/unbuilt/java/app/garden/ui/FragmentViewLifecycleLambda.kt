package app.garden.ui

import androidx.lifecycle.Z_2

class FragmentViewLifecycleLambda(private val fragment: PlantingAdviceFragment) {

    suspend operator fun invoke() {
        // This is the view's lifecycle, which ends before the fragment's own, and reading it with
        // no view present throws.
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        Z_2.j(viewLifecycleOwner, ViewLifecycleBlockLambda(fragment)) // run the block against the fragment's view lifecycle
    }
}
