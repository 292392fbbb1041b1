/*
 * Holds one dated phase of a seed's cycle, encoded through custom serializers for its type and
 * both dates.
 */
package com.zenvarel.hortuslogbook

import com.zenvarel.hortuslogbook.serialization.LocalDateSerializer
import app.domain.PeriodType
import kotlinx.serialization.Serializable
import serializers.PeriodTypeSerializer
import java.time.LocalDate

@Serializable
data class SeedPeriod(
    @Serializable(with = PeriodTypeSerializer::class)
    val type: PeriodType,
    @Serializable(with = LocalDateSerializer::class)
    val startDate: LocalDate,
    @Serializable(with = LocalDateSerializer::class)
    val endDate: LocalDate
) {
    init {
        // Any PeriodType outside these four makes require throw IllegalArgumentException, so no
        // SeedPeriod with another type can be constructed.
        require(type in listOf(PeriodType.SOWING, PeriodType.PLANTING, PeriodType.FLOWERING, PeriodType.HARVEST)) {
            "Invalid period type for seed: $type"
        }
    }
}
