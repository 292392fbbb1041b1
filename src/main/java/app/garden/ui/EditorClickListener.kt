/*
 * Handles clicks for the activity form dialog, and the action depends on kind. Kind 0 validates
 * and saves the form, 1 opens a plot picker, 2 and 3 start selection coroutines in the lifecycle
 * scope of the dialog's context, and any other value closes the dialog. Saving reads the owner's
 * binding inputs and selections and marks every invalid field before giving up. It then builds a
 * GardenActivity, passes it to onSave, removes the edited entry if there is one, and dismisses the
 * dialog. The plot picker reads the owner's selectedPlot and compares plots with it by id.
 */
package app.garden.ui

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.MainActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import app.domain.ActivityCategory
import app.domain.ActivityType
import app.domain.MultiplicationMethod

/**
 * kind is fixed at construction, so each instance always performs the same action, while the owner
 * supplies the views, selections and callbacks.
 */
class EditorClickListener(@JvmField val kind: Int, @JvmField val owner: ActivityFormDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val dialog = owner
                val binding = dialog.binding
                val typeInput = binding.typeInput
                val multiplicationInput = binding.multiplicationInput
                val categoryInput = binding.categoryInput
                val quantityInput = binding.quantityInput
                val countInput = binding.countInput
                val typeText: CharSequence? = typeInput.text
                val typeLayout = binding.typeLayout
                val context = dialog.context

                var valid: Boolean
                // An empty or null type marks its layout and clears valid, but checking goes on so
                // that later fields get their errors in the same pass.
                if (typeText != null && typeText.length != 0) {
                    typeLayout.error = null
                    valid = true
                } else {
                    typeLayout.error = context.getString(2132017634)
                    valid = false
                }

                val notesInput = binding.notesInput
                notesInput.error = null

                try {
                    // Which extra fields are required depends on the type. A name the lookup
                    // rejects throws IllegalArgumentException, and the catch below shows its
                    // message in place of the type error.
                    val type = ActivityType.findByLocalizedName(context, typeInput.text.toString())
                    if (type == ActivityType.HARVEST) {
                        val categoryText: CharSequence? = categoryInput.text
                        if (categoryText != null && categoryText.length != 0) {
                            binding.categoryLayout.error = null
                        } else {
                            binding.categoryLayout.error = context.getString(2132017635)
                            valid = false
                        }

                        val quantityText = quantityInput.text?.toString()
                        if (quantityText != null && quantityText.length != 0) {
                            try {
                                // The text is parsed only to check it, with a comma taken as the
                                // decimal mark, so "2,5" passes as 2.5. The value is read again
                                // when saving.
                                quantityText.replace(',', '.').toFloat()
                                quantityInput.error = null
                            } catch (e: NumberFormatException) {
                                quantityInput.error = context.getString(2132017619)
                                valid = false
                            }
                        } else {
                            quantityInput.error = context.getString(2132017609)
                            valid = false
                        }
                    } else if (type == ActivityType.PLANTING) {
                        // Count is optional for planting: empty text passes, and only text that is
                        // not a whole number, such as "3.5", is an error.
                        val countText = countInput.text?.toString()
                        if (countText != null && countText.length != 0) {
                            try {
                                countText.toInt()
                                countInput.error = null
                            } catch (e: NumberFormatException) {
                                countInput.error = context.getString(2132017618)
                                valid = false
                            }
                        }
                    } else if (type == ActivityType.MULTIPLICATION) {
                        val methodText: CharSequence? = multiplicationInput.text
                        if (methodText != null && methodText.length != 0) {
                            binding.multiplicationLayout.error = null
                        } else {
                            binding.multiplicationLayout.error = context.getString(2132017636)
                            valid = false
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    typeLayout.error = e.message
                    valid = false
                }

                if (valid) {
                    try {
                        // The type is looked up again from the same text. If it fails here, its
                        // message is shown and the method returns with the dialog still open.
                        val type = ActivityType.findByLocalizedName(context, typeInput.text.toString())
                        // A hidden container means no category is saved.
                        val category = if (binding.categoryContainer.visibility == View.VISIBLE) {
                            // A visible category whose text the lookup rejects throws into the
                            // catch below, which stops the save.
                            ActivityCategory.findByLocalizedName(context, categoryInput.text.toString()).name
                        } else null

                        val plantNames = ArrayList<String>()
                        // Seeds come before perennials, and each is written as its name with the
                        // variety in parentheses when present, e.g. "Tomato (Roma)".
                        for (seed in dialog.selectedSeeds) {
                            val variety = seed.variety
                            plantNames.add(if (variety != null) "${seed.name} ($variety)" else seed.name)
                        }
                        for (perennial in dialog.selectedPerennials) {
                            val variety = perennial.variety
                            plantNames.add(if (variety != null) "${perennial.name} ($variety)" else perennial.name)
                        }

                        val noteStr = notesInput.text.toString().trim()
                        // The plant list goes after the notes, behind a blank line only when notes
                        // exist. Notes "Watered" with two plants give "Watered\n\nTomato (Roma),
                        // Basil", and with no notes the result is just the list.
                        val plantList = if (plantNames.isNotEmpty()) {
                            if (noteStr.length > 0) "\n\n" + plantNames.joinToString(", ") else plantNames.joinToString(", ")
                        } else ""

                        // Count is kept only for planting: "12" gives 12, while empty text gives
                        // null.
                        val countVal = if (type == ActivityType.PLANTING) countInput.text?.toString()?.toIntOrNull() else null

                        var methodName: String? = null
                        // A method is saved only for multiplication with its container shown. A
                        // name the lookup rejects is dropped, and the method stays null instead of
                        // blocking the save.
                        if (type == ActivityType.MULTIPLICATION && binding.multiplicationContainer.visibility == View.VISIBLE) {
                            val methodText = multiplicationInput.text.toString()
                            if (methodText.length > 0) {
                                try {
                                    methodName = MultiplicationMethod.findByLocalizedName(context, methodText).name
                                } catch (ignored: IllegalArgumentException) {
                                }
                            }
                        }

                        val edited = dialog.editedActivity
                        // Editing keeps the edited activity's id, while a new activity gets 0.
                        val activityId = if (edited != null) edited.id else 0L
                        val typeName = type.name
                        val date = dialog.selectedDate ?: System.currentTimeMillis()
                        val notes = noteStr + plantList
                        // Quantity is stored whenever its container is visible, with the same
                        // comma handling. Here text that does not parse becomes null instead of
                        // failing.
                        val quantity = if (binding.quantityContainer.visibility == View.VISIBLE) {
                            quantityInput.text.toString().replace(',', '.').toFloatOrNull()
                        } else null
                        val plot = dialog.selectedPlot
                        // A plot is attached only to planting or sowing, even if one is selected
                        // for another type.
                        val plotId = if ((type == ActivityType.PLANTING || type == ActivityType.SOWING) && plot != null) {
                            plot.id.toLong()
                        } else null

                        val activity = GardenActivity(
                            activityId,
                            typeName,
                            date,
                            notes,
                            category,
                            quantity,
                            countVal,
                            plotId,
                            false,
                            null,
                            methodName
                        )

                        // A new activity dated in the future is reported as scheduled
                        val scheduled = edited == null && date > System.currentTimeMillis()
                        // The callback receives the activity before the edited entry is removed by
                        // its id.
                        dialog.onSave.invoke(activity, scheduled)

                        if (edited != null) {
                            dialog.removeActivity(edited.id)
                        }

                        // Only a MainActivity context is asked to show an ad, and any other
                        // context skips it.
                        val mainActivity: MainActivity? = context as? MainActivity
                        mainActivity?.showInterstitialAdIfReady()
                    } catch (e: IllegalArgumentException) {
                        typeLayout.error = e.message
                        return
                    }

                    // This is reached only after a successful save, so a failed lookup leaves the
                    // form open for correction.
                    dialog.dialog.dismiss()
                }
            }
            1 -> {
                val dialog = owner
                val plots = dialog.plots
                val context = dialog.context

                // With no plots there is no list to show, so a prompt is shown whose positive
                // button is handled by DialogClickHandler kind 2.
                if (plots.isEmpty()) {
                    val builder = MaterialAlertDialogBuilder(context)
                    builder.setTitle(context.getString(2132018009))
                    builder.setMessage(context.getString(2132018563))
                    builder.setPositiveButton(context.getString(2132018572), DialogClickHandler(2, dialog))
                    builder.setNegativeButton(context.getString(2132017998), null)
                    builder.show()
                } else {
                    val names = plots.map { it.name }.toTypedArray()

                    // This is the position of the plot whose id matches the selected one. With
                    // plots A, B, C and B selected it is 1. With no selection or no match it stays
                    // -1, which leaves no item checked.
                    var checkedIndex = -1
                    if (dialog.selectedPlot != null) {
                        var index = 0
                        for (plot in plots) {
                            val selected = dialog.selectedPlot
                            if (selected != null && plot.id == selected.id) {
                                checkedIndex = index
                                break
                            }
                            index++
                        }
                    }

                    val builder = MaterialAlertDialogBuilder(context)
                    builder.setTitle(context.getString(2132018427))
                    val listener = DialogClickHandler(0, dialog)
                    builder.setSingleChoiceItems(names, checkedIndex, listener)
                    builder.setPositiveButton(context.getString(2132018050), null)
                    // The cancel listener receives the index that was checked when the picker
                    // opened.
                    builder.setNegativeButton(context.getString(2132017405), PlotChoiceCancelListener(checkedIndex, dialog))
                    builder.show()
                }
            }
            2 -> {
                val dialog = owner
                // Both selection actions need the context to be a LifecycleOwner, and otherwise
                // the click does nothing. Work in lifecycleScope is cancelled when that lifecycle
                // is destroyed.
                val lifecycleOwner = dialog.context as? LifecycleOwner
                if (lifecycleOwner != null) {
                    lifecycleOwner.lifecycleScope.launch { SeedSelectionLambda(dialog)() }
                }
            }
            3 -> {
                val dialog = owner
                val lifecycleOwner = dialog.context as? LifecycleOwner
                if (lifecycleOwner != null) {
                    lifecycleOwner.lifecycleScope.launch { PlantSelectionJob(dialog).run() }
                }
            }
            else -> {
                // Any kind other than 0 to 3 just closes the dialog.
                val dialog = owner
                dialog.dialog.dismiss()
            }
        }
    }
}
