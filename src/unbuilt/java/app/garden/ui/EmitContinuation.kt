/*
 * Holds the suspended state of emit. On resumption, invokeSuspend stores the Result in result,
 * sets the sign bit of state while keeping its lower bits, and calls emit again with a null value
 * and this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.garden.ui

import app.garden.flow.ValueCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of ValueCollector.emit.
class EmitContinuation(val repository: ValueCollector, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    var result: Any? = null
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        state = state or Int.MIN_VALUE
        return (repository::emit as (Any?, Continuation<Any?>) -> Any?)(null, this)
    }
}
