package app.garden.ui

import com.zenvarel.hortuslogbook.GardenActivity

/**
 * The activities of one plant group (plant and season), by kind.
 */
class ActivityBucket(
    val sowings: MutableList<GardenActivity>,
    val plantings: MutableList<GardenActivity>,
    val harvests: MutableList<GardenActivity>,
    val flowerings: MutableList<GardenActivity>
)
