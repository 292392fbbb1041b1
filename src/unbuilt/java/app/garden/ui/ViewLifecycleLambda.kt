package app.garden.ui

import androidx.lifecycle.j

suspend fun PlantingAdviceFragment.runAdviceInViewLifecycle() {
    // Runs against the view lifecycle owner, not the fragment's own lifecycle.
    viewLifecycleOwner.j(PlantingAdviceBlock(this, null))
}
