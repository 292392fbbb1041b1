package planting

import K1.j
import K1.n_2
import O0.a_2
import U0.u_2
import Z3.d_2
import app.collections.g_2
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import app.domain.PickerSelectionListener
import app.domain.PlantCatalog
import app.garden.ui.ConfirmDialogListener
import app.garden.ui.DatabaseProvider2
import app.garden.ui.DialogDismissAction
import app.garden.ui.ErrorReportLambda
import app.garden.ui.GardenPlanCallback
import app.garden.ui.LogbookQueryFunction
import app.garden.ui.SaveCompletionAction
import c2.h_2
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.GardenPlan
import com.zenvarel.hortuslogbook.GardenPlot
import com.zenvarel.hortuslogbook.GardenPlotDao
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PlantPlacement
import com.zenvarel.hortuslogbook.PlantPlacementDao
import forms.ActivityFormDialog
import i.e_2
import j2.b_2
import u4.J_2
import x4.X_2
import z4.p_2
import java.util.ArrayList
import java.util.HashMap

/**
 * One class fills several roles chosen by kind; the ten untyped slots hold different things in
 * each role, so every reader casts them to the type its role expects.
 */
class PlantPlacementDialog : a_2 {

    /**
     * Kind is 0 from the no-arg constructor and 1 from the form constructor; the view constructor
     * takes it from the caller.
     */
    @JvmField
    val kind: Int

    // Emplacements partagés par les variantes dialogue, liaison de vue et constructeur d'événement ;
    // leur sens dépend de [kind].
    @JvmField
    var context: Any? = null
    @JvmField
    var callback: Any? = null
    @JvmField
    var dialog: Any? = null
    @JvmField
    var binding: Any? = null
    @JvmField
    var selectedPerennials: Any? = null
    @JvmField
    var shape: Any? = null
    @JvmField
    var pathMaterial: Any? = null
    @JvmField
    var autoMetadata: Any? = null
    @JvmField
    var placementDaoLazy: Any? = null
    @JvmField
    var plotDaoLazy: Any? = null

    constructor() {
        kind = 0
    }

    /**
     * Stores the root and nine child views in the slots in argument order. b() casts the root by
     * kind, so a CoordinatorLayout needs kind 2, a FrameLayout kind 3, and a MaterialCardView any
     * other kind.
     */
    constructor(
        root: ViewGroup,
        first: View,
        second: View,
        third: View,
        text: TextView,
        fifth: View,
        sixth: View,
        seventh: View,
        eighth: View,
        ninth: View,
        kind: Int
    ) {
        this.kind = kind
        context = root
        callback = first
        dialog = second
        binding = third
        selectedPerennials = text
        shape = fifth
        pathMaterial = sixth
        autoMetadata = seventh
        placementDaoLazy = eighth
        plotDaoLazy = ninth
    }

    /**
     * Inflates the form into a new sheet. Every required view must be present, or construction
     * throws before the sheet gets content.
     */
    constructor(context: Context, callback: GardenPlanCallback) {
        kind = 1
        this.context = context
        this.callback = callback
        val sheet = h_2(context)
        dialog = sheet
        val view = LayoutInflater.from(context).inflate(2131624009, null, false)
        // Updated before each lookup so that, when one returns null, the exception names the first
        // view that was absent.
        var missingId = 2131427509
        val firstButton = u_2.m(view, 2131427509) as Button?
        if (firstButton != null) {
            missingId = 2131427641
            val firstInput = u_2.m(view, 2131427641) as TextInputEditText?
            if (firstInput != null) {
                missingId = 2131427642
                val secondInput = u_2.m(view, 2131427642) as TextInputEditText?
                if (secondInput != null) {
                    missingId = 2131427770
                    val firstInputLayout = u_2.m(view, 2131427770) as TextInputLayout?
                    if (firstInputLayout != null) {
                        missingId = 2131427771
                        val secondInputLayout = u_2.m(view, 2131427771) as TextInputLayout?
                        if (secondInputLayout != null) {
                            missingId = 2131427985
                            val container = u_2.m(view, 2131427985) as LinearLayout?
                            if (container != null) {
                                missingId = 2131428106
                                val secondButton = u_2.m(view, 2131428106) as Button?
                                if (secondButton != null) {
                                    missingId = 2131428143
                                    val thirdButton = u_2.m(view, 2131428143) as Button?
                                    if (thirdButton != null) {
                                        missingId = 2131428145
                                        val fourthButton = u_2.m(view, 2131428145) as Button?
                                        if (fourthButton != null) {
                                            missingId = 2131428149
                                            val firstText = u_2.m(view, 2131428149) as TextView?
                                            if (firstText != null) {
                                                missingId = 2131428151
                                                val secondText = u_2.m(view, 2131428151) as TextView?
                                                if (secondText != null) {
                                                    missingId = 2131428154
                                                    val firstDropdown =
                                                        u_2.m(view, 2131428154) as AutoCompleteTextView?
                                                    if (firstDropdown != null) {
                                                        missingId = 2131428155
                                                        // This layout must exist but is not stored in the
                                                        // binding.
                                                        if (u_2.m(view, 2131428155) as TextInputLayout? != null) {
                                                            missingId = 2131428251
                                                            val secondDropdown =
                                                                u_2.m(view, 2131428251) as AutoCompleteTextView?
                                                            if (secondDropdown != null) {
                                                                missingId = 2131428252
                                                                // Like the earlier layout, only its presence is
                                                                // checked.
                                                                if (u_2.m(view, 2131428252) as TextInputLayout? != null) {
                                                                    // The layout root must be a NestedScrollView, or
                                                                    // this cast throws.
                                                                    val root = view as NestedScrollView
                                                                    binding = ActivityFormDialog(
                                                                        root, firstButton, firstInput, secondInput,
                                                                        firstInputLayout, secondInputLayout, container,
                                                                        secondButton, thirdButton, fourthButton,
                                                                        firstText, secondText, firstDropdown,
                                                                        secondDropdown
                                                                    )
                                                                    // Starting state is an empty selection, CIRCLE shape
                                                                    // and WOOD_CHIPS material.
                                                                    selectedPerennials = ArrayList<Perennial>()
                                                                    shape = PlantCatalog.CIRCLE
                                                                    pathMaterial = PickerSelectionListener.WOOD_CHIPS
                                                                    // The three providers differ only by the index 0, 1
                                                                    // or 2. savePlacements reads the value of the last
                                                                    // two as the placement and plot DAOs.
                                                                    autoMetadata = d_2(DatabaseProvider2(this, 0))
                                                                    placementDaoLazy = d_2(DatabaseProvider2(this, 1))
                                                                    plotDaoLazy = d_2(DatabaseProvider2(this, 2))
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
        // Reached only when a lookup returned null.
        throw NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
        )
    }

    override fun b(): View {
        return when (kind) {
            2 -> context as CoordinatorLayout
            3 -> context as FrameLayout
            else -> context as MaterialCardView
        }
    }

    /**
     * Throws IllegalStateException unless autoMetadata holds a HashMap. A repeated key overwrites
     * the earlier value.
     */
    fun addMetadata(key: String, value: String) {
        val metadata = autoMetadata as HashMap<String, String>?
            ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        metadata[key] = value
    }

    /**
     * Five slots are required: context, selectedPerennials, shape, pathMaterial and autoMetadata.
     * All absent names are reported together, e.g. a null context and shape give "Missing required
     * properties: transportName eventMillis". The other slots may be null.
     */
    fun build(): j {
        var missing = if (context as String? == null) " transportName" else ""
        if (selectedPerennials as n_2? == null) {
            missing += " encodedPayload"
        }
        if (shape as Long? == null) {
            missing += " eventMillis"
        }
        if (pathMaterial as Long? == null) {
            missing += " uptimeMillis"
        }
        if (autoMetadata as HashMap<*, *>? == null) {
            missing += " autoMetadata"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        // Arguments follow this fixed order, not the declaration order: dialog is second, binding
        // seventh, callback eighth.
        return j(
            context as String?,
            dialog as Int?,
            selectedPerennials as n_2?,
            shape as Long?,
            pathMaterial as Long?,
            autoMetadata as HashMap<String, String>?,
            binding as Int?,
            callback as String?,
            placementDaoLazy as ByteArray?,
            plotDaoLazy as ByteArray?
        )
    }

    /**
     * Needs context to be a Context. The only button has no listener, so the dialog just closes.
     */
    fun showMessage(message: String) {
        val context = this.context as Context
        val builder = b_2(context)
        (builder.m as e_2).f = message
        builder.r(context.getString(2132018050), null)
        builder.j()
    }

    /**
     * Met à jour le résumé des vivaces sélectionnées.
     */
    fun updateSelectionSummary() {
        // The hint is hidden on every call, even when the selection is empty.
        val form = binding as ActivityFormDialog
        (form.hintText as TextView).visibility = View.GONE
        val summary = form.selectionText as TextView
        val selected = selectedPerennials as ArrayList<*>
        // With an empty selection the summary is hidden and its text cleared.
        summary.visibility = if (!selected.isEmpty()) View.VISIBLE else View.GONE
        summary.text = if (!selected.isEmpty()) {
            summary.context.getString(
                2132018435,
                g_2.k0(selected, ", ", null, null, LogbookQueryFunction(13), 30)
            )
        } else {
            ""
        }
    }

    companion object {

        /**
         * Sauvegarde les placements sur la parcelle.
         */
        @JvmStatic
        suspend fun savePlacements(dialog: PlantPlacementDialog, startWeek: Int, endWeek: Int) {
            try {
                // isPerennial is always the opposite of isPath, so every save is treated as either
                // a path or a perennial.
                val isPath = (dialog.shape as PlantCatalog) == PlantCatalog.PATH
                val isPerennial = !isPath
                Log.d(
                    "PlantPlacementDialog",
                    "Type: " + (if (isPath) "Chemin" else if (isPerennial) "Vivace" else "Annuelle")
                )

                val plans = X_2.i(
                    GardenDatabase.getDatabase(dialog.context as Context)
                        .gardenPlanDao()
                        .getAllPlans()
                ) as List<GardenPlan>
                if (plans.isEmpty()) {
                    throw IllegalStateException("Aucun plan disponible dans la base de données")
                }
                // The first plan flagged current wins. Without one, g_2.f0 picks from the list,
                // which is known to be non-empty here.
                val planId = (plans.firstOrNull { it.isCurrent }
                    ?: (g_2.f0(plans) as GardenPlan)).id
                Log.d("PlantPlacementDialog", "Plan ID: $planId")

                if (!isPerennial && !isPath) {
                    throw IllegalStateException("ID de parcelle manquant pour les annuelles")
                }
                val plotDao = (dialog.plotDaoLazy as d_2).value as GardenPlotDao
                val plotsList = X_2.i(plotDao.getPlotsForPlan(planId)) as List<GardenPlot>
                if (plotsList.isEmpty()) {
                    throw IllegalStateException("Aucune parcelle disponible dans le plan courant")
                }
                // The plot is not chosen by the user: g_2.f0 of the plan's plots is always used.
                val plotId = (g_2.f0(plotsList) as GardenPlot).id
                Log.d("PlantPlacementDialog", "Parcelle utilisée: $plotId")

                // A path is one row at (0, 0) with no plant id. Its label is the material's
                // display name, and it stores both the shape and material names.
                if (isPath) {
                    val pathLabel = (dialog.pathMaterial as PickerSelectionListener).displayName(dialog.context as Context)
                    val path = PlantPlacement(
                        plotId,
                        null,
                        null,
                        pathLabel,
                        0.0f,
                        0.0f,
                        startWeek,
                        endWeek,
                        System.currentTimeMillis(),
                        (dialog.shape as PlantCatalog).name,
                        (dialog.pathMaterial as PickerSelectionListener).name
                    )
                    val placementDao = (dialog.placementDaoLazy as d_2).value as PlantPlacementDao
                    val id = placementDao.insert(path)
                    Log.d("PlantPlacementDialog", "Chemin inséré, ID: $id pour $pathLabel")
                    J_2.q(p_2.a, DialogDismissAction(dialog, null))
                } else {
                    // Plants are laid out on a grid with 20-unit steps. x wraps only once it
                    // exceeds 60, so each row holds four plants at x = 0, 20, 40 and 60. The fifth
                    // plant lands at (0, 20).
                    val step = 20.0f
                    var offsetY = 0.0f
                    var offsetX = 0.0f
                    // An empty selection inserts nothing but still dispatches
                    // SaveCompletionAction.
                    for (plant in dialog.selectedPerennials as ArrayList<Perennial>) {
                        val gridX = 0.0f + offsetX
                        val gridY = 0.0f + offsetY
                        // With a variety the label reads like "Rhubarb (Victoria)"; otherwise it
                        // is just the name.
                        val type = plant.variety?.let { "${plant.name} ($it)" } ?: plant.name
                        val perennial = PlantPlacement(
                            plotId,
                            null,
                            plant.id,
                            type,
                            gridX,
                            gridY,
                            startWeek,
                            endWeek,
                            System.currentTimeMillis(),
                            (dialog.shape as PlantCatalog).name,
                            null
                        )
                        // Each plant is inserted separately with its own timestamp, so a failure
                        // partway keeps the rows already inserted.
                        val placementDao = (dialog.placementDaoLazy as d_2).value as PlantPlacementDao
                        val id = placementDao.insert(perennial)
                        Log.d("PlantPlacementDialog", "Placement inséré, ID: $id pour ${perennial.label}")
                        offsetX += step
                        if (offsetX > 60.0f) {
                            offsetY += step
                            offsetX = 0.0f
                        }
                    }
                    J_2.q(p_2.a, SaveCompletionAction(dialog, null))
                }
            } catch (e: Exception) {
                Log.e("PlantPlacementDialog", "Erreur lors de l'insertion: ${e.message}", e)
                J_2.q(p_2.a, ErrorReportLambda(dialog, e, null))
            }
        }

        /**
         * Affiche la boîte de confirmation.
         */
        @JvmStatic
        fun showConfirmDialog(dialog: PlantPlacementDialog) {
            val context = dialog.context as Context
            val builder = b_2(context)
            val title = context.getString(2132018008)
            val params = builder.m as e_2
            params.d = title
            params.f = context.getString(2132018562)
            builder.r(context.getString(2132018572), ConfirmDialogListener(dialog, 0))
            builder.o(context.getString(2132017998), null)
            builder.j()
        }
    }
}
