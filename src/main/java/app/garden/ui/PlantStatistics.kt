/*
 * Holds the computed statistics of one plant for display: activity counts, harvest totals and
 * averages, day spans between stages, first and last dates, monthly and yearly breakdowns,
 * estimates, and maintenance and placement analyses. Every field except the plant's id and name
 * has a default, so a partial result can be built from only the values that are known. The
 * companion's formatOrDash turns an optional day count into display text.
 */
package app.garden.ui

import android.content.Context
import com.zenvarel.hortuslogbook.R

/**
 * Being a data class, two statistics objects compare equal when all fields match, and copy can
 * change single fields of a computed result.
 */
data class PlantStatistics(
    val plantId: Int,
    val plantName: String,
    val plantVariety: String?,
    val sowingCount: Int = 0,
    val plantingCount: Int = 0,
    val harvestCount: Int = 0,
    val floweringCount: Int = 0,
    val wateringCount: Int = 0,
    val repottingCount: Int = 0,
    val totalPlantsPlanted: Int = 0,
    val totalHarvestedQuantity: Float = 0f,
    val averageHarvestQuantity: Float = 0f,
    val maxHarvestQuantity: Float = 0f,
    val yieldPerPlant: Float = 0f,
    val daysSowingToHarvest: Int? = null,
    val daysPlantingToHarvest: Int? = null,
    val daysFloweringToHarvest: Int? = null,
    val lastHarvestDate: Long? = null,
    val firstSowingDate: Long? = null,
    val firstPlantingDate: Long? = null,
    val firstHarvestDate: Long? = null,
    val firstFloweringDate: Long? = null,
    val monthlyHarvests: Map<Int, Float> = emptyMap(),
    val seasonalPeakMonth: Int? = null,
    val yearlyHarvests: Map<Int, Float> = emptyMap(),
    val yearlyGrowthRate: Float? = null,
    val yearlyFirstFloweringDates: Map<Int, Long?> = emptyMap(),
    val yearlyFloweringComparison: String? = null,
    val floweringDateDifference: Int? = null,
    val estimatedNextSowingDate: Long? = null,
    val estimatedNextHarvestDate: Long? = null,
    val estimatedYield: Float? = null,
    val maintenanceLevel: MaintenanceLevel = MaintenanceLevel.UNKNOWN,
    val maintenanceScore: Int = 0,
    val monthlyActivitiesCount: Map<Int, Int> = emptyMap(),
    val harvestWindowDays: Int? = null,
    val averageYieldForSpecies: Float? = null,
    val yieldPercentile: Int? = null,
    val proximityAnalysis: ProximityAnalysis? = null,
    val densityAnalysis: DensityAnalysis? = null
) {
    // @JvmStatic lets Java callers use formatOrDash on the class itself, without going through the
    // Companion object.
    companion object {
        @JvmStatic
        fun formatOrDash(context: Context, days: Int?): String {
            // A null count becomes a plain dash rather than a localized string. For example, 12 is
            // formatted through days_count_format with 12, and null gives "-".
            return days?.let { context.getString(R.string.days_count_format, it) } ?: "-"
        }
    }
}
