package app.garden.ui

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Interroge les achats en cours auprès du client de facturation et les traite.
 * Une erreur est journalisée, sans réessayer ni remonter à l'utilisateur ici.
 */
internal suspend fun PurchaseManager.queryPurchases() {
    // Only one-time in-app products are queried; subscriptions are not included.
    val params = QueryPurchasesParams.newBuilder()
        .setProductType(BillingClient.ProductType.INAPP)
        .build()

    val purchasesResult = withContext(Dispatchers.IO) {
        billingClient.queryPurchasesAsync(params)
    }

    // On any non-OK code processPurchases is not called, so no purchase state changes here.
    if (purchasesResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        processPurchases(purchasesResult.purchasesList)
    } else {
        Log.e("BillingManager", "Erreur lors de la requête des achats: ${purchasesResult.billingResult.debugMessage}")
    }
}
