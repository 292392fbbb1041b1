package app.garden.ui

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Dialog button listener passing [uri] to [fragment], with true (export into it) for action 0 and
 * false (import it) otherwise.
 */
class UriConfirmClickListener(private val fragment: SettingsFragment, private val uri: Uri, private val action: Int) : android.content.DialogInterface.OnClickListener {

    override fun onClick(di: android.content.DialogInterface?, i: Int) {
        // Only action 0 passes true; every other value, including negatives, passes false.
        when (action) {
            0 -> fragment.lifecycleScope.launch { fragment.saveSettings(true, uri) }
            else -> fragment.lifecycleScope.launch { fragment.saveSettings(false, uri) }
        }
    }
}
