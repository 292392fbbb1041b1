/*
 * Builds one of four data objects on demand, chosen by the fixed id, each backed by DAOs from the
 * garden database obtained through the host's context.
 */
package app.garden.ui

import app.garden.ui.ActivityFormDialog as ActivityHost
import com.zenvarel.hortuslogbook.GardenDatabase
import app.garden.ui.GardenRepository as GardenPlanRepository

class DaoProviderFactory(val id: Int, val owner: ActivityHost) : Function0<Any> {

    override fun invoke(): Any {
        // Ids 0, 1 and 2 pick the seed, perennial and association objects; any other id, including
        // a negative one, falls through to the plan repository.
        when (id) {
            0 -> {
                val database = GardenDatabase.getDatabase(owner.context)
                return SeedFileRepository(database.seedDao())
            }
            1 -> {
                val database = GardenDatabase.getDatabase(owner.context)
                return PerennialRepository(database.perennialDao())
            }
            2 -> {
                val database = GardenDatabase.getDatabase(owner.context)
                return PlantAssociationSaver(database.activityPlantAssociationDao())
            }
            else -> {
                val database = GardenDatabase.getDatabase(owner.context)
                // Only this branch needs three DAOs: plans, plots and placements.
                return GardenPlanRepository(database.gardenPlanDao(), database.gardenPlotDao(), database.plantPlacementDao())
            }
        }
    }
}
