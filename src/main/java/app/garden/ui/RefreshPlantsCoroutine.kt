/*
 * Saves the presenter's selected seeds and perennials as associations of a garden, passing only
 * their ids, seeds first. A failure in either save is shown through showError, and if the seed
 * save throws, the perennial save never runs.
 */
package app.garden.ui

import kotlin.coroutines.cancellation.CancellationException


suspend fun refreshPlantsCoroutine(presenter: ActivityFormDialog, gardenId: Long) {
    try {
        val seeds = presenter.selectedSeeds
        val seedIds = ArrayList<Int>(seeds.size)
        val values = seeds.iterator()
        // Copies each id in selection order into a list presized to the selection count.
        while (true) { if (!values.hasNext()) break; seedIds.add(values.next().id) }
        presenter.saver.value.saveSeedAssociations(gardenId, seedIds)
        val perennials = presenter.selectedPerennials
        val perennialIds = ArrayList<Int>(perennials.size)
        val values2 = perennials.iterator()
        while (true) { if (!values2.hasNext()) break; perennialIds.add(values2.next().id) }
        presenter.saver.value.savePerennialAssociations(gardenId, perennialIds)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops instead of showing an error.
        throw e
    } catch (e: Exception) {
        // Any other exception from either save is shown through showError with its message.
        val message = presenter.context.getString(2132017633, e.message)
        presenter.showError(message)
    }
}
