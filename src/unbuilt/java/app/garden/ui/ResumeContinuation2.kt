/*
 * Resumes ConsentManager.syncAnalyticsConsent by storing the resume outcome and calling that
 * method again with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.garden.ui

import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of ConsentManager.syncAnalyticsConsent; resuming re-enters that method
class ResumeContinuation2(val owner: ConsentManager, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    var result: Any? = null
    var source: ConsentManager? = null
    var label: Int = 0

    public override fun invokeSuspend(outcome: Result<Any?>): Any? {
        result = outcome.value
        // Sets the top bit of label while keeping its lower bits before re-entering.
        label = label or Int.MIN_VALUE
        return owner.syncAnalyticsConsent(false, this)
    }
}
