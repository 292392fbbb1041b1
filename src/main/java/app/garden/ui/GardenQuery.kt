package app.garden.ui

import androidx.sqlite.SQLiteConnection
import com.zenvarel.hortuslogbook.PlantPlacement

/**
 * Placements for one id: kind 6 by seed, 7 by garden plot, any other kind by perennial. The rows
 * come from the placements query (LogbookQueryFunction kind 12).
 */
class GardenQuery(
    private val id: Int,
    private val kind: Int,
) : (SQLiteConnection) -> List<PlantPlacement> {
    override fun invoke(connection: SQLiteConnection): List<PlantPlacement> {
        @Suppress("UNCHECKED_CAST")
        val placements = LogbookQueryFunction(12)(connection) as List<PlantPlacement>
        return placements.filter {
            when (kind) {
                6 -> it.seedId == id
                7 -> it.gardenPlotId == id
                else -> it.perennialId == id
            }
        }
    }
}
