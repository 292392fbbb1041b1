package app.garden.ui

import com.zenvarel.hortuslogbook.ActivitySeedAssociation

/**
 * Persists the seed association through the host's database.
 */
internal suspend fun DatabaseHolder.saveSeedAssociation(association: ActivitySeedAssociation) {
    // No catch here, so any exception from the insert reaches the caller.
    database.activityPlantAssociationDao().insertSeedAssociation(association)
}
