package app.garden.ui

class AnalysisLambda(private val manager: PurchaseManager, private val items: List<Any?>) {
    suspend operator fun invoke() {
        // Wraps processPurchases so it can run as one suspend call.
        manager.processPurchases(items)
    }
}
