package app.garden.ui

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.CoroutineScope

internal class ToastLambda(private val fragment: app.headers.FormattedBinding) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Throws ClassCastException if snackbarHost is not a FragmentActivity.
        val ctx: Context = fragment.snackbarHost as FragmentActivity
        Toast.makeText(ctx, ctx.getString(R.string.warn_finished), Toast.LENGTH_SHORT).show()
    }
}
