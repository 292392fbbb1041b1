/*
 * Drives a RecyclerView that shows one kind of row per adapter instance: activity log entries,
 * notes or plan activities, chosen by which public constructor is called. Each constructor stores
 * a fixed viewType plus two untyped parameters, which are click handlers or, for activities, a
 * handler and a set of expanded IDs. Both onCreateViewHolder and onBindViewHolder branch on that
 * stored viewType and cast the parameters back. Edit, delete and row clicks go to listener objects
 * that call the stored handlers.
 */
package app.garden.ui

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.domain.ActivityType
import app.domain.ActivityTypeLookup
import app.domain.HarvestCategoryLookup
import app.ui.click.ClickHandler
import androidx.viewbinding.ViewBindings
import app.ui.binding.NoteRowBinding
import com.google.android.material.card.MaterialCardView
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.Note
import com.zenvarel.hortuslogbook.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale

/**
 * These are the three kinds kept in viewType. Both when blocks send any value other than log or
 * note to the activity branch.
 */
private const val VIEW_TYPE_LOG = 0
private const val VIEW_TYPE_NOTE = 1
private const val VIEW_TYPE_ACTIVITY = 2

// Adaptateur commun : le constructeur utilisé détermine le type de vue
class MultiViewAdapter private constructor(
    val viewType: Int,
    diffCallback: ItemDiffCallback,
    val param1: Function1<*, *>,
    val param2: Any
) : ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    // Pour Note
    constructor(
        onNoteEdit: NoteActionHandler,
        onNoteDelete: NoteActionHandler
    ) : this(VIEW_TYPE_NOTE, ItemDiffCallback(7), onNoteEdit, onNoteDelete)

    // Pour GardenActivity
    constructor(
        onActionClick: (GardenActivity) -> Unit
    ) : this(VIEW_TYPE_ACTIVITY, ItemDiffCallback(12), onActionClick, LinkedHashSet<String>())

    // Pour le journal des activités
    constructor(
        onUpdate: ActivityAction,
        onDelete: ActivityAction
    ) : this(VIEW_TYPE_LOG, ItemDiffCallback(0), onUpdate, onDelete)

    /**
     * The viewType argument is ignored in favour of the instance's own viewType, because every
     * item in one adapter is of the same kind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            VIEW_TYPE_LOG -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_log_item, parent, false)
                // These casts hold only because the log constructor is the one that pairs
                // VIEW_TYPE_LOG with two ActivityAction values.
                val onUpdate = param1 as ActivityAction
                val onDelete = param2 as ActivityAction
                LogEntryViewHolder(view, onUpdate, onDelete)
            }
            VIEW_TYPE_NOTE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.note_item, parent, false)
                // missingId is set to each ID just before that ID is looked up, so when a lookup
                // returns null the exception below names exactly that view. If the first lookup
                // fails, it still holds the first ID.
                var missingId = 2131427598
                val deleteButton = ViewBindings.findChildViewById<ImageButton>(view, 2131427598)
                if (deleteButton != null) {
                    missingId = 2131427640
                    val editButton = ViewBindings.findChildViewById<ImageButton>(view, 2131427640)
                    if (editButton != null) {
                        missingId = 2131427940
                        val contentView = ViewBindings.findChildViewById<TextView>(view, 2131427940)
                        if (contentView != null) {
                            missingId = 2131427941
                            val dateView = ViewBindings.findChildViewById<TextView>(view, 2131427941)
                            if (dateView != null) {
                                missingId = 2131427942
                                val photoView = ViewBindings.findChildViewById<ImageView>(view, 2131427942)
                                if (photoView != null) {
                                    missingId = 2131427944
                                    val titleView = ViewBindings.findChildViewById<TextView>(view, 2131427944)
                                    if (titleView != null) {
                                        val binding = NoteRowBinding(
                                            view as MaterialCardView,
                                            deleteButton,
                                            editButton,
                                            contentView,
                                            dateView,
                                            photoView,
                                            titleView,
                                            4
                                        )
                                        return NoteViewHolder(this, binding)
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the six child lookups returned null, and reports the
                // resource name kept in missingId.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.garden_plan_item, parent, false)
                // The unchecked cast matches the activity constructor, which stores a
                // (GardenActivity) -> Unit in param1.
                @Suppress("UNCHECKED_CAST")
                val onActionClick = param1 as (GardenActivity) -> Unit
                ActivityItemViewHolder(view, onActionClick)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            VIEW_TYPE_LOG -> {
                holder as LogEntryViewHolder
                // Log adapters must hold GardenActivity items; any other item type throws
                // ClassCastException here.
                val log = getItem(position) as GardenActivity
                val context = holder.itemView.context
                val activityType = ActivityTypeLookup.findByName(log.typeKey)
                val localizedActivityType = activityType.label(context)

                // Afficher le type d'activité localisé
                holder.titleView.text = localizedActivityType
                // subtitleView gets the formatted date and dateView gets the description. Date
                // reads log.date as epoch milliseconds.
                holder.subtitleView.text = holder.dateFormat.format(Date(log.date))

                // Afficher la description
                holder.dateView.text = log.description

                // Gérer l'affichage de la quantité et de la catégorie
                val quantity = log.quantity
                val note = log.categoryKey

                // Cacher le container si les deux sont null
                holder.container.visibility = when {
                    // The container stays visible when either a category or a quantity exists. For
                    // example, a null categoryKey with quantity 2 keeps it visible, hides
                    // quantityView and shows the formatted 2 in notesView.
                    note != null || quantity != null -> View.VISIBLE
                    else -> View.GONE
                }

                // Afficher la catégorie uniquement si elle n'est pas null
                holder.quantityView.visibility = when {
                    // quantityView carries the category label, not the quantity.
                    note != null -> View.VISIBLE
                    else -> View.GONE
                }
                if (note != null) {
                    val categoryLookup = HarvestCategoryLookup.findByName(note)
                    holder.quantityView.text = categoryLookup.label(context)
                }

                // Afficher la quantité uniquement si elle n'est pas null
                holder.notesView.visibility = when {
                    quantity != null -> View.VISIBLE
                    else -> View.GONE
                }
                if (quantity != null) {
                    // R.string.quantity_format receives the raw quantity as its only format
                    // argument.
                    holder.notesView.text = context.getString(R.string.quantity_format, quantity)
                }

                // Configurer les boutons d'édition et de suppression
                holder.editButton.setOnClickListener(LogEntryClickListener(holder, log, 0))

                // Kind 0 is attached to the edit button and kind 1 to delete. Listeners are
                // replaced on every bind, so a recycled row never acts on an earlier entry.
                holder.deleteButton.setOnClickListener(LogEntryClickListener(holder, log, 1))
            }

            VIEW_TYPE_NOTE -> {
                holder as NoteViewHolder
                val note = getItem(position) as Note

                // A new dd/MM/yyyy formatter in the default locale is built on every bind, and
                // note.date is read as epoch milliseconds.
                holder.binding.run {
                    (titleView as TextView).text = note.title
                    (contentView as TextView).text = note.content

                    // Format de date
                    val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                    (dateView as TextView).text = sdf.format(Date(note.date))

                    // Chargement de la photo si le fichier existe
                    val photoView = photoView as ImageView
                    val photoPath = note.photoPath
                    // The photo is shown only when photoPath is non-null and names an existing
                    // file. The same string is then parsed as a URI for setImageURI, and any
                    // exception there hides the view.
                    if (photoPath != null && File(photoPath).exists()) {
                        try {
                            val photoUri = Uri.parse(photoPath)
                            photoView.visibility = View.VISIBLE
                            photoView.setImageURI(photoUri)
                        } catch (e: Exception) {
                            photoView.visibility = View.GONE
                        }
                    } else {
                        // Every path sets the visibility, so a recycled row never keeps a photo
                        // from an earlier note.
                        photoView.visibility = View.GONE
                    }

                    // Configuration des clics
                    (editButton as ImageButton).setOnClickListener(NoteClickListener(holder.adapter, note, 0))

                    (deleteButton as ImageButton).setOnClickListener(NoteClickListener(holder.adapter, note, 1))
                }
            }

            else -> {
                holder as ActivityItemViewHolder
                val activity = getItem(position) as GardenActivity

                // param2 is the LinkedHashSet built by the activity constructor. A row counts as
                // expanded when the set holds its ID in toString form, so IDs must be added in
                // that same form.
                @Suppress("UNCHECKED_CAST")
                val selectedIds = param2 as LinkedHashSet<String>
                val isExpanded = selectedIds.contains(activity.id.toString())
                // The callback captures the position at bind time and is called with the activity
                // ID when the row is clicked.
                val clickCallback = ItemClickCallback(this, position)

                // Mettre à jour le ViewHolder avec les données de l'activité
                holder.run {
                    // Afficher la date
                    titleView.text = dateFormat.format(Date(activity.date))

                    // Afficher le type d'activité
                    val context = holder.itemView.context
                    val activityType = ActivityTypeLookup.findByName(activity.typeKey)
                    val localizedActivityType = activityType.label(context)
                    varietyView.text = localizedActivityType

                    // Afficher la description
                    dateView.text = activity.description
                    // Both dateView and statusView receive the description, and dateView is hidden
                    // while the row is expanded.
                    statusView.text = activity.description

                    // Afficher la quantité pour les récoltes
                    val quantity = activity.quantity
                    if (quantity != null) {
                        // A quantity of 5 on a HARVEST activity is formatted and shown. The same 5
                        // on any other type, or a null quantity, hides the view.
                        if (ActivityTypeLookup.findByName(activity.typeKey) == ActivityType.HARVEST) {
                            quantityView.text = holder.itemView.context.getString(
                                R.string.quantity_format,
                                quantity
                            )
                            quantityView.visibility = View.VISIBLE
                        } else {
                            quantityView.visibility = View.GONE
                        }
                    } else {
                        quantityView.visibility = View.GONE
                    }

                    // Gérer la visibilité en fonction de l'état d'expansion
                    if (isExpanded) {
                        // Expanded rows hide dateView and show containerLayout, and collapsed rows
                        // do the reverse. Both states are set on each bind to match the current
                        // set.
                        dateView.visibility = View.GONE
                        containerLayout.visibility = View.VISIBLE
                    } else {
                        dateView.visibility = View.VISIBLE
                        containerLayout.visibility = View.GONE
                    }

                    // Configuration du clic sur l'élément
                    itemView.setOnClickListener { clickCallback(activity.id.toString()) }

                    // Configuration du bouton de modification
                    editButton.setOnClickListener(ClickHandler(7, holder, activity))
                }
            }
        }
    }
}
