package app.garden.ui

class PlotsUpdateLambda(
    private val owner: GardenPlanFragment
) : suspend (List<Plot>) -> Unit {

    override suspend fun invoke(plots: List<Plot>) {
        val binding = this.owner.binding
        // Throws if the view binding was already cleared when the plots arrive.
        binding!!.planView.setPlots(plots)
    }
}
