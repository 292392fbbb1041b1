package gardenstate

import com.zenvarel.hortuslogbook.PlantPlacement

// State of the selected plan: its placements grouped by plot, and the paths among them
data class PlantFormState(
    val placementsByPlot: Map<Int, List<PlantPlacement>> = emptyMap(),
    val paths: List<PlantPlacement> = emptyList(),
)
