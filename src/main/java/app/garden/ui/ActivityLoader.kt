/*
 * Loads the activity history for whichever plant the fragment points to and pushes it to the
 * fragment's list. A seed id wins over a perennial id. The matching DAO flow is collected, and
 * every emission goes to showActivities, so the list follows database changes while the coroutine
 * runs. With neither id set, an empty list is shown once.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope
import android.util.Log

class ActivityLoader(
    private val fragment: ActivityListFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * Lets an instance be passed wherever a suspending block on a CoroutineScope is expected; the
     * scope argument itself is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        val seedId = fragment.seedId
        // The perennial branch is only reached when seedId is null, so a fragment holding both ids
        // shows the seed's activities.
        if (seedId != null) {
            Log.d("PlantHistoryFragment", "Loading activities for seed ID: $seedId")
            // collect suspends for as long as the flow emits, so this call does not return while
            // the query stays active.
            GardenDatabaseProvider.getDatabase(fragment.requireContext()).activityPlantAssociationDao().activitiesForSeed(seedId)
                .collect { activities ->
                    Log.d("PlantHistoryFragment", "Number of activities loaded: ${activities.size}")
                    fragment.showActivities(activities)
                }
        } else {
            val perennialId = fragment.perennialId
            if (perennialId != null) {
                Log.d("PlantHistoryFragment", "Loading activities for perennial ID: $perennialId")
                GardenDatabaseProvider.getDatabase(fragment.requireContext()).activityPlantAssociationDao().activitiesForPerennial(perennialId)
                    .collect { activities ->
                        Log.d("PlantHistoryFragment", "Number of activities loaded: ${activities.size}")
                        fragment.showActivities(activities)
                    }
            } else {
                // Clears the list so no stale activities remain when no plant is selected.
                fragment.showActivities(emptyList())
            }
        }
    }
}
