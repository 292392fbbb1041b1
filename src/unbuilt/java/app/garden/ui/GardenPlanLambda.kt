/*
 * Coroutine body that makes the given plan id the default through GardenPlanDao.setAsDefaultImpl.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlanDao

internal class GardenPlanLambda(private val planDao: GardenPlanDaoImpl, private val planId: Int) : suspend () -> Unit {
    override suspend fun invoke() {
        GardenPlanDao.setAsDefaultImpl(planDao, planId)
    }
}
