package app.garden.ui

import android.content.Context
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.Seed

/**
 * Seed associations are saved before perennials. If the perennial save throws, the saved seed
 * associations stay. Empty lists pass empty id lists.
 */
suspend fun refreshPlantsCoroutine(presenter: ActivityHost, gardenId: Long) {
    try {
        val seeds = presenter.seeds as ArrayList<Seed>
        val seedIds = ArrayList<Int>(seeds.size)
        val values = seeds.iterator()
        // Ids keep the list's order.
        while (true) { if (!values.hasNext()) break; seedIds.add(values.next().seedId) }
        ((presenter.associationSaverLazy as StateFlowHolder).value as PlantAssociationSaver).saveSeedAssociations(gardenId, seedIds)
        val perennials = presenter.perennials as ArrayList<Perennial>
        val perennialIds = ArrayList<Int>(perennials.size)
        val values2 = perennials.iterator()
        while (true) { if (!values2.hasNext()) break; perennialIds.add(values2.next().recordId) }
        ((presenter.associationSaverLazy as StateFlowHolder).value as PlantAssociationSaver).savePerennialAssociations(gardenId, perennialIds)
    } catch (e: Exception) {
        // Any exception from either save is shown through showError with its message.
        val message = (presenter.context as Context).getString(2132017633, e.message)
        presenter.showError(message)
    }
}
