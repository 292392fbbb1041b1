/*
 * Holds the suspended state of ActivityLoader.loadYearActivities. Each resume stores the result,
 * flags the state and calls the function again with this frame. The function can then read state
 * and the saved fields below to continue where it stopped.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.garden.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SearchContinuation(
    private val owner: ActivityLoader,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var state = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resumed call for the suspending function's state machine
        this.state = this.state or Int.MIN_VALUE
        return owner.loadYearActivities(this)
    }

    var helper: ActivityLoader? = null
    var iterator: Iterator<*>? = null
    var limit: Long = 0L
    var offset: Long = 0L
    var items: List<*>? = null
}
