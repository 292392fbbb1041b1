/*
 * Holds the saved state of a suspended PreferenceFieldCollector.emit call: the label and the
 * result it was resumed with. The file-level Suppress lets it extend the internal
 * ContinuationImpl. On resume it stores the result, sets the label's sign bit and calls emit again
 * with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.garden.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of PreferenceFieldCollector.emit; the sign bit of label marks a resumed call.
class CollectEmitContinuation(
    private val flow: PreferenceFieldCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Result<Any?> = Result.success(null)

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        // The result of emit is returned as is, so a further suspension passes straight back to
        // the caller.
        return this.flow.emit(null, this)
    }
}
