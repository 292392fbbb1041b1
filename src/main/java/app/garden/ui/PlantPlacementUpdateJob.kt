/*
 * Fills in a placed plant's detail row. It loads the perennial and its linked activities, shows
 * the planting date when there is one, and wires the four action buttons to the loaded perennial.
 * A missing perennial or any failure leaves the buttons disabled instead. run must be called while
 * the fragment is attached, because requireContext throws otherwise.
 */
package app.garden.ui

import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.PlantPlacement
import com.zenvarel.hortuslogbook.R
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.first

class PlantPlacementUpdateJob(
    private val fragment: GardenPlanFragment,
    private val plantId: Int,
    private val dateView: TextView,
    private val editButton: ImageButton,
    private val removeButton: ImageButton,
    private val moveButton: ImageButton,
    private val infoButton: ImageButton,
    private val placement: PlantPlacement
) {
    suspend fun run() {
        try {
            val perennialDao = GardenDatabase.getDatabase(fragment.requireContext()).perennialDao()
            val database = GardenDatabase.getDatabase(fragment.requireContext())
            // first() takes only the flow's current value, so the row does not update when the
            // data changes later.
            val perennial = perennialDao.observeById(plantId).first()
            // Null means no perennial has this id. Disabling the buttons keeps any listener from
            // acting on a missing plant.
            if (perennial == null) {
                disableButtons()
                return
            }

            val activities =
                database.activityPlantAssociationDao().activitiesForPerennial(plantId).first()
            // Only the first activity with the PLANTING key supplies the date. If none matches,
            // the date view keeps its current text and visibility.
            val plantingActivity = activities.find { it.typeKey == "PLANTING" }
            if (plantingActivity != null) {
                Instant.ofEpochMilli(plantingActivity.date).atZone(ZoneId.systemDefault()).toLocalDate()
                // The pattern gives the day, the full month name and the year, in the device
                // locale and default time zone.
                val dateStr = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
                    .format(Date(plantingActivity.date))
                dateView.text = fragment.getString(R.string.planted_date, dateStr)
                dateView.visibility = View.VISIBLE
            }

            editButton.setOnClickListener(PerennialClickListener(fragment, perennial))
            removeButton.setOnClickListener(PerennialClickListener(perennial, fragment))
            // Move and info share one listener class and are told apart by kind 0 and 1.
            moveButton.setOnClickListener(PerennialActionListener(fragment, perennial, placement, 0))
            infoButton.setOnClickListener(PerennialActionListener(fragment, perennial, placement, 1))
        } catch (e: Exception) {
            Log.e("GardenPlanFragment", "Erreur lors de la récupération de la plante: ${e.message}", e)
            disableButtons()
        }
    }

    /**
     * Listeners set earlier in a failed run stay attached, but the disabled buttons cannot be
     * pressed.
     */
    private fun disableButtons() {
        editButton.isEnabled = false
        removeButton.isEnabled = false
        moveButton.isEnabled = false
        infoButton.isEnabled = false
    }
}
