package app.garden.ui

import androidx.sqlite.SQLiteConnection
import com.zenvarel.hortuslogbook.GardenPlot

/**
 * Garden plots for one id: kind 4 returns the plots of a plan (by name), any other kind the plot
 * with that id or null. The rows come from the plots query (LogbookQueryFunction kind 10).
 */
class IntParamQuery(
    private val id: Int,
    private val kind: Int,
) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? {
        @Suppress("UNCHECKED_CAST")
        val plots = LogbookQueryFunction(10)(connection) as List<GardenPlot>
        return if (kind == 4) plots.filter { it.gardenPlanId == id } else plots.firstOrNull { it.id == id }
    }
}
