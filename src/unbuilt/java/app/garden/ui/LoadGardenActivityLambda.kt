/*
 * Looks up the plot an activity belongs to, through the repository the host holds lazily.
 */
package app.garden.ui

import app.garden.host.ActivityHost
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.GardenPlot
import kotlinx.coroutines.flow.firstOrNull

private suspend fun loadGardenActivity(holder: ActivityHost, activity: GardenActivity): GardenPlot? {
            val repository = (holder.holder as Lazy<*>).value as GardenRepository
            // firstOrNull gives null when the flow ends without emitting.
            return repository.plotDao.getPlotById(activity.gardenPlotId.toInt()).firstOrNull()
        }
