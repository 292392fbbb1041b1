/*
 * Keeps the state of a suspended GardenRepository.savePlacements call between resumptions. The
 * fields hold its working values, label records where to continue, and result holds the value it
 * resumes with. invokeSuspend stores that value and calls savePlacements again with null arguments
 * and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.garden.ui

import com.zenvarel.hortuslogbook.GardenDatabase
import kotlin.coroutines.jvm.internal.ContinuationImpl

class GardenSaveContinuation(@JvmField val outer: GardenRepository, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    @JvmField
    var owner: GardenRepository? = null
    @JvmField
    var plants: List<*>? = null
    @JvmField
    var perennials: List<*>? = null
    @JvmField
    var database: GardenDatabase? = null
    @JvmField
    var seeds: List<*>? = null
    @JvmField
    var seedIterator: Iterator<*>? = null
    @JvmField
    var state: PlantPlacementWithPlotInfo? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sign bit marks the continuation as resumed before re-entering savePlacements
        this.label = this.label or Integer.MIN_VALUE
        return outer.savePlacements(null, null, null, this)
    }
}
