/*
 * Coroutine body that loads category activities for one calendar year. It passes epoch
 * milliseconds from midnight on January 1 to 23:59:59 on December 31, both taken in the device's
 * default time zone.
 */
package app.garden.ui

import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope

internal class PlanCountLambda(
    private val year: Int,
    private val repository: HarvestReportViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.loadCategoryActivities(
            startOfYearMillis = LocalDate.of(year, 1, 1)
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
            endOfYearMillis = LocalDate.of(year, 12, 31)
                .atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        )
    }
}
