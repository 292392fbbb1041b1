/*
 * Resumes by calling updatePlacement on the view model with null and force set to false, returning
 * its result.
 */
package app.garden.ui

class RetryContinuation(
    private val owner: GardenPlanViewModel
) {
    suspend fun invokeSuspend(result: Any?): Any? = owner.updatePlacement(null, force = false)
}
