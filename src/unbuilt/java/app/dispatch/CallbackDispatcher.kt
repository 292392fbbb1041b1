/*
 * Implements many callback interfaces on one class, with the constructor `kind` choosing which
 * library function some of them forward to. `extract`, `then(Task)` and `a` switch on `kind`. The
 * other methods ignore it: purchase acknowledgements are logged, failures go to
 * FirebaseCrashlytics, and a few callbacks do nothing or throw. One instance serves whichever
 * interface it is handed to, so its kind must suit that use.
 */
package app.dispatch

import D2.H_2
import android.content.Context
import android.util.Log
import app.garden.ui.AppPreferences
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.appcheck.internal.AppCheckTokenResponse
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.internal.PlayIntegrityAppCheckProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.platforminfo.LibraryVersionComponent

class CallbackDispatcher(
    val kind: Int,
) : Continuation<Any?, Any?>,
    AcknowledgePurchaseResponseListener, LibraryVersionComponent.VersionExtractor<Any?>, OnFailureListener,
    H_2, H1.h_2, L0.v_2, M2.p_2, H1.e_2, f.b_2<Map<String, Boolean>>, SuccessContinuation<Any?, Any?> {
    /**
     * This constructor always produces kind 20, which falls to the else branch of every kind
     * switch in the class.
     */
    constructor(prefs: AppPreferences) : this(20)
    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        // Only BillingResponseCode.OK is treated as success; any other code is logged at error
        // level along with the result's debugMessage.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.d("BillingManager", "Achat confirmé avec succès")
        } else {
            Log.e("BillingManager", "Erreur lors de la confirmation de l'achat: ${result.debugMessage}")
        }
    }
    override fun b(e: Exception) {
        // The error is deliberately ignored.
    }
    /**
     * Kinds 11, 12 and 13 each select their own FirebaseCommonRegistrar function, and every other
     * kind uses `a`; the argument must be a Context, or the cast throws.
     */
    override fun extract(o: Any?): String = when (kind) {
        11 -> FirebaseCommonRegistrar.c(o as Context)
        12 -> FirebaseCommonRegistrar.b(o as Context)
        13 -> FirebaseCommonRegistrar.d(o as Context)
        else -> FirebaseCommonRegistrar.a(o as Context)
    }
    /**
     * Kind 15 forwards the task to `DefaultFirebaseAppCheck.b`; every other kind forwards it to
     * `f`.
     */
    override fun then(task: Task<Any?>): Any? = when (kind) {
        15 -> DefaultFirebaseAppCheck.b(task)
        else -> DefaultFirebaseAppCheck.f(task)
    }
    override fun get(): Any? = throw IllegalStateException()
    /**
     * Only `kind` decides which listener method runs, and `flag` plays no part. Kinds 2, 3 and 4
     * call `d`, `c` and `a` with `source`, kind 5 calls `b` with no argument, and any other kind
     * calls `e`.
     */
    override fun a(listener: L0.u_2, source: L0.w_2, flag: Boolean) {
        when (kind) {
            2 -> listener.d(source)
            3 -> listener.c(source)
            4 -> listener.a(source)
            5 -> listener.b()
            else -> listener.e()
        }
    }
    /**
     * The input is cast to CrashlyticsReport, so any other type throws ClassCastException.
     */
    override fun apply(o: Any?): Any? = DataTransportCrashlyticsReportSender.a(o as CrashlyticsReport)
    override fun then(o: Any?): Task<Any?> = PlayIntegrityAppCheckProvider.b(o as AppCheckTokenResponse)
    override fun onActivityResult(unused: Map<String, Boolean>) {
    }
    /**
     * Every failure is passed to FirebaseCrashlytics.a, whatever the kind.
     */
    override fun onFailure(e: Exception) {
        FirebaseCrashlytics.a(e)
    }
}
