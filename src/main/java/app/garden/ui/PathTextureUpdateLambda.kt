package app.garden.ui

import android.util.Log
import com.zenvarel.hortuslogbook.PlantPlacement

/** Demande une mise à jour de placements : cette logique suspend met à jour la géométrie avant rafraîchissement de la vue. */
internal suspend fun updatePathTexture(
    placement: PlantPlacement,
    name: String,
    gardenId: Int,
    x: Int,
    scale: Float,
    textureId: Int,
    fragment: GardenPlanFragment
) {
    Log.d(
        "GardenPlanFragment",
        "Mise à jour du chemin: id=" + placement.id + ", nom=" + name + ", nouvelle texture=CONCRETE"
    )
    // Mise à jour du placement
    val updated = placement.copy(name = name, color = textureId, widthCm = gardenId, heightCm = x, rotationDegrees = scale)
    // The copy keeps every other field, including id. The update is called before
    // invalidate(), so the redraw is requested after it.
    fragment.viewModel.updatePlacement(updated, true)
    // Rafraîchir la vue du plan
    fragment.binding.gardenPlanView.invalidate()
}
