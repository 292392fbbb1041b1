package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlan
import kotlinx.coroutines.flow.first

internal suspend fun loadGardenPlan(h:ActivityFormDialog):GardenPlan?{
val planDao=h.database.gardenPlanDao()
// The default plan is used first, then the first stored plan, and null when there are none.
val active=planDao.observeDefault().first()
if(active!=null)return active
val plans=planDao.observeAll().first()
return if(plans.isNotEmpty())plans[0] else null
}
