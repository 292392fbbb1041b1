package app.garden.ui

import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import app.domain.ActivityTypeLookup
import app.domain.PlantCatalog
import app.domain.SubstrateType
import planting.PlantPlacementDialog

class PlacementItemClickListener : AdapterView.OnItemClickListener {

    /**
     * Decides how target is cast: 0 and 1 expect a PlantPlacementDialog, any other value an
     * ActivityFormDialog.
     */
    private val kind: Int
    private val items: ArrayList<String>
    /**
     * Typed Any because the two constructors store different types. The kind field tells which one
     * it holds.
     */
    private val target: Any
    private val anchorView: AutoCompleteTextView

    /**
     * Creates a listener for a placement shape (kind 0) or path texture (kind 1) selection.
     *
     * @param items The list of string names for the shapes or textures.
     * @param dialog The plant placement dialog where the selection is updated.
     * @param anchorView The AutoCompleteTextView used for context during parsing.
     * @param kind 0 for a placement shape, 1 for a path texture.
     */
    constructor(
        items: ArrayList<String>,
        dialog: PlantPlacementDialog,
        anchorView: AutoCompleteTextView,
        kind: Int
    ) : super() {
        this.kind = kind
        this.items = items
        this.target = dialog
        this.anchorView = anchorView
    }

    /**
     * Creates a listener for an activity type selection.
     *
     * @param items The list of string names for types.
     * @param anchorView The AutoCompleteTextView used for context during parsing.
     * @param activity The activity host where the selection is handled.
     */
    constructor(
        items: ArrayList<String>,
        anchorView: AutoCompleteTextView,
        activity: ActivityFormDialog
    ) : super() {
        // Any kind other than 0 or 1 falls through to the ActivityFormDialog branch.
        this.kind = 2
        this.items = items
        this.anchorView = anchorView
        this.target = activity
    }

    /**
     * Handles an item click event in the dropdown.
     *
     * This method converts the selected string back to the domain
     * model enum using the UI's context and updates the parent
     * dialog accordingly.
     *
     * @param parent The AdapterView where the click happened.
     * @param view The view that was clicked.
     * @param position The position of the clicked item.
     * @param id The row id of the item.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (kind).let { switch ->
            when (kind) {
                0 -> {
                    // position indexes items, so items must be in the same order as the dropdown's
                    // adapter.
                    val name = items[position]
                    // Matches by localized display name using anchorView's context. Names built
                    // under another locale find nothing and throw.
                    val parsed = PlantCatalog.entries.firstOrNull { it.label(anchorView.context) == name }
                        ?: throw IllegalArgumentException("Invalid placement shape string")
                    (target as PlantPlacementDialog).shape = parsed
                    return@let
                }
                1 -> {
                    val texture = items[position]
                    val parsedTexture = SubstrateType.entries.firstOrNull { it.label(anchorView.context) == texture }
                        ?: throw IllegalArgumentException("Invalid path texture string")
                    (target as PlantPlacementDialog).pathMaterial = parsedTexture
                    return@let
                }
            }
            // Throws ClassCastException if the dialog constructor was given a kind other than 0 or
            // 1.
            val activityHost = target as ActivityFormDialog
            val hostedActivity = items[position]
            val activityType = ActivityTypeLookup.findByLocalizedName(anchorView.context, hostedActivity)
            activityHost.setActivityType(activityType)
        }
    }
}
