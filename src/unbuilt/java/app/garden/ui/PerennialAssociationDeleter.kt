/*
 * Deletes one perennial association through the association DAO and suspends, so it must run
 * inside a coroutine.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.ActivityPerennialAssociation

/**
 * Deletes [association] through the database's activity-plant association DAO.
 */
internal class PerennialAssociationDeleter(
    private val repository: DatabaseHolder,
    private val association: ActivityPerennialAssociation,
) {
    suspend operator fun invoke() {
        val dao = repository.database.activityPlantAssociationDao()
        dao.deletePerennialAssociation(association)
    }
}
