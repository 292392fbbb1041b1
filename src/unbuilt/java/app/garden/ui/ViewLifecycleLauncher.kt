package app.garden.ui

import androidx.lifecycle.Z_2

private suspend fun SeasonalStatsFragment.launchViewLifecycleCoroutine() {
    // viewLifecycleOwner throws if the fragment's view is not created or is already destroyed.
    Z_2.j(
        viewLifecycleOwner,
        StateCollectorLambda(this, null),
    )
}
