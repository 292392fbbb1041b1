/*
 * Reads the plot dialog's fields when its button is clicked. Empty or non-integer input is
 * replaced by defaults from string resources, and the values go to PlanCountUpdater in a coroutine
 * tied to the fragment.
 */
package app.garden.ui

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.launch

// Listener Kotlin pour sauvegarder un plot de potager
class SaveGardenPlotClickListener(
    private val nameInput: TextInputEditText,
    private val fragment: GardenPlanFragment,
    private val widthInput: TextInputEditText,
    private val lengthInput: TextInputEditText,
    private val spacingInput: TextInputEditText,
    private val activeSwitch: SwitchMaterial
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Only an empty name takes the default; a name made of spaces is kept.
        val name = nameInput.text.toString().ifEmpty { fragment.getString(R.string.garden_map_default_name) }
        // Any text toIntOrNull rejects falls back, e.g. "12.5" or "" gives the default width; the
        // default text must itself parse, or toInt throws.
        val width = widthInput.text.toString().toIntOrNull() ?: fragment.getString(R.string.garden_map_default_width).toInt()
        val length = lengthInput.text.toString().toIntOrNull() ?: fragment.getString(R.string.garden_map_default_length).toInt()
        val spacing = spacingInput.text.toString().toIntOrNull() ?: fragment.getString(R.string.garden_map_default_spacing).toInt()
        val isActive = activeSwitch.isChecked
        // lifecycleScope cancels the work if the fragment is destroyed; the trailing () invokes
        // the PlanCountUpdater instance.
        fragment.lifecycleScope.launch { PlanCountUpdater(fragment, name, width, length, spacing, isActive)() }
    }
}
