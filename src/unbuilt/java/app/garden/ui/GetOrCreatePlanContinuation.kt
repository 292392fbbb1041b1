/*
 * Resumes getOrCreateDefaultPlan: each resume stores the result, sets label's sign bit and calls
 * the repository again with itself; the suppression allows subclassing the internal
 * ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.garden.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class GetOrCreatePlanContinuation(
    private val repository: GardenRepository,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var savedRepository: GardenRepository? = null
    var label: Int = 0
    var result: Any? = null
    override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value
        label = label or Int.MIN_VALUE
        return repository.getOrCreateDefaultPlan(this)
    }
}
