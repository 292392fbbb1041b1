/*
 * Coroutine body that shows a short toast with the warn_finished string, using the dialog's
 * hosting activity as context; the cast throws if the dialog has no activity.
 */
package app.garden.ui

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.CoroutineScope

class ToastLambda(private val fragment: app.paths.SimplePathDialog) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ctx: Context = fragment.activity as FragmentActivity
        Toast.makeText(ctx, ctx.getString(R.string.warn_finished), Toast.LENGTH_SHORT).show()
    }
}
