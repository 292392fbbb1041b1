package app.garden.ui

import com.zenvarel.hortuslogbook.GardenActivity

/**
 * ActivityLogViewModel's combine transforms: PlantFilterLambda's activity modes (0 the past activities,
 * 1 the coming ones, filtered by the selected types), typed. arity is the transform's arity (3).
 */
class ActivityFilterLambda(arity: Int, private val mode: Int) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(activities: List<GardenActivity>, keys: Set<Any?>): List<GardenActivity> =
        PlantFilterLambda(mode).invoke(activities, keys) as List<GardenActivity>
}
