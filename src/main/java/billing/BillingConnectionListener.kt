package billing

import android.util.Log
import app.garden.ui.PurchaseManager
import app.garden.ui.queryPurchases
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.launch

/**
 * Connection listener of the Settings buy dialog: once connected, the purchases are queried again.
 */
class BillingConnectionListener(
    private val manager: PurchaseManager,
    private val kind: Int,
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Response code 0 is the Play Billing OK code; purchases are queried only after a
        // successful setup on a ready client.
        if (billingResult.responseCode == 0) {
            Log.d("BillingManager", "Connexion établie avec Google Play Billing")
            if (!manager.billingClient.isReady) {
                Log.e("BillingManager", "Billing Client n'est pas prêt")
                return
            }
            manager.mainScope.launch { manager.queryPurchases() }
        } else {
            Log.e("BillingManager", "Erreur de connexion à Google Play Billing: " + billingResult.debugMessage)
        }
    }

    /**
     * Only logs; nothing here reconnects to the billing service.
     */
    override fun onBillingServiceDisconnected() {
        Log.d("BillingManager", "Service Google Play Billing déconnecté")
    }
}
