/*
 * Handles three seeds-screen buttons by action code. Code 0 exports seeds, asking for storage
 * permission first on older Android versions. Code 1 opens an empty seed edit dialog, and any
 * other code shows a menu for the clicked view.
 */
package app.garden.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.launch

internal class PermissionClickListener(
    private val fragment: SeedsFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Write storage permission is checked only on API 28 and lower, and newer versions
                // export directly.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    if (ContextCompat.checkSelfPermission(
                            fragment.requireContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        fragment.exportSeeds()
                    } else if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        MaterialAlertDialogBuilder(fragment.requireContext())
                            .setTitle(R.string.dialog_permissions_required)
                            .setMessage(R.string.dialog_permissions_storage_message)
                            .setPositiveButton(R.string.dialog_ok, DialogClickListener4(fragment, 2))
                            .setNegativeButton(R.string.dialog_cancel, null)
                            .show()
                    } else {
                        fragment.permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                } else {
                    fragment.exportSeeds()
                }
            }
            1 -> {
                // Passing null opens the dialog without an existing seed. The picker listener is
                // set before show, so attachments reach this dialog.
                SeedEditDialog(
                    fragment.requireContext(),
                    null,
                    SeedActionCallback(fragment, 0)
                ).apply {
                    fragment.attachmentPicker.listener = this
                    show()
                }
            }
            else -> {
                // Launched in the view lifecycle scope, so the menu coroutine is cancelled when
                // the fragment's view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    MenuDisplayer(fragment, view).show()
                }
            }
        }
    }
}
