/*
 * Drives a bottom-sheet form for placing either a path or the selected perennials onto a plot of
 * the current garden plan. The constructor inflates the form and checks every required child view.
 * It wraps them in a PlacementFormBinding, then installs three lazily created providers. The
 * mutable fields selectedPerennials, shape and pathMaterial hold the user's choices.
 * refreshSummary mirrors the selection into the form, while the static savePlacements reads those
 * same fields to pick a plan and plot and insert PlantPlacement rows, posting both its success
 * action and its error report back on the main dispatcher.
 */
package planting

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import app.domain.SubstrateType
import app.domain.PlantCatalog
import app.garden.ui.ConfirmDialogListener
import app.garden.ui.PlacementDialogDaoProvider
import app.garden.ui.DialogDismissAction
import app.garden.ui.ErrorReportLambda
import app.garden.ui.GardenPlanCallback
import app.garden.ui.LogbookQueryFunction
import app.garden.ui.SaveCompletionAction
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.GardenPlan
import com.zenvarel.hortuslogbook.GardenPlot
import com.zenvarel.hortuslogbook.GardenPlotDao
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PlantPlacement
import com.zenvarel.hortuslogbook.PlantPlacementDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import java.util.ArrayList

/**
 * The plant placement form, shown in a bottom sheet: perennials or a path on the current plan.
 * (Its other roles are in PlantPlacementDialog.library.kt.txt.)
 */
class PlantPlacementDialog {

    /**
     * Host context used to inflate the form, read string resources, build alert dialogs and open
     * the database.
     */
    @JvmField
    val context: Context
    /**
     * Gives savePlacements the plan screen's selected plan id through its fragment's view model.
     */
    @JvmField
    val callback: GardenPlanCallback
    /**
     * Bottom sheet that receives the form root as its content view at the end of the constructor.
     */
    @JvmField
    val dialog: BottomSheetDialog
    /**
     * Typed references to the form's views, assigned only once every required view has been found.
     */
    @JvmField
    val binding: PlacementFormBinding
    /**
     * Perennials picked by the user; refreshSummary shows them and savePlacements inserts one
     * placement per entry, in list order.
     */
    @JvmField
    var selectedPerennials: ArrayList<Perennial> = ArrayList()
    /**
     * PATH switches savePlacements to the single-path branch, and any other value places
     * perennials; the enum name is stored as each row's shapeType.
     */
    @JvmField
    var shape: PlantCatalog = PlantCatalog.CIRCLE
    /**
     * Read only when shape is PATH, where it supplies both the row's display name through label
     * and its stored pathTexture name.
     */
    @JvmField
    var pathMaterial: SubstrateType = SubstrateType.WOOD_CHIPS
    @JvmField
    val autoMetadata: Lazy<Any>
    /**
     * Lazy, so the value is produced on first access inside savePlacements and the same one serves
     * every later insert of this dialog.
     */
    @JvmField
    val placementDaoLazy: Lazy<Any>
    /**
     * Produced on first use in savePlacements to list the plots of the chosen plan.
     */
    @JvmField
    val plotDaoLazy: Lazy<Any>

    /**
     * Fails fast with a NullPointerException naming the first missing view if the inflated layout
     * lacks any required child; on success it leaves the sheet ready but does not show it.
     */
    constructor(context: Context, callback: GardenPlanCallback) {
        this.context = context
        this.callback = callback
        val sheet = BottomSheetDialog(context)
        dialog = sheet
        // Inflated without a parent, so the view is attached only when handed to the sheet below.
        val view = LayoutInflater.from(context).inflate(2131624009, null, false)
        // missingId is updated before each lookup, so when a lookup returns null the thrown
        // message names exactly that view's resource.
        var missingId = 2131427509
        val firstButton = ViewBindings.findChildViewById<View>(view, 2131427509) as Button?
        if (firstButton != null) {
            missingId = 2131427641
            val firstInput = ViewBindings.findChildViewById<View>(view, 2131427641) as TextInputEditText?
            if (firstInput != null) {
                missingId = 2131427642
                val secondInput = ViewBindings.findChildViewById<View>(view, 2131427642) as TextInputEditText?
                if (secondInput != null) {
                    missingId = 2131427770
                    val firstInputLayout = ViewBindings.findChildViewById<View>(view, 2131427770) as TextInputLayout?
                    if (firstInputLayout != null) {
                        missingId = 2131427771
                        val secondInputLayout = ViewBindings.findChildViewById<View>(view, 2131427771) as TextInputLayout?
                        if (secondInputLayout != null) {
                            missingId = 2131427985
                            val container = ViewBindings.findChildViewById<View>(view, 2131427985) as LinearLayout?
                            if (container != null) {
                                missingId = 2131428106
                                val secondButton = ViewBindings.findChildViewById<View>(view, 2131428106) as Button?
                                if (secondButton != null) {
                                    missingId = 2131428143
                                    val thirdButton = ViewBindings.findChildViewById<View>(view, 2131428143) as Button?
                                    if (thirdButton != null) {
                                        missingId = 2131428145
                                        val fourthButton = ViewBindings.findChildViewById<View>(view, 2131428145) as Button?
                                        if (fourthButton != null) {
                                            missingId = 2131428149
                                            val firstText = ViewBindings.findChildViewById<View>(view, 2131428149) as TextView?
                                            if (firstText != null) {
                                                missingId = 2131428151
                                                val secondText = ViewBindings.findChildViewById<View>(view, 2131428151) as TextView?
                                                if (secondText != null) {
                                                    missingId = 2131428154
                                                    val firstDropdown =
                                                        ViewBindings.findChildViewById<View>(view, 2131428154) as AutoCompleteTextView?
                                                    if (firstDropdown != null) {
                                                        missingId = 2131428155
                                                        // This input layout and the one checked further down
                                                        // must exist, but neither is kept in the binding.
                                                        if (ViewBindings.findChildViewById<View>(view, 2131428155) as TextInputLayout? != null) {
                                                            missingId = 2131428251
                                                            val secondDropdown =
                                                                ViewBindings.findChildViewById<View>(view, 2131428251) as AutoCompleteTextView?
                                                            if (secondDropdown != null) {
                                                                missingId = 2131428252
                                                                if (ViewBindings.findChildViewById<View>(view, 2131428252) as TextInputLayout? != null) {
                                                                    // The layout's root must be a NestedScrollView; any
                                                                    // other root type fails this cast with a
                                                                    // ClassCastException.
                                                                    val root = view as NestedScrollView
                                                                    binding = PlacementFormBinding(
                                                                        root, firstButton, firstInput, secondInput,
                                                                        firstInputLayout, secondInputLayout, container,
                                                                        secondButton, thirdButton, fourthButton,
                                                                        firstText, secondText, firstDropdown,
                                                                        secondDropdown
                                                                    )
                                                                    // Starting state is an empty selection, CIRCLE shape
                                                                    // and WOOD_CHIPS material.
                                                                    // The three providers differ only by the index 0, 1
                                                                    // or 2. savePlacements reads the value of the last
                                                                    // two as the placement and plot DAOs.
                                                                    autoMetadata = lazy(PlacementDialogDaoProvider(this, 0))
                                                                    placementDaoLazy = lazy(PlacementDialogDaoProvider(this, 1))
                                                                    plotDaoLazy = lazy(PlacementDialogDaoProvider(this, 2))
                                                                    // Content is set only after every field is assigned,
                                                                    // and the return skips the throw below.
                                                                    sheet.setContentView(root)
                                                                    return
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        throw NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
        )
    }

    /**
     * Shows a one-off alert with a single positive button whose null listener means a tap just
     * closes the alert.
     */
    fun showMessage(message: String) {
        val context = this.context as Context
        val builder = MaterialAlertDialogBuilder(context)
        builder.setMessage(message)
        builder.setPositiveButton(context.getString(2132018050), null)
        builder.show()
    }

    /**
     * Met à jour le résumé des vivaces sélectionnées.
     */
    fun refreshSummary() {
        // The hint is hidden on every refresh, even when the selection is empty.
        val form = binding as PlacementFormBinding
        (form.hintText as TextView).visibility = View.GONE
        val summary = form.selectionText as TextView
        val selected = selectedPerennials as ArrayList<*>
        // Visible only with a non-empty selection; with none, the summary is hidden and its text
        // cleared.
        summary.visibility = if (!selected.isEmpty()) View.VISIBLE else View.GONE
        // Each perennial is turned into text by LogbookQueryFunction(13) and the pieces are joined
        // with a comma and space, so two entries give "A, B", which becomes the argument of the
        // formatted string resource.
        summary.text = if (!selected.isEmpty()) {
            summary.context.getString(
                2132018435,
                selected.joinToString(", ") { LogbookQueryFunction(13)(it) as CharSequence }
            )
        } else {
            ""
        }
    }

    /**
     * Static helpers exposed to Java through JvmStatic, each taking the dialog instance
     * explicitly.
     */
    companion object {

        /**
         * Sauvegarde les placements sur la parcelle.
         */
        @JvmStatic
        suspend fun savePlacements(dialog: PlantPlacementDialog, startWeek: Int, endWeek: Int) {
            // Every step, including the IllegalStateExceptions thrown below for missing plans or
            // plots, ends in the handler at the bottom.
            try {
                val isPath = (dialog.shape as PlantCatalog) == PlantCatalog.PATH
                val isPerennial = !isPath
                Log.d(
                    "PlantPlacementDialog",
                    "Type: " + (if (isPath) "Chemin" else if (isPerennial) "Vivace" else "Annuelle")
                )

                // first() suspends until the flow emits once and uses that single snapshot of all
                // plans.
                val plans = GardenDatabase.getDatabase(dialog.context as Context)
                        .gardenPlanDao()
                        .observeAll().first() as List<GardenPlan>
                if (plans.isEmpty()) {
                    throw IllegalStateException("Aucun plan disponible dans la base de données")
                }
                // The plan the plan screen shows wins. Without one, the first of the list, which
                // is known to be non-empty here.
                val planId = (plans.firstOrNull { it.id == dialog.callback.fragment.viewModel.selectedPlanIdFlow.value }
                    ?: (plans.first() as GardenPlan)).id
                Log.d("PlantPlacementDialog", "Plan ID: $planId")

                if (!isPerennial && !isPath) {
                    throw IllegalStateException("ID de parcelle manquant pour les annuelles")
                }
                // Reading value runs the lazy provider on first use.
                val plotDao = (dialog.plotDaoLazy as Lazy<*>).value as GardenPlotDao
                // Also a one-shot read: only the first emission of the plan's plots is used.
                val plotsList = plotDao.observeByGardenPlanId(planId).first() as List<GardenPlot>
                if (plotsList.isEmpty()) {
                    throw IllegalStateException("Aucune parcelle disponible dans le plan courant")
                }
                // The plot is not chosen by the user: the first of the plan's plots is always used.
                val plotId = (plotsList.first() as GardenPlot).id
                Log.d("PlantPlacementDialog", "Parcelle utilisée: $plotId")

                // Path branch: a single row anchored at 0,0 with no seed or perennial link.
                if (isPath) {
                    val pathLabel = (dialog.pathMaterial as SubstrateType).label(dialog.context as Context)
                    // startWeek and endWeek are stored as widthCm and heightCm, and plantingDate
                    // is the insert time in epoch milliseconds.
                    val path = PlantPlacement(
                        gardenPlotId = plotId,
                        seedId = null,
                        perennialId = null,
                        name = pathLabel,
                        xPosition = 0.0f,
                        yPosition = 0.0f,
                        widthCm = startWeek,
                        heightCm = endWeek,
                        plantingDate = System.currentTimeMillis(),
                        shapeType = (dialog.shape as PlantCatalog).name,
                        pathTexture = (dialog.pathMaterial as SubstrateType).name
                    )
                    val placementDao = (dialog.placementDaoLazy as Lazy<*>).value as PlantPlacementDao
                    val id = placementDao.insert(path)
                    Log.d("PlantPlacementDialog", "Chemin inséré, ID: $id pour $pathLabel")
                    // Back on the main thread, DialogDismissAction runs with the dialog once the
                    // row is inserted.
                    withContext(Dispatchers.Main, DialogDismissAction(dialog))
                } else {
                    // Perennials go on a grid of four columns: x runs 0, 20, 40, 60, then the step
                    // to 80 exceeds 60, so x resets to 0 and y rises by 20, putting the fifth
                    // plant at 0,20.
                    val step = 20.0f
                    var offsetY = 0.0f
                    var offsetX = 0.0f
                    // With an empty selection the loop inserts nothing, yet the completion action
                    // below still runs.
                    for (plant in dialog.selectedPerennials as ArrayList<Perennial>) {
                        val gridX = 0.0f + offsetX
                        val gridY = 0.0f + offsetY
                        // A variety is appended in parentheses, so name Rose with variety Alba
                        // becomes "Rose (Alba)"; without a variety the name stands alone.
                        val type = plant.variety?.let { "${plant.name} ($it)" } ?: plant.name
                        val perennial = PlantPlacement(
                            gardenPlotId = plotId,
                            seedId = null,
                            perennialId = plant.id,
                            name = type,
                            xPosition = gridX,
                            yPosition = gridY,
                            widthCm = startWeek,
                            heightCm = endWeek,
                            plantingDate = System.currentTimeMillis(),
                            shapeType = (dialog.shape as PlantCatalog).name,
                            pathTexture = null
                        )
                        val placementDao = (dialog.placementDaoLazy as Lazy<*>).value as PlantPlacementDao
                        // Each insert completes before the next begins; rows inserted before a
                        // later failure are not removed by this method.
                        val id = placementDao.insert(perennial)
                        Log.d("PlantPlacementDialog", "Placement inséré, ID: $id pour ${perennial.name}")
                        offsetX += step
                        if (offsetX > 60.0f) {
                            offsetY += step
                            offsetX = 0.0f
                        }
                    }
                    // SaveCompletionAction runs on the main thread after all rows are inserted.
                    withContext(Dispatchers.Main, SaveCompletionAction(dialog))
                }
            } catch (e: Exception) {
                // The error is logged with its stack trace, then ErrorReportLambda is invoked on
                // the main thread with the dialog and the exception.
                Log.e("PlantPlacementDialog", "Erreur lors de l'insertion: ${e.message}", e)
                withContext(Dispatchers.Main) { ErrorReportLambda(dialog, e)() }
            }
        }

        /**
         * Affiche la boîte de confirmation.
         */
        @JvmStatic
        fun showConfirmDialog(dialog: PlantPlacementDialog) {
            // Builds a two-button prompt: the positive button delegates to ConfirmDialogListener
            // with index 0, while the negative one has no listener and so only closes the prompt.
            val context = dialog.context as Context
            val builder = MaterialAlertDialogBuilder(context)
            val title = context.getString(2132018008)
            builder.setTitle(title)
            builder.setMessage(context.getString(2132018562))
            builder.setPositiveButton(context.getString(2132018572), ConfirmDialogListener(dialog, 0))
            builder.setNegativeButton(context.getString(2132017998), null)
            builder.show()
        }
    }
}
