/*
 * Calls removePlan with 0 on the target view model each time resume runs, ignoring the passed
 * value.
 */
package app.garden.ui

internal class EventContinuation(
    private val target: GardenPlanViewModel
) {
    var owner: GardenPlanViewModel? = null
    var result: Any? = null
    var step: Int = 0
    var state: Int = 0

    suspend fun resume(value: Any?) = target.removePlan(
        0
    )
}
