/*
 * Holds one dated event of a perennial: its kind and its start and end dates, with dates encoded
 * through LocalDateSerializer.
 */
package com.zenvarel.hortuslogbook

import app.domain.PeriodType
import com.zenvarel.hortuslogbook.serialization.LocalDateSerializer
import kotlinx.serialization.Serializable
import java.time.LocalDate

@Serializable
data class PerennialPeriod(
    val type: PeriodType,

    @Serializable(with = LocalDateSerializer::class)
    val startDate: LocalDate,

    @Serializable(with = LocalDateSerializer::class)
    val endDate: LocalDate
) {
    val periodType get() = type

    /**
     * Construction and decoding both throw IllegalArgumentException for any other PeriodType.
     */
    init {
        require(type in listOf(
            PeriodType.FLOWERING,
            PeriodType.HARVEST,
            PeriodType.PRUNING,
            PeriodType.MULTIPLICATION
        )) { "Invalid period type for perennial: $type" }
    }
}
