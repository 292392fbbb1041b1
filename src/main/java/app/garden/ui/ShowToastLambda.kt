/*
 * Shows a short toast with a fixed string resource, using the binding's activity, which must be a
 * FragmentActivity or the cast throws.
 */
package app.garden.ui

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import app.paths.SimplePathDialog

class ShowToastLambda(@JvmField val binding: SimplePathDialog) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity = this.binding.activity as FragmentActivity
        val message = activity.getString(2132018399)
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
