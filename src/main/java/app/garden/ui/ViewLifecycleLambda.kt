/*
 * Runs the advice flow collection only once the fragment's view lifecycle has started.
 */
package app.garden.ui

import androidx.lifecycle.whenStarted

suspend fun PlantingAdviceFragment.runAdviceInViewLifecycle() {
    viewLifecycleOwner.whenStarted { FlowCollectLambda(this@runAdviceInViewLifecycle)(this) }
}
