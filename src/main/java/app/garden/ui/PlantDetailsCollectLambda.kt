package app.garden.ui

import androidx.lifecycle.whenStarted

class PlantDetailsCollectLambda(private val fragment: PlotDetailFragment) {
    suspend operator fun invoke() {
        // This uses the view's lifecycle, so the block pauses below STARTED and is cancelled once
        // the view is destroyed.
        val owner = fragment.getViewLifecycleOwner()
        // whenStarted returns Unit after the block completes, which matches the
        // suspend lambda's expected Unit return type.
        owner.whenStarted { collectFlowCoroutine2(fragment) }
    }
}
