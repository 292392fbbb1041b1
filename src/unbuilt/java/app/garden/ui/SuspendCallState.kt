/*
 * Subclasses the internal ContinuationImpl, which the Suppress at the top permits. On resumption
 * invokeSuspend stores the incoming Result, sets the sign bit of resumeFlags while keeping its
 * other bits, and calls GardenAdvisor.buildPlantingAdvice again with a null first argument and
 * this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.garden.ui

import kotlin.Result
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Keeps the locals of [GardenAdvisor.buildPlantingAdvice] across suspension points. */
internal class  SuspendCallState(
    private val owner: GardenAdvisor,
    continuation: ContinuationImpl?
) : ContinuationImpl(continuation) {

    var receiver: GardenAdvisor? = null

    var input: Any? = null

    var list: List<*>? = null

    var items: List<*>? = null

    var collection: Collection<*>? = null

    var set: Set<*>? = null

    var element: Any? = null

    var iterator: Iterator<*>? = null

    var elapsed: Long = 0

    var result: Result<Any?> = Result.success(null)

    var resumeFlags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        resumeFlags = resumeFlags or Int.MIN_VALUE
        return owner.buildPlantingAdvice(null, this)
    }
}
