/*
 * Collects the repository's perennial stream and publishes each emission's counts to the view
 * model.
 */
package app.garden.ui

suspend fun loadPerennials(caller: SeedViewModel) {
    caller.seedRepository.repository.observePerennials()
        .collect { perennials -> 
            caller.allPerennials.value = perennials.itemCount
            // A null year count leaves perennialAmount unchanged.
            perennials.yearCount?.let { caller.perennialAmount.value = it }
        }
}
