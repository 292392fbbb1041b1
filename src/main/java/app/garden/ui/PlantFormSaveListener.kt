/*
 * When the plant form dialog's button is clicked, reads its fields, fills empty or unparsable
 * entries with defaults from string resources, and launches SavePlantLambda in the fragment's
 * lifecycle scope. The shape text is matched by position in shapeNames to pick a PlotSpec entry.
 */
package app.garden.ui

import android.content.DialogInterface
import android.widget.AutoCompleteTextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import app.domain.PlotSpec
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class PlantFormSaveListener(val nameField: TextInputEditText, val fragment: GardenPlanFragment, val countField: TextInputEditText, val sizeField: TextInputEditText, val ratioField: TextInputEditText, val noteField: TextInputEditText, val shapeNames: ArrayList<String>, val shapeField: AutoCompleteTextView, val shapeIndex: Ref.IntRef) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        val host = fragment; val names = shapeNames; val selectedIndex = shapeIndex
        val name = nameField.text.toString(); val plantName = if (name.isNotEmpty()) name else host.getString(2132017527)
        // Non-numeric text, such as an empty field or "abc", falls back to the resource default,
        // which must itself parse or toInt throws.
        val count = countField.text.toString().toIntOrNull() ?: host.getString(2132017530).toInt()
        val size = sizeField.text.toString().toIntOrNull() ?: host.getString(2132017526).toInt()
        val ratio = ratioField.text.toString().toFloatOrNull() ?: host.getString(2132017529).toFloat()
        // A blank note becomes null, not an empty string.
        val note = noteField.text.toString(); val notes = if (note.isNotEmpty()) note else null
        // shapeNames must list shapes in PlotSpec.entries order; text not found gives -1 and so
        // RECTANGLE.
        val index = names.indexOf(shapeField.text.toString()); val shape = if (index >= 0) PlotSpec.entries[index] else PlotSpec.RECTANGLE
        host.lifecycleScope.launch { SavePlantLambda(host, plantName, shape, count, size, ratio, notes, selectedIndex).invoke() }
    }
}
