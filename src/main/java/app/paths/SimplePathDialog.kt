/*
 * show builds the form and hands its three fields, the activity, the view model and PATH_COLOR to
 * PathDialogClickListener for the save button. onPathCreated runs ToastLambda and then the
 * callback; onPathCreationFailed shows the exception message in a long toast.
 */
package app.paths

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.garden.ui.GardenPlanViewModel
import app.garden.ui.PathDialogClickListener
import app.garden.ui.ToastLambda
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.coroutineScope

/**
 * Asks for a path's length, width and rotation and adds it to the selected plan through the
 * activity's GardenPlanViewModel. The callback runs once the path is stored.
 */
class SimplePathDialog(
    private val requestCode: Int,
    val activity: FragmentActivity,
    private val callback: () -> Unit,
) {
    fun show() {
        // Inflated with a null parent, since the dialog places the view itself through setView.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_simple_path, null)
        val lengthField = view.requireViewById<TextInputEditText>(R.id.etPathLength)
        val widthField = view.requireViewById<TextInputEditText>(R.id.etPathWidth)
        val rotationField = view.requireViewById<TextInputEditText>(R.id.etPathRotation)
        // Keyed on the activity, so this returns the same instance as any other lookup on this
        // activity.
        val viewModel = ViewModelProvider(activity)[GardenPlanViewModel::class.java]
        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.new_path)
            .setView(view)
            .setPositiveButton(
                R.string.save,
                PathDialogClickListener(this, lengthField, widthField, rotationField, activity, viewModel, PATH_COLOR),
            )
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    suspend fun onPathCreated() {
        // coroutineScope returns only after ToastLambda and anything it launched have finished, so
        // the callback runs after them.
        coroutineScope { ToastLambda(this@SimplePathDialog)(this) }
        callback()
    }

    fun onPathCreationFailed(e: Exception) {
        Toast.makeText(activity, activity.getString(R.string.path_creation_failed, e.message), Toast.LENGTH_LONG).show()
    }

    companion object {
        /**
         * Medium grey, 158 in each channel.
         */
        private val PATH_COLOR = Color.rgb(0x9E, 0x9E, 0x9E)
    }
}
