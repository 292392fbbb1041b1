package app.garden.ui

import android.util.Log
import androidx.core.content.ContextCompat
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.flow.first

/**
 * Récupère les activités de plantation/semis pour les parcelles données,
 * agrège les quantités par espèce (réparties entre les espèces listées dans
 * une même activité), puis publie la légende triée sur le thread UI.
 */
internal suspend fun GardenPlanFragment.loadActivities(plotIds: ArrayList<Long>) {
    try {
        val dao = GardenDatabase.getDatabase(requireContext()).gardenActivityDao()
        // Requête des activités 'PLANTING' et 'SOWING' de chaque parcelle
        val results = plotIds.flatMap { rid ->
            val types = listOf("PLANTING", "SOWING")
            dao.observeActivitiesForPlotIds(types, rid).first()
        }

        // Si la description a une seconde partie, elle liste les espèces séparées
        // par des virgules ; la quantité est alors ventilée sur chaque espèce
        val speciesCountMap = mutableMapOf<String, Int>()

        results.forEach { activity ->
            val lines = activity.description.split("\n\n")
            // A missing plantsCount counts as one plant.
            val totalCount = activity.plantsCount ?: 1

            if (lines.size > 1) {
                val specieLine = lines[1].trim()
                val speciesList = specieLine.split(",")
                    .map { it.trim() }

                if (speciesList.size > 1) {
                    // Example: 7 plants over 3 species gives 2 each, and the remainder of 1 is
                    // dropped. 2 plants over 3 species gives 1 each, so the summed total can
                    // exceed plantsCount.
                    val countPerSpecie = if (totalCount >= speciesList.size) (totalCount / speciesList.size) else 1
                    speciesList.forEach { sp ->
                        speciesCountMap[sp] = (speciesCountMap[sp] ?: 0) + countPerSpecie
                    }
                } else if (speciesList.size == 1) {
                    speciesCountMap[speciesList[0]] = (speciesCountMap[speciesList[0]] ?: 0) + totalCount
                }
            } else {
                // Without a species line, the whole trimmed description is the key.
                val desc = activity.description.trim()
                speciesCountMap[desc] = (speciesCountMap[desc] ?: 0) + totalCount
            }
        }

        val legendItems = speciesCountMap.map { (desc, count) ->
            LegendItem(
                id = desc.hashCode(),
                color = ContextCompat.getColor(requireContext(), R.color.action_green),
                count = count,
                name = desc
            )
        }

        // The sort is plain string order, so it is case-sensitive.
        val sortedItems = legendItems.sortedBy { it.name }

        // setItems updates views, so it is posted to the UI thread.
        requireActivity().runOnUiThread {
            legendTabFragment.setItems(sortedItems)
        }

    } catch (e: Exception) {
        Log.e("GardenPlanFragment", "Erreur lors de la récupération des activités: ${e.message}", e)
        // On any failure the legend is emptied rather than left showing earlier items.
        requireActivity().runOnUiThread {
            legendTabFragment.setItems(emptyList())
        }
    }
}
