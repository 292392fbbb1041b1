package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

class BackupManager {
    /**
     * Defaults let older backups that lack the association, plan, plot or placement lists still
     * load as empty lists; timestamp defaults to creation time.
     */
    @Serializable
    data class BackupData(
        val version: Int,
        val timestamp: Long = System.currentTimeMillis(),
        val activities: List<GardenActivity>,
        val seeds: List<Seed>,
        val perennials: List<Perennial>,
        val notes: List<Note>,
        val activitySeedAssociations: List<ActivitySeedAssociation> = emptyList(),
        val activityPerennialAssociations: List<ActivityPerennialAssociation> = emptyList(),
        val gardenPlans: List<GardenPlan> = emptyList(),
        val gardenPlots: List<GardenPlot> = emptyList(),
        val plantPlacements: List<PlantPlacement> = emptyList()
    )

}
