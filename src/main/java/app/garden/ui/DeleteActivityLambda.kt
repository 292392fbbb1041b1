/*
 * Deletes a garden activity through the activity DAO of the holder's database.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenActivity

suspend fun deleteActivityLambda(viewModel: DatabaseHolder, activity: GardenActivity) {
    val dao = viewModel.database.gardenActivityDao()
    dao.deleteActivity(activity)
}
