/*
 * Suspending block that only calls checkAndApplyConsent on the given ConsentManager and does not
 * use the scope it is handed.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope

class CallSuspendLambda(
    private val owner: ConsentManager,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        owner.checkAndApplyConsent()
    }
}
