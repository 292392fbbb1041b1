/*
 * Handles a button press in a dialog shown from SettingsFragment, with the kind given at
 * construction choosing the action. Kind 0 runs the purchase path. If the billing manager's client
 * is not ready, it only starts a connection and returns. If the client is ready, it queries the
 * details of the manager's single product and passes the result to a ProductDetailsListener built
 * with the manager and the activity. Any other kind opens the system app-details settings screen
 * for this app.
 */
package app.garden.ui

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import billing.BillingConnectionListener
import com.android.billingclient.api.QueryProductDetailsParams
import purchase.ProductDetailsListener

class BillingDialogClickListener(
    private val fragment: SettingsFragment,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val billing = fragment.billingManager
                val activity = fragment.requireActivity()
                
                // Vérifier que BillingClient est prêt
                val billingClient = billing.billingClient
                if (!billingClient.isReady) {
                    Log.e("BillingManager", "Billing Client n'est pas prêt")
                    // This press does not retry the query: it starts a connection with a
                    // BillingConnectionListener given the manager and 16, then returns, so no
                    // query is made this time.
                    billingClient.startConnection(BillingConnectionListener(billing, 16))
                    return
                }
                
                // Construire les paramètres de requête
                val productList: MutableList<QueryProductDetailsParams.Product> = ArrayList<QueryProductDetailsParams.Product>()
                // A one-element list holding the manager's productId with type "inapp", which in
                // Play Billing means a one-time product rather than a subscription.
                productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(billing.productId)
                        .setProductType("inapp")
                        .build()
                )
                
                val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build()
                
                // Query le produit
                billingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    ProductDetailsListener(5, billing, activity)
                )
            }
            else -> {
                // Any kind other than 0, for example 1, lands here. The "package:" URI built from
                // this app's package name opens the settings screen on this app's own details
                // page.
                val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri: Uri = Uri.fromParts("package", fragment.requireContext().packageName, null)
                intent.setData(uri)
                fragment.startActivity(intent)
            }
        }
    }
}
