/*
 * Builds one of three activity result callbacks for the settings fragment, chosen by kind. A
 * picked document gets persisted access and then a dialog whose positive and negative buttons hand
 * the uri to a listener. A second picked uri starts a coroutine for that uri on the fragment's
 * lifecycle scope. A permission result sets the notifications switch and then either reports the
 * denial or runs the enabling step on the view lifecycle scope.
 */
package app.garden.ui

import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// Kind 0 handles a picked document, kind 1 a second picked uri, any other kind a permission result.
fun createSettingsResultCallback(
    kind: Int,
    fragment: SettingsFragment,
): ActivityResultCallback<Any?> =
    when (kind) {
        0 -> {
            ActivityResultCallback { result ->
                val uri = result as Uri?
                if (uri != null) {
                    // Any failure while getting the context or building and showing the dialog is
                    // caught here and shown to the user as a formatted message; a null uri, as
                    // when the picker is dismissed, does nothing.
                    try {
                        val contentResolver = fragment.requireContext().contentResolver
                        // A failed permission grant is only logged, so the dialog is still shown.
                        try {
                            // Persist read and write access to the picked document.
                            contentResolver.takePersistableUriPermission(uri, 3)
                        } catch (e: Exception) {
                            Log.e("SettingsFragment", fragment.getString(2132017628), e)
                        }
                        val builder = MaterialAlertDialogBuilder(fragment.requireContext())
                        builder.setTitle(2132018366)
                        builder.setMessage(fragment.requireContext().getText(2132018365))
                        // The last argument tells the shared listener which button was chosen: 0
                        // for positive, 1 for negative.
                        builder.setPositiveButton(2132017902, UriChoiceClickListener(fragment, uri, 0))
                        builder.setNegativeButton(2132018356, UriChoiceClickListener(fragment, uri, 1))
                        // The neutral button has no listener, so it only closes the dialog.
                        builder.setNeutralButton(2132017404, null)
                        builder.show()
                    } catch (e: Exception) {
                        val message = fragment.getString(2132017659, e.localizedMessage)
                        fragment.showMessage(message)
                    }
                }
            }
        }
        1 -> {
            ActivityResultCallback { result ->
                val uri = result as Uri?
                if (uri != null) {
                    // This uses the fragment's own lifecycle scope rather than the view's, so it
                    // keeps running if only the view is destroyed.
                    fragment.lifecycleScope.launch {
                        processSelectedUri(fragment, uri)
                    }
                }
            }
        }
        else -> {
            ActivityResultCallback { result ->
                val isGranted = result as Boolean
                // The binding must be present, so this callback expects the fragment's view to
                // exist when the result arrives.
                val binding = fragment.binding!!
                // The switch mirrors the result in both cases, so a denial turns it off.
                binding.notificationsSwitch.isChecked = isGranted
                if (!isGranted) {
                    fragment.onPermissionDenied()
                } else {
                    // The enabling step is tied to the view lifecycle and is cancelled if the view
                    // is destroyed.
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        handlePermissionGranted(fragment)
                    }
                }
            }
        }
    }

/**
 * Both names refer to the same type, so the dialog buttons use UriConfirmClickListener.
 */
private typealias UriChoiceClickListener = UriConfirmClickListener

/** The document created for an export receives the backup. */
private suspend fun processSelectedUri(fragment: SettingsFragment, uri: android.net.Uri) =
    BackupSettingsCoroutine(fragment, uri).run()

/** Notifications allowed: reminders on and the days slider shown. */
private suspend fun handlePermissionGranted(fragment: SettingsFragment) =
    coroutineScope { SettingsEnableLambda(fragment).invoke(this) }
