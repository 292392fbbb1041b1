/*
 * Saves edits from a placement dialog. It reads three text fields, keeps the placement's old value
 * for any field that does not parse, and launches PlacementSaveLambda with the updated copy in the
 * fragment's lifecycle scope.
 */
package app.garden.ui

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.zenvarel.hortuslogbook.PlantPlacement
import kotlinx.coroutines.launch

class PlacementEditClickListener(
    private val nameInput: TextInputEditText,
    private val placement: PlantPlacement,
    private val countInput: TextInputEditText,
    private val priceInput: TextInputEditText,
    private val fragment: GardenPlanFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // nameInput supplies the width, countInput the height and priceInput the rotation. For
        // example, "40" gives 40, while blank or "12.5" gives null, so the width stays
        // placement.widthCm.
        val spacing: Int? = nameInput.getText().toString().toIntOrNull()
        val widthCm: Int = spacing ?: placement.widthCm
        val facingValue: Int? = countInput.getText().toString().toIntOrNull()
        val heightCm: Int = facingValue ?: placement.heightCm
        // toFloatOrNull accepts decimals, so "12.5" becomes 12.5 degrees.
        val rotation: Float? = priceInput.getText().toString().toFloatOrNull()
        val rotationDegrees: Float = rotation ?: placement.rotationDegrees

        // copy leaves every other property of the placement unchanged.
        val updated: PlantPlacement = placement.copy(
            widthCm = widthCm,
            heightCm = heightCm,
            rotationDegrees = rotationDegrees
        )
        fragment.lifecycleScope.launch(block = PlacementSaveLambda(fragment, updated))
    }
}
