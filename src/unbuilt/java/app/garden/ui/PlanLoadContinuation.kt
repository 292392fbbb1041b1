/*
 * Keeps a suspended saveSeedAssociations call's argument, repository, result, id and state label
 * in fields between suspensions. On resumption it stores the Result in savedResult and sets the
 * sign bit of stateLabel without changing its lower bits. It then re-enters saveSeedAssociations
 * on repository with 0L, null and this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.garden.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of ActivityPlantAssociationRepository.saveSeedAssociations.
class PlanLoadContinuation(val repository: ActivityPlantAssociationRepository, impl: ContinuationImpl) : ContinuationImpl(impl) {
    var savedArgument: Any? = null
    var savedRepository: ActivityPlantAssociationRepository? = null
    var savedResult: Any? = null
    var savedId: Long = 0
    var stateLabel: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        savedResult = result
        stateLabel = stateLabel or Int.MIN_VALUE
        return (ActivityPlantAssociationRepository::saveSeedAssociations as (ActivityPlantAssociationRepository, Long, Any?, Continuation<Any?>) -> Any?)(repository, 0L, null, this)
    }
}
