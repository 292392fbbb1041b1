/*
 * Writes the given placement to the database through the placement DAO's update call, from a
 * suspending block.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.PlantPlacement

class InsertPlacementLambda(
    private val repository: DatabaseHolder,
    private val placement: PlantPlacement
) {
    suspend operator fun invoke() {
        repository.database.plantPlacementDao().update(placement)
    }
}
