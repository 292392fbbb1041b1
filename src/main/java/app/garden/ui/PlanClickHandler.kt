/*
 * Routes clicks on the garden plan screen to one action chosen by the integer given at
 * construction: switching between view and edit mode, or opening the summary, spot, plot, path,
 * placement, list, preferences or plot edit dialogs. Each branch reads current state from the
 * fragment's view model, inflates a dialog layout and wires listener objects that hold the
 * dialog's input views, so values are saved later in those listeners and not here. The fragment
 * keeps the summary adapter and dialog. The list dialog reuses this class with action 3 for its
 * add button.
 */
package app.garden.ui

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputEditText
import com.zenvarel.hortuslogbook.R
import app.domain.PlotSpec
import app.domain.PlantCatalog
import app.domain.SubstrateType
import app.dispatch.DelegatingCallback
import app.paths.SimplePathDialog
import planting.PlantPlacementDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The same class is built with different action values for different buttons, and any value other
 * than 0 to 7 falls to the edit branch at the end.
 */
class PlanClickHandler(val fragment: GardenPlanFragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // Basculer entre mode vue et mode édition
            0 -> {
                // Only the view model state is flipped here and no view is touched; a first click
                // turns VIEW into EDIT and a second returns to VIEW.
                val editorState = fragment.viewModel.viewMode
                editorState.value = when (editorState.value) {
                    GardenPlanMode.VIEW -> GardenPlanMode.EDIT
                    GardenPlanMode.EDIT -> GardenPlanMode.VIEW
                }
            }

            // Résumé du jardin
            1 -> {
                // Each dialog layout is inflated with no parent, so the alert dialog that receives
                // it through setView decides its size.
                val dialogView = fragment.layoutInflater.inflate(R.layout.dialog_garden_summary, null)
                val fragmentContainer = dialogView.requireViewById<ViewPager2>(R.id.tabsPager)
                val tabLayout = dialogView.requireViewById<TabLayout>(R.id.tabLayout)
                val graphInfo = dialogView.requireViewById<TextView>(R.id.summaryGraphInfo)
                val adapter = PlantTypeTabsAdapter(fragment.requireActivity())
                // The adapter is stored on the fragment as statsPanel and the dialog as
                // secondaryDialog, so the fragment keeps both after this method returns.
                fragment.statsPanel = adapter
                fragmentContainer.adapter = adapter
                val tabs = DelegatingCallback(fragment, 18)
                // attach links the tab strip to the pager, and DelegatingCallback supplies the
                // per-tab setup that the mediator asks for as each tab is created.
                TabLayoutMediator(tabLayout, fragmentContainer, tabs).attach()
                val builder = MaterialAlertDialogBuilder(fragment.requireContext())
                builder.setView(dialogView)
                builder.setPositiveButton(R.string.close, null)
                fragment.secondaryDialog = builder.create()
                fragment.secondaryDialog?.show()
                // The summary is refreshed after show, once both the adapter and the dialog have
                // been stored on the fragment.
                fragment.refreshSummary()
            }

            // Ajouter endroit
            2 -> {
                val dialogView = fragment.layoutInflater.inflate(R.layout.dialog_edit_garden_plot, null)
                val etName = dialogView.requireViewById<TextInputEditText>(R.id.etPlotName)
                val actvType = dialogView.requireViewById<AutoCompleteTextView>(R.id.actvPlotType)
                val etWidth = dialogView.requireViewById<TextInputEditText>(R.id.etPlotWidth)
                val etHeight = dialogView.requireViewById<TextInputEditText>(R.id.etPlotHeight)
                val etRot = dialogView.requireViewById<TextInputEditText>(R.id.etPlotRotation)
                val etNotes = dialogView.requireViewById<TextInputEditText>(R.id.etPlotNotes)
                val viewColor = dialogView.requireViewById<View>(R.id.viewSelectedColor)
                val btnPickColor = dialogView.requireViewById<MaterialButton>(R.id.btnOpenColorPicker)
                // Labels are built in PlotSpec.entries order, so index i in types matches entry i;
                // the list goes to the save listener together with the dropdown.
                val types = ArrayList(PlotSpec.entries.map { it.label(fragment.requireContext()) })
                actvType.setAdapter(ArrayAdapter(fragment.requireContext(), android.R.layout.simple_dropdown_item_1line, types.toTypedArray()))
                // The first PlotSpec entry is the default. Passing false stops the dropdown
                // from filtering or popping up on this text.
                actvType.setText(types[0], false)
                // Size and rotation fields start from string resources, so the user edits defaults
                // rather than empty fields.
                etWidth.setText(fragment.getString(R.string.garden_plot_default_width_cm))
                etHeight.setText(fragment.getString(R.string.garden_plot_default_height_cm))
                etRot.setText(fragment.getString(R.string.garden_plot_default_rotation))
                // Shared with the color picker and the save listener
                val selectedColor = Ref.IntRef()
                // The start color is the theme's surfaceBright, and the swatch is painted with it
                // at once, so the swatch and the value that gets saved match even if the picker is
                // never opened.
                selectedColor.element = fragment.requireContext().getColor(R.color.md_theme_surfaceBright)
                viewColor?.setBackgroundColor(selectedColor.element)
                // The picker handler and the save listener receive the same ref, so any color the
                // picker writes into it is the color that gets saved.
                btnPickColor.setOnClickListener(ViewClickHandler(fragment, selectedColor, viewColor, 0))
                val builder = MaterialAlertDialogBuilder(fragment.requireContext())
                builder.setTitle(R.string.garden_add_spot)
                builder.setView(dialogView)
                // The input views are passed unread, so their text is taken only when Save is
                // pressed, not when the dialog opens.
                builder.setPositiveButton(R.string.save, PlantFormSaveListener(etName, fragment, etWidth, etHeight, etRot, etNotes, types, actvType, selectedColor))
                builder.setNegativeButton(R.string.cancel, null)
                builder.show()
            }

            // Nouvelle parcelle avec image vierge optionnelle
            3 -> {
                // This branch also serves the list dialog's add button, which is built below with
                // action 3.
                val dialogView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.dialog_add_garden_plot, null)
                val etName = dialogView.requireViewById<TextInputEditText>(R.id.etPlotName)
                val etWidth = dialogView.requireViewById<TextInputEditText>(R.id.etPlotWidth)
                val etHeight = dialogView.requireViewById<TextInputEditText>(R.id.etPlotHeight)
                val etGridSize = dialogView.requireViewById<TextInputEditText>(R.id.etPlotGridSize)
                val switchBlank = dialogView.requireViewById<SwitchMaterial>(R.id.switchUseBlankImage)
                etName.setText(fragment.getString(R.string.garden_plot_default_name))
                etWidth.setText(fragment.getString(R.string.garden_plan_default_width_cm))
                etHeight.setText(fragment.getString(R.string.garden_plan_default_height_cm))
                etGridSize.setText(fragment.getString(R.string.garden_plan_default_grid_size))
                val builder = MaterialAlertDialogBuilder(fragment.requireContext())
                builder.setTitle(R.string.edit)
                builder.setView(dialogView)
                // The switch is passed as a view, so its checked state is read at save time.
                builder.setPositiveButton(R.string.save, SaveGardenPlotClickListener(etName, fragment, etWidth, etHeight, etGridSize, switchBlank))
                builder.setNegativeButton(R.string.cancel, null)
                builder.show()
            }

            // Ajouter chemin
            4 -> {
                try {
                    Log.d("GardenPlanFragment", fragment.getString(R.string.opening_custom_plant_dialog))
                    // The guard uses the selected plan, not the selected plot. With no plan
                    // selected, a short toast is shown and no dialog opens.
                    val selectedPlotId = fragment.viewModel.selectedPlanIdFlow.value
                    if (selectedPlotId == null) {
                        Toast.makeText(fragment.requireContext(), R.string.please_select_plan, Toast.LENGTH_SHORT).show()
                        return
                    }
                    val currentPlots = fragment.viewModel.plots.value
                    // An empty plot list also stops here with its own toast, before any dialog is
                    // built.
                    if (currentPlots.isEmpty()) {
                        Toast.makeText(fragment.requireContext(), R.string.no_plots, Toast.LENGTH_SHORT).show()
                        return
                    }
                    Log.d("GardenPlanFragment", fragment.getString(R.string.creating_dialog_for_plan, selectedPlotId, currentPlots.size))
                    // The inner try shows errors from building or showing the dialog to the user
                    // in a long toast, while the outer one only logs failures from the checks
                    // above.
                    try {
                        val activity = fragment.requireActivity()
                        val callback = GardenPlanCallback(fragment, 1)
                        // The path dialog reports back through GardenPlanCallback built with 1;
                        // the placement branch below uses the same class with 2.
                        val dialog = SimplePathDialog(27, activity, callback)
                        Log.d("GardenPlanFragment", "Affichage du SimplePathDialog")
                        dialog.show()
                    } catch (e: Exception) {
                        Log.e("GardenPlanFragment", "Erreur lors de la création du dialogue: ${e.message}", e)
                        Toast.makeText(fragment.requireActivity(), "Error opening path dialog: ${e.message}", Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    Log.e("GardenPlanFragment", "Exception non gérée dans showAddPathDialog: ${e.message}", e)
                }
            }

            // Placement de plante
            5 -> {
                val callback = GardenPlanCallback(fragment, 2)
                val dialog = PlantPlacementDialog(fragment.requireContext(), callback)
                // Path entries are left out of this dialog
                val placementCatalogs = PlantCatalog.entries.filter { it != PlantCatalog.PATH }
                val ctx = dialog.context
                // Positions in catalogNames follow placementCatalogs, which lacks PATH, so from
                // PATH onward they can differ from positions in PlantCatalog.entries.
                val catalogNames = ArrayList(placementCatalogs.map { it.label(ctx) })
                val catalogAdapter = ArrayAdapter(ctx, R.layout.list_item_dropdown_12sp, catalogNames)
                val b = dialog.binding
                b.typeDropdown.setAdapter(catalogAdapter)
                // The preset text comes from the dialog's current shape, and false keeps the
                // dropdown from filtering on it or popping up.
                b.typeDropdown.setText(dialog.shape.label(b.typeDropdown.context), false)
                // Both dropdowns use PlacementItemClickListener with their own label list; the
                // last argument is 0 for the catalog dropdown and 1 for the substrate one.
                b.typeDropdown.setOnItemClickListener(PlacementItemClickListener(catalogNames, dialog, b.typeDropdown, 0))
                val subDisplays = ArrayList(SubstrateType.entries.map { it.label(ctx) })
                val subAdapter = ArrayAdapter(ctx, R.layout.list_item_dropdown_12sp, subDisplays)
                b.substrateDropdown.setAdapter(subAdapter)
                b.substrateDropdown.setText(dialog.pathMaterial.label(b.substrateDropdown.context), false)
                b.substrateDropdown.setOnItemClickListener(PlacementItemClickListener(subDisplays, dialog, b.substrateDropdown, 1))
                // The options row and reset button start hidden, but the reset listener is still
                // attached, so the button works if it is shown later.
                b.optionsRow.visibility = View.GONE
                b.resetButton.visibility = View.GONE
                b.resetButton.setOnClickListener(FormClickListener(dialog, 2))
                b.applyButton.setOnClickListener(FormClickListener(dialog, 3))
                // The summary is refreshed before the size fields receive their defaults below.
                dialog.refreshSummary()
                b.cancelButton.setOnClickListener(FormClickListener(dialog, 0))
                b.confirmButton.setOnClickListener(FormClickListener(dialog, 1))
                b.widthInput.setText(ctx.getString(R.string.garden_plot_default_width_cm))
                b.heightInput.setText(ctx.getString(R.string.garden_plot_default_height_cm))
                // The wrapper itself is not shown; its inner Android dialog is.
                dialog.dialog.show()
            }

            // Liste des endroits et ronds
            6 -> {
                val dialogView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.dialog_garden_plan_list, null)
                val recycler = dialogView.requireViewById<RecyclerView>(R.id.recyclerViewPlots)
                val btnAdd = dialogView.requireViewById<MaterialButton>(R.id.btnAddPlot)
                recycler.layoutManager = LinearLayoutManager(fragment.requireContext())
                val adapter = GardenPlanAdapter(fragment)
                recycler.adapter = adapter
                val builder = MaterialAlertDialogBuilder(fragment.requireContext())
                builder.setView(dialogView)
                builder.setTitle(R.string.list_dialog_title_spots_rounds)
                builder.setNegativeButton(R.string.close, null)
                val dlg = builder.create()
                // The collector lives in the view lifecycle scope. It stops when this dialog is
                // dismissed or when the fragment's view is destroyed.
                val collectJob = fragment.viewLifecycleOwner.lifecycleScope.launch { collectFlow(fragment, adapter) }
                dlg.setOnDismissListener { collectJob.cancel() }
                // The add button reuses this class with action 3 and opens the new plot dialog on
                // top of the list.
                btnAdd.setOnClickListener(PlanClickHandler(fragment, 3))
                dlg.show()
            }

            // Préférences
            7 -> {
                // Preferences are handled entirely by the fragment.
                fragment.showPreferencesDialog()
            }

            // Modifier la parcelle sélectionnée
            else -> {
                // Nothing happens when no plot is selected or when the selected id matches no
                // entry in the current plots list.
                val selectedId = fragment.viewModel.selectedPlotIdFlow.value
                if (selectedId != null) {
                    val plot = fragment.viewModel.plots.value.firstOrNull { it.id == selectedId } ?: return
                    fragment.showEditPlotDialog(plot)
                }
            }
        }
    }
}
