/*
 * Tracks whether the one in-app product named by productId has been bought, through a persisted
 * settings flag and an in-memory state flow. Purchases reach processPurchases two ways: the
 * client's update listener, and a query of owned purchases that runs once the connection set up in
 * init succeeds. Both paths launch on the main-thread scope. processPurchases acknowledges any
 * unacknowledged matching purchase, then writes the flag and raises the flow. Nothing here sets
 * either value back to false.
 */
package app.garden.ui

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PurchaseManager(context: Context) {

    private val settings = SettingsRepository.getInstance(context)
    /**
     * No Job is passed, so CoroutineScope adds its own, and every launch from this class starts on
     * the main thread.
     */
    internal val mainScope = CoroutineScope(Dispatchers.Main)
    val productId = "hortus_logbook_premium"

    private val _premiumState = MutableStateFlow(false)
    /**
     * Starts false on each construction and only turns true once a matching purchase is processed
     * in this instance, even if the stored flag is already true.
     */
    val premiumStateFlow: StateFlow<Boolean> = _premiumState

    internal val billingClient = BillingClient.newBuilder(context)
        .setListener { billingResult, purchases ->
            if (billingResult.responseCode == 0 && purchases != null) {
                mainScope.launch { processPurchases(purchases) }
            }
        }
        .enablePendingPurchases()
        .build()

    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val params = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()

                    // This also covers purchases made before this instance existed, so the state
                    // flow can turn true shortly after startup.
                    billingClient.queryPurchasesAsync(params) { result, purchases ->
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            mainScope.launch { processPurchases(purchases) }
                        }
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * The stored premium flag; it is set only by a purchase this manager has processed.
     */
    suspend fun isPremiumUser(): Boolean = settings.premiumUserFlow.first() as Boolean

    internal suspend fun processPurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            // Purchases in other states, such as pending ones, are skipped; they are handled when
            // a later update reports them as purchased.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (purchase.products.contains(productId)) {
                    if (!purchase.isAcknowledged) {
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        // The acknowledge call runs on the IO dispatcher. The flag below is
                        // written once it returns, or straight away if the purchase was already
                        // acknowledged.
                        withContext(Dispatchers.IO) {
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams)
                        }
                    }
                    settings.dataStore.edit { prefs ->
                        prefs[SettingsRepository.premiumUserKey] = true
                    }
                    // Set after the stored flag is written, so collectors of the flow never see
                    // true before the setting is persisted.
                    _premiumState.value = true
                }
            }
        }
    }
}
