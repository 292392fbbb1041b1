/*
 * Handles the confirm click of the path dialog. It reads three numeric fields and falls back to
 * defaults for blank or invalid text. It then closes the dialog and saves through SavePathLambda
 * in dialogData's lifecycle scope.
 */
package app.garden.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.paths.SimplePathDialog
import com.google.android.material.textfield.TextInputEditText
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.launch

class PathDialogClickListener(
    private val owner: SimplePathDialog,
    private val heightField: TextInputEditText,
    private val widthField: TextInputEditText,
    private val scaleField: TextInputEditText,
    private val dialogData: FragmentActivity,
    private val repository: GardenPlanViewModel,
    private val rowId: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            val context = this.owner.activity as FragmentActivity

            val title = context.getString(R.string.new_path)
            // toIntOrNull yields null for empty or non-numeric text, so "abc" gives darkRgb 50.
            val darkRgb = heightField.text.toString().toIntOrNull() ?: 50
            val lightRgb = widthField.text.toString().toIntOrNull() ?: 100
            val offsetXMm = scaleField.text.toString().toFloatOrNull() ?: 0.0f

            // The dialog closes before the save starts, so it is gone even if saving fails.
            dialog.dismiss()
            dialogData.lifecycleScope.launch {
                save(title, darkRgb, lightRgb, offsetXMm, rowId)
            }
        } catch (e: Exception) {
            Log.e("SimplePathDialog", "Erreur lors de la récupération des valeurs: ${e.message}", e)
            dialog.dismiss()
        }
    }

    private suspend fun save(
        title: String,
        darkRgb: Int,
        lightRgb: Int,
        offsetXMm: Float,
        rowIndex: Int
    ) {
        SavePathLambda(owner, repository, title, lightRgb, darkRgb, offsetXMm, rowIndex)()
    }
}
