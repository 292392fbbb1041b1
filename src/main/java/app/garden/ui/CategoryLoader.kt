/*
 * For each activity category, takes the first emission of the DAO stream for that category name
 * and publishes the whole category map.
 */
package app.garden.ui

import app.domain.ActivityCategory
import com.zenvarel.hortuslogbook.GardenActivityDao
import kotlinx.coroutines.flow.first

suspend fun loadCategories(caller: ActivityLogViewModel) {
    // Each first() suspends until that flow emits, and the categories are awaited one after
    // another.
    val allCategories = ActivityCategory.entries.associateWith { category ->
        (caller.activityDao.target as GardenActivityDao).observeActivitiesByType(category.name).first()
    }

    caller.monthlyStats.value = allCategories
}
