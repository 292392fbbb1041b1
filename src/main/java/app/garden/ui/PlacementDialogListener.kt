/*
 * Applies the placement dialog's edits when its button is pressed, reading three text fields and
 * handing them to updatePathTexture inside the fragment's lifecycle scope.
 */
package app.garden.ui

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.zenvarel.hortuslogbook.PlantPlacement
import kotlinx.coroutines.launch

/**
 * Reads the edited size and rotation, falling back to the placement's values, and launches the update.
 */
class PlacementDialogListener(
    private val placement: PlantPlacement,
    private val xInput: TextInputEditText,
    private val yInput: TextInputEditText,
    private val scaleInput: TextInputEditText,
    private val fragment: GardenPlanFragment,
    private val index: Int
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        // Blank or unparsable text falls back to the stored value; for example "12.5" fails
        // toIntOrNull, so widthCm stays unchanged.
        val x = xInput.text.toString().toIntOrNull() ?: placement.widthCm
        val y = yInput.text.toString().toIntOrNull() ?: placement.heightCm
        val scale = scaleInput.text.toString().toFloatOrNull() ?: placement.rotationDegrees
        fragment.lifecycleScope.launch {
                // Arguments are positional: x lands in widthCm, y in heightCm, scale in
                // rotationDegrees and index in color.
                updatePathTexture(placement, placement.name, x, y, scale, index, fragment)
        }
    }
}
