package app.garden.ui

import com.zenvarel.hortuslogbook.GardenDatabase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Loads the per-category entry counts for [CategoryPickerDialog].
 *
 * Each count is collected separately, so a failure on one category
 * defaults that category to 0 instead of aborting the whole load.
 */
class LogbookCountsLoader(private val owner: CategoryPickerDialog) {

    suspend fun load() {
        // This runs outside the try, so a failure here reaches the caller and no count is set.
        val db = GardenDatabase.getDatabase(owner.requireContext())
        try {
            owner.categoryCounts[LogCategory.ACTIVITIES] = sizeOf(db.getGardenActivityDao().observeAll())
            owner.categoryCounts[LogCategory.SEEDS] = sizeOf(db.getSeedDao().observeAll())
            owner.categoryCounts[LogCategory.PERENNIALS] = sizeOf(db.getPerennialDao().observeAll())
            owner.categoryCounts[LogCategory.NOTES] = sizeOf(db.getNoteDao().observeAll())
            owner.categoryCounts[LogCategory.GARDEN_PLANS] = sizeOf(db.getGardenPlanDao().observeAll())
            owner.categoryCounts[LogCategory.GARDEN_PLOTS] = sizeOf(db.getGardenPlotDao().observeAll())
            owner.categoryCounts[LogCategory.PLANT_PLACEMENTS] = sizeOf(db.getPlantPlacementDao().observeAll())
            owner.categoryCounts[LogCategory.ASSOCIATIONS] =
                sizeOf(db.getActivityPlantAssociationDao().getAllActivitySeedAssociations()) +
                sizeOf(db.getActivityPlantAssociationDao().getAllActivityPerennialAssociations())
            owner.refreshViews()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // Default every category not counted yet to 0
            for (category in LogCategory.entries) {
                // Counts stored before the failure are kept; only missing categories become 0.
                if (!owner.categoryCounts.containsKey(category)) {
                    owner.categoryCounts[category] = 0
                }
            }
            // Refresh on failure too, so the dialog still shows a value for every category.
            owner.refreshViews()
        }
    }

    /** Size of the first emission, or 0 if collecting it fails. */
    private suspend fun sizeOf(flow: Flow<List<*>>): Int = try {
        // first() cancels collection after one emission, and an empty completed flow throws here,
        // giving 0.
        flow.first().size
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) {
        0
    }
}
