package app.garden.ui

import android.net.Uri

/**
 * Dialog button listener passing [uri] to [fragment], with true for action 0 and false otherwise.
 */
class UriConfirmClickListener(private val fragment: SettingsFragment, private val uri: Uri, private val action: Int) : android.content.DialogInterface.OnClickListener {

    override fun onClick(di: android.content.DialogInterface?, i: Int) {
        // Only action 0 passes true; every other value, including negatives, passes false.
        when (action) {
            0 -> fragment.showRemoveImageDialog(uri, true)
            else -> fragment.showRemoveImageDialog(uri, false)
        }
    }
}
