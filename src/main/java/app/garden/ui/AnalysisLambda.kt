/*
 * Suspending callable that hands its stored purchase list to the manager's processPurchases.
 */
package app.garden.ui

class AnalysisLambda(private val manager: PurchaseManager, private val items: List<com.android.billingclient.api.Purchase>) {
    suspend operator fun invoke() {
        manager.processPurchases(items)
    }
}
