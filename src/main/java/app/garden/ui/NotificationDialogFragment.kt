package app.garden.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import bindings.ConsentBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.launch

/**
 * Boîte de dialogue permettant à l'utilisateur de gérer ses préférences de notifications
 */
class NotificationDialogFragment : DialogFragment() {

    var binding: ConsentBinding? = null
    lateinit var consentManager: ConsentManager

    /**
     * The layout is inflated here because the dialog is built from it; onCreateView returns no
     * separate view.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.consent, null)
        binding = ConsentBinding.bind(view)

        // Initialiser le gestionnaire de consentement
        consentManager = ConsentManager.getInstance(requireContext())

        // Charger l'état actuel des préférences
        lifecycleScope.launch {
            // This runs in the fragment's lifecycleScope, so loading is cancelled when the
            // fragment is destroyed.
            syncConsentState()
        }

        // Create the dialog
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.notification_dialog_title)
            .setView(binding!!.root)
            .setPositiveButton(R.string.fragment_save_button, DialogClickListener4(this, 0))
            .setNegativeButton(R.string.cancel, null)

        return builder.create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped with the view so the layout is not kept alive after destruction.
        binding = null
    }

    companion object
}
