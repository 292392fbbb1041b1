/*
 * Handles a click by the action code fixed at construction: 0 opens a perennial editor dialog, 1
 * starts the PDF export after any storage permission step, and any other value runs
 * ViewSetupAction with the clicked view inside a coroutine.
 */
package app.garden.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

internal class ClickHandler(
    private val fragment: PerennialListFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val ctx = fragment.requireContext()
                val handler = PerennialHandler(fragment, 0)
                val editor = PerennialEditor(ctx, null, handler)
                // The fragment keeps this one editor in two fields, pickerHandler.editor before
                // the dialog opens and itemListener after it.
                fragment.pickerHandler.editor = editor
                editor.showEditDialog()
                fragment.itemListener = editor
            }
            1 -> {
                // On API 28 and below, export needs the WRITE_EXTERNAL_STORAGE runtime grant;
                // newer versions go straight to generatePdf.
                if (Build.VERSION.SDK_INT <= 28) {
                    if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        fragment.generatePdf()
                    } else if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        val ctx = fragment.requireContext()
                        MaterialAlertDialogBuilder(ctx).apply {
                            setTitle(2132018151)
                            setMessage(2132018148)
                            setPositiveButton(2132018143, DialogClickListener4(fragment, 1))
                            setNegativeButton(2132018146, null)
                            show()
                        }
                    } else {
                        fragment.exportLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                } else {
                    fragment.generatePdf()
                }
            }
            else -> {
                // Scoped to the view lifecycle, so the setup work is cancelled if the fragment's
                // view is destroyed first.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    ViewSetupAction(fragment, v).invoke()
                }
            }
        }
    }
}
