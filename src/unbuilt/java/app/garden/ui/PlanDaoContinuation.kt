/*
 * Calls the DAO's static setAsDefaultImpl with argument 0 and returns its nullable Int.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlanDao

suspend fun fetchDefaultPlanResult(gardenPlanDao: GardenPlanDao): Int? {
    return GardenPlanDao.setAsDefaultImpl(gardenPlanDao, 0)
}
