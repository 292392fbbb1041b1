/*
 * Calls syncAdsConsent with getRepo set to false on the target manager each time resume runs.
 */
package app.garden.ui

internal class BoolContinuation(
    private val target: ConsentManager
) {
    var owner: ConsentManager? = null
    var result: Any? = null
    var state: Int = 0

    suspend fun resume(value: Any?) = target.syncAdsConsent(
        getRepo = false
    )
}
