/*
 * Handles taps on the settings rows, branching on the action code fixed at construction. Codes 0
 * to 4 open the consent dialog, one of two web pages, a reset confirmation or the welcome guide.
 * Code 5 opens the category picker for a selective export, and any other code starts the import
 * file picker.
 */
package app.garden.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import app.collections.DispatchingCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvarel.hortuslogbook.R
import com.zenvarel.hortuslogbook.OnboardingActivity

/**
 * Click listener for the settings entries, chosen by [action].
 */
class MenuClickListener(private val action: Int, private val fragment: SettingsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
            when (action) {
                0 -> NotificationDialogFragment().show(fragment.parentFragmentManager, "ConsentDialogFragment")
                1 -> fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.catalog-site.example/catalogues.html")))
                2 -> fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.flaticon.com/fr/auteurs/sample-author")))
                3 -> {
                    // Data is reset only from the positive button; the negative button has a null
                    // listener, so it only dismisses the dialog.
                    MaterialAlertDialogBuilder(fragment.requireContext())
                        .setTitle(fragment.getString(R.string.dialog_reset_data_title))
                        .setMessage(fragment.getString(R.string.dialog_reset_data_message))
                        .setPositiveButton(fragment.getString(R.string.dialog_reset_data_button_reset)) { _, _ ->
                            fragment.resetAllData()
                        }
                        .setNegativeButton(fragment.getString(R.string.cancel), null)
                        .show()
                }
                4 -> fragment.startActivity(Intent(fragment.requireContext(), OnboardingActivity::class.java)) // Lance le guide de bienvenue
                5 -> {
                    // Export filtré sélectif
                    // The chosen categories go to the export launcher (DispatchingCallback kind 8).
                    val callback = DispatchingCallback(fragment, 8)
                    // onConfirm is set before show(), so the picker already holds its callback
                    // when the user confirms.
                    CategoryPickerDialog().apply { onConfirm = callback }
                        .show(fragment.parentFragmentManager, "SelectiveBackupDialog")
                }
                else -> {
                    fragment.importLauncher.launch(arrayOf("application/json", "text/json", "text/plain", "*/*"))
                }
        }
    }
}
