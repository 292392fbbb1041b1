package app.garden.ui

import com.zenvarel.hortuslogbook.GardenDatabase
import planting.PlantPlacementDialog

/**
 * Each call fetches a DAO from GardenDatabase. Kind 0 wraps the perennial DAO in
 * PerennialRepository, 1 returns the placement DAO and any other kind the plot DAO.
 */
class PlacementDialogDaoProvider(
    private val owner: PlantPlacementDialog,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val dao = GardenDatabase.getInstance(owner.context).perennialDao()
                PerennialRepository(dao)
            }
            1 -> GardenDatabase.getInstance(owner.context).plantPlacementDao()
            else -> GardenDatabase.getInstance(owner.context).gardenPlotDao()
        }
    }
}
