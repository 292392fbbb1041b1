/*
 * Suspends until the billing client returns the purchases matching params, through the library's
 * coroutine extension.
 */
package app.garden.ui

import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync

private suspend fun queryPurchases(manager: PurchaseManager, params: QueryPurchasesParams): PurchasesResult {
            return manager.billingClient.queryPurchasesAsync(params)
        }
