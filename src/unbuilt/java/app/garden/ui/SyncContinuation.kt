/*
 * Holds the values of a suspended GardenRepository.sync call across a suspension and re-enters
 * sync when resumed.
 */
package app.garden.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Suspension state of GardenRepository.sync
class SyncContinuation(
    private val repository: GardenRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var owner: GardenRepository? = null
    var firstValue: Any? = null
    var secondValue: Any? = null
    var items: List<*>? = null
    var firstMap: Map<*, *>? = null
    var secondMap: Map<*, *>? = null
    var iterator: Iterator<*>? = null
    var current: SyncEntry? = null
    var amount: Float? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Stores the result, sets the sign bit of label and calls sync again with this object as
        // its continuation; the other arguments are fixed literals.
        label = label or Int.MIN_VALUE
        return repository.sync(0, false, null, null, this)
    }

}
