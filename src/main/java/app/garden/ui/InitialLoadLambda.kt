package app.garden.ui

/** GardenViewModel2's first load at construction: the harvests of every category (loadCategories). */
class InitialLoadLambda(private val viewModel: GardenViewModel2) {
    suspend operator fun invoke() = loadCategories(viewModel)
}
