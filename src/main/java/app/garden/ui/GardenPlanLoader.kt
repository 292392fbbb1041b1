package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlan
import kotlinx.coroutines.flow.first

/**
 * Returns the first value of the stored plan's flow for [plan]'s id.
 */
internal suspend fun ActivityFormDialog.loadGardenPlan(plan: GardenPlan): GardenPlan? {
            // first() suspends until the flow emits once, then cancels it.
            return database.gardenPlanDao().observeById(plan.id).first()
            }
