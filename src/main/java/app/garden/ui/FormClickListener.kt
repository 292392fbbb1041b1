/*
 * Click handler shared by several buttons of PlantPlacementDialog, with kind choosing the action:
 * 0 dismisses the dialog and then invokes its callback, 1 validates the form and launches the save
 * work, 2 shows a message, and any other value launches PerennialDialogLoader. Validation checks
 * that at least one perennial is selected and that width and height are non-empty integers. Each
 * field's error is set or cleared, so every problem shows at once. Coroutine work runs only when
 * the dialog's context is a LifecycleOwner and is tied to that owner's lifecycle.
 */
package app.garden.ui

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch
import planting.PlantPlacementDialog

class FormClickListener(
    private val owner: PlantPlacementDialog,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.kind) {
            0 -> {
                val dialog = this.owner.dialog
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                dialog.dismiss()
                (this.owner.callback as GardenPlanCallback).invoke()
            }
            1 -> {
                // isValid starts true and each failed check only clears it, so all checks run on
                // every click instead of stopping at the first failure.
                var isValid = true
                if (this.owner.selectedPerennials.isEmpty()) {
                    val message = this.owner.context.getString(2132017638)
                    this.owner.showMessage(message)
                    isValid = false
                }
                val binding = this.owner.binding
                val widthInputEditText = binding.widthInput as TextInputEditText
                val widthText = widthInputEditText.text?.toString()
                val widthInputLayout = binding.widthLayout as TextInputLayout
                // Null or empty width text gets one error message; text that fails toInt, such as
                // "12a" or a number beyond the Int range, gets a different one.
                if (widthText != null && widthText.length != 0) {
                    try {
                        widthText.toInt()
                        // A successful parse clears any error left on the field by an earlier
                        // click.
                        widthInputLayout.error = null as CharSequence?
                    } catch (ex: NumberFormatException) {
                        val errorMsg = this.owner.context.getString(2132017620)
                        widthInputLayout.error = errorMsg
                        isValid = false
                    }
                } else {
                    val errorMsg = this.owner.context.getString(2132017611)
                    widthInputLayout.error = errorMsg
                    isValid = false
                }
                val heightInputEditText = binding.heightInput as TextInputEditText
                val heightText = heightInputEditText.text?.toString()
                val heightInputLayout = binding.heightLayout as TextInputLayout
                // Height goes through the same three cases as width, each with its own string
                // resource.
                if (heightText != null && heightText.length != 0) {
                    try {
                        heightText.toInt()
                        heightInputLayout.error = null as CharSequence?
                    } catch (ex: NumberFormatException) {
                        val errorMsg = this.owner.context.getString(2132017615)
                        heightInputLayout.error = errorMsg
                        isValid = false
                    }
                } else {
                    val errorMsg = this.owner.context.getString(2132017607)
                    heightInputLayout.error = errorMsg
                    isValid = false
                }
                // Only here, after the perennial, width and height checks have all passed, are the
                // parsed sizes handed to RangedSuspendLambda.
                if (isValid) {
                    // Values that cannot be parsed fall back to 50
                    val widthStr = widthInputEditText.text.toString()
                    val width = widthStr.toIntOrNull() ?: 50
                    val heightStr = heightInputEditText.text.toString()
                    val height = heightStr.toIntOrNull() ?: 50
                    val context = this.owner.context
                    // When the context is not a LifecycleOwner, nothing is launched and no message
                    // is shown.
                    if (context is LifecycleOwner) {
                        val coroutineScope = context.lifecycleScope
                        val lambda = RangedSuspendLambda(this.owner, width, height)
                        coroutineScope.launch(block = lambda)
                    }
                }
            }
            2 -> {
                val message = this.owner.context.getString(2132017639)
                this.owner.showMessage(message)
            }
            else -> {
                val context = this.owner.context
                if (context is LifecycleOwner) {
                    val coroutineScope = context.lifecycleScope
                    val lambda = PerennialDialogLoader(this.owner)
                    // load is called inside the launched coroutine, so it runs on the lifecycle
                    // scope and is cancelled with it.
                    coroutineScope.launch { lambda.load() }
                }
            }
        }
    }
}
