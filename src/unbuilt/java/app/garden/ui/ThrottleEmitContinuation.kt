/*
 * Same shape as CollectEmitContinuation: it keeps the label and resume result for a suspended
 * PreferenceFieldCollector.emit. The file-level Suppress lets it extend the internal
 * ContinuationImpl. On resume it records the result, sets the sign bit on the label and calls emit
 * again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.garden.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of PreferenceFieldCollector.emit; the sign bit of label marks a resumed call.
class ThrottleEmitContinuation(
    private val flow: PreferenceFieldCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        // The result of emit is returned unchanged, so a further suspension passes back to the
        // caller.
        return this.flow.emit(null, this)
    }
}
