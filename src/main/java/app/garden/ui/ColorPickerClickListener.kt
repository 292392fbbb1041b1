/*
 * Writes the color at the clicked dialog position into a shared Ref.IntRef, so whoever created the
 * listener can read the choice afterwards. It also tints the optional swatch view to match.
 */
package app.garden.ui

import android.content.DialogInterface
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Handles color-picker dialog item clicks.
 */
class ColorPickerClickListener(
    private val selectedColor: Ref.IntRef,
    private val colorOptions: IntArray,
    private val swatch: View?,
    private val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                // `which` indexes colorOptions directly, so the dialog's items must follow the
                // array's order and length.
                selectedColor.element = colorOptions[which]
                swatch?.setBackgroundColor(selectedColor.element)
            }
            else -> {
                selectedColor.element = colorOptions[which]
                swatch?.setBackgroundColor(selectedColor.element)
            }
        }
    }
}
