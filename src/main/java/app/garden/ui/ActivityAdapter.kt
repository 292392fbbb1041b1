/*
 * Binds a list of garden activities to RecyclerView rows. Each row shows the text before the first
 * blank line of the description as its title, a subtitle with either a sowing label or a plant
 * count plus a localized date, and a button that hands the activity to the optional click handler.
 * The list is held as given, and its size is the item count.
 */
package app.garden.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.domain.ActivityType
import app.domain.ActivityTypeLookup
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.R
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Date
import java.util.Locale

class ActivityAdapter(
    private val activities: List<GardenActivity>,
    val clickListener: GardenPlanClickHandler?,
) : RecyclerView.Adapter<RowViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.activity_row, parent, false)
        return RowViewHolder(view)
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val activity = activities[position]

        // Primera línea: variedad de planta
        val plantVariety = activity.description.split("\n\n").firstOrNull() ?: activity.description
        holder.titleText.text = plantVariety

        // Segunda línea: tipo de actividad o número de plantas, y fecha
        val type = ActivityTypeLookup.findByName(activity.typeKey)
        val date = Instant.ofEpochMilli(activity.date)
            .atZone(ZoneId.systemDefault())
            .toLocalDate()
        // The date is formatted in the device's default locale and time zone as day, full month
        // name and year.
        val formattedDate = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
            .format(Date(activity.date))

        holder.itemView.context.run {
            if (type == ActivityType.SOWING) {
                // Para siembra, mostrar tipo de siembra
                val savedSeed = getString(R.string.log_planting_seed)
                holder.subtitleText.text = getString(
                    R.string.activity_subtitle_format,
                    savedSeed,
                    formattedDate
                )
            } else {
                // Para otros tipos, mostrar número de plantas + fecha
                val plantsCount = activity.plantsCount ?: 1
                // A missing plant count is shown as 1, and only counts above 1 use the plural
                // label; 0 or negative counts take the singular one.
                val quantityText = if (plantsCount > 1) {
                    getString(R.string.log_planting_plants)
                } else {
                    getString(R.string.plant)
                }

                holder.subtitleText.text = getString(
                    R.string.log_plant_date_format,
                    plantsCount.toInt(),
                    quantityText,
                    formattedDate
                )
            }
        }

        // Botón de acción
        holder.actionButton.setOnClickListener {
            clickListener?.invoke(activity)
        }
    }

    override fun getItemCount(): Int = activities.size
}
