@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.garden.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resumes deletePerennial with this continuation. On a resumed call, its first argument is passed
 * as null.
 */
class DaoContinuation(
    private val owner: PerennialRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var state = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resumed call for the suspending function's state machine
        this.state = this.state or Int.MIN_VALUE
        return owner.deletePerennial(null, this)
    }
}
