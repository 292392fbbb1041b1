/*
 * Loads advice from the owner's repository into plantsState, using an empty list on any exception,
 * and keeps loadingState true only while the call runs.
 */
package app.garden.ui

internal class LoadCoroutine(
    private val owner: GardenViewModel
) {
    suspend operator fun invoke() {
        owner.loadingState.value = true
        try {
            owner.plantsState.value = owner.repository.buildAllAdvice()
        } catch (e: Exception) {
            owner.plantsState.value = emptyList()
        } finally {
            owner.loadingState.value = false
        }
    }
}
