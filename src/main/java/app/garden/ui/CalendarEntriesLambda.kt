/*
 * One suspend function does two jobs, chosen by kind. Kind 0 keeps the activities that fall on the
 * day containing a given instant. Any other kind builds a date-to-labels map from the
 * calendar-synced seeds and perennials and stores it in the view model's summaryState.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.Seed
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

@Suppress("UNCHECKED_CAST")
class CalendarEntriesLambda(
    private val kind: Int,
    private val viewModel: CalendarViewModel
) : suspend (Any?, Any?) -> Any? {

    /**
     * The casts follow kind: for kind 0 the first argument must be a Long or null and the second a
     * list of activities, and otherwise both must be lists.
     */
    override suspend fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        0 -> activitiesOfDay(first as Long?, second as List<GardenActivity>)
        else -> {
            updateCalendar(first as List<Seed>, second as List<Perennial>)
            Unit
        }
    }

    // Оставляем только действия, попадающие в выбранный день
    private fun activitiesOfDay(selectedDay: Long?, activities: List<GardenActivity>): List<GardenActivity> {
        // A null day means no day is chosen, so every activity passes unfiltered.
        if (selectedDay == null) return activities
        // Both bounds are taken in the system zone. An instant at local noon gives dayStart at
        // local 00:00 and dayEnd at 23:59:59.999, because LocalTime.MAX is cut to milliseconds.
        // The range includes both ends.
        val dayStart = LocalDateTime.ofInstant(Instant.ofEpochMilli(selectedDay), ZoneId.systemDefault())
            .with(LocalTime.MIN).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val dayEnd = LocalDateTime.ofInstant(Instant.ofEpochMilli(selectedDay), ZoneId.systemDefault())
            .with(LocalTime.MAX).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        return activities.filter { it.date in dayStart..dayEnd }
    }

    /**
     * Seeds and perennials write into one map, so their labels merge on shared dates, and the
     * whole map replaces the previous summaryState value.
     */
    private fun updateCalendar(seeds: List<Seed>, perennials: List<Perennial>) {
        // Создаём карту для хранения событий по датам
        val eventsMap = mutableMapOf<LocalDate, MutableSet<String>>()

        // Добавляем события семян
        seeds.filter { it.syncToCalendar }.forEach { seed ->
            seed.periods.forEach { period ->
                val dates = generateSequence(period.startDate) { it.plusDays(1) }
                    .takeWhile { it <= period.endDate }
                    .toList()
                // A period from day 1 to day 3 adds its label to three dates, and one whose
                // endDate is before startDate adds none. The set keeps a repeated label only once
                // per date.
                dates.forEach { date ->
                    eventsMap.getOrPut(date) { mutableSetOf() }
                        .add("${period.type.name}: ${seed.name}")
                }
            }
        }

        // Добавляем события многолетников
        perennials.filter { it.syncToCalendar }.forEach { perennial ->
            perennial.periods.forEach { period ->
                val dates = generateSequence(period.startDate) { it.plusDays(1) }
                    .takeWhile { it <= period.endDate }
                    .toList()
                dates.forEach { date ->
                    eventsMap.getOrPut(date) { mutableSetOf() }
                        .add("${period.type.name}: ${perennial.name}")
                }
            }
        }

        // Обновляем календарные события
        viewModel.summaryState.value = eventsMap
    }

}
