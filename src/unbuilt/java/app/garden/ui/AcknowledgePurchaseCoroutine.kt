/*
 * Sends the acknowledgement described by params through the manager's billing client, passing a
 * CallbackDispatcher built over the manager as the response listener.
 */
package app.garden.ui

import app.dispatch.CallbackDispatcher
import com.android.billingclient.api.AcknowledgePurchaseParams

internal class  AcknowledgePurchaseCoroutine(
    private val billing: PurchaseManager,
    private val params: AcknowledgePurchaseParams
) {
    suspend fun run() {
        val callback = CallbackDispatcher(billing)
        billing.billingClient.acknowledgePurchase(params, callback)
    }
}
