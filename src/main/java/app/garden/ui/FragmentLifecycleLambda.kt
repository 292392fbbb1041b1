/*
 * Suspend function object that collects a SeedsFragment's view state through ViewStateCollector
 * when invoked.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope

class FragmentLifecycleLambda(private val fragment: SeedsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ViewStateCollector(fragment).collect()
    }
}
