package app.garden.ui

/** ActivityLogViewModel's first load at construction: the harvests of every category (loadCategories). */
class InitialLoadLambda(private val viewModel: ActivityLogViewModel) {
    suspend operator fun invoke() = loadCategories(viewModel)
}
