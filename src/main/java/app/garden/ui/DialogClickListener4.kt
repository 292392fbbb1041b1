package app.garden.ui

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DialogClickListener4(private val owner: Fragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int): Unit {
        // kind decides which fragment type owner must be. A mismatched cast throws.
        when (kind) {
            0 -> {
                // Saves the consent choices in the activity's scope, which outlives the dialog.
                (owner as NotificationDialogFragment).requireActivity().lifecycleScope.launch(block = ConsentSaveLambda(owner))
                // Dismisses right away, without waiting for the save to finish.
                owner.dismiss()
            }
            1 -> {
                (owner as PerennialListFragment).exportLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE")
            }
            else -> {
                (owner as SeedsFragment).pickerLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE")
            }
        }
    }
}
