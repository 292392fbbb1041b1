/*
 * Shows a long toast on the holder's activity, joining the delete_error string and the exception
 * message. A null message prints as "null", and the cast throws if the activity is not a
 * FragmentActivity.
 */
package app.garden.ui

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.ui.ActivityHolder
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.CoroutineScope

class ErrorToastLambda(
    private val holder: ActivityHolder,
    private val e: Exception
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val activity: Context = holder.activity as FragmentActivity
        Toast.makeText(
            activity,
            "${activity.getString(R.string.delete_error)}: ${e.message}",
            Toast.LENGTH_LONG
        ).show()
    }

}
