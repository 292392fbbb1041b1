/*
 * Turns a product-details reply from the billing library into a purchase screen. On success it
 * wraps the first returned product in flow parameters and launches the billing flow on the given
 * activity through the manager's billing client.
 */
package purchase

import android.app.Activity
import android.util.Log
import app.garden.ui.PurchaseManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

/**
 * Receives the premium product's details and starts the purchase flow for it. The purchase itself
 * reaches PurchaseManager's purchases listener.
 */
class ProductDetailsListener(
    private val kind: Int,
    private val manager: PurchaseManager,
    private val activity: Activity,
) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        // A failed query and an OK reply with no products are handled alike: both are logged with
        // the library's debug message, and no flow is launched.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
            Log.e("BillingManager", "Produit introuvable: ${billingResult.debugMessage}")
            return
        }
        // Only the first product is offered; any further entries in the list are ignored.
        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetailsList[0])
            .build()
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParams))
            .build()
        manager.billingClient.launchBillingFlow(activity, flowParams)
    }
}
