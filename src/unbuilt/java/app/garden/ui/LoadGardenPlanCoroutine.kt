package app.garden.ui

import app.garden.host.ActivityHost
import app.garden.state.StateFlowHolder
import com.zenvarel.hortuslogbook.GardenPlan
import kotlinx.coroutines.flow.first

internal suspend fun loadGardenPlan(h:ActivityHost):GardenPlan?{
val app_=h.stateHolder as StateFlowHolder
val repo=app_.value as GardenRepository
// The active plan is used first, then the first stored plan, and null when there are none.
val active=repo.planDao.getActivePlan().first()
if(active!=null)return active
val plans=repo.planDao.getAllPlans().first()
return if(plans.isNotEmpty())plans[0] else null
}
