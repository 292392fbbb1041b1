/*
 * Runs StateObserver's collection for the perennial list fragment and suspends while it collects.
 */
package app.garden.ui

class PerennialUiStateCollector(private val fragment: PerennialListFragment) {
    public suspend fun run() {
        StateObserver(this.fragment).collect()
    }
}
