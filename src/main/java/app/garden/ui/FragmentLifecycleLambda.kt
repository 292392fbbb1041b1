package app.garden.ui

import kotlinx.coroutines.CoroutineScope as F_2

class FragmentLifecycleLambda(private val fragment: SeedsFragment) : suspend (F_2) -> Unit {
    override suspend fun invoke(scope: F_2) {
        // Reading viewLifecycleOwner throws if the fragment has no view yet.
        ViewStateCollector(fragment).collect()
    }
}
