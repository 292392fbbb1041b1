/*
 * Prepares Room delete and update statements for seven garden tables from a single class. Room's
 * adapter builds the statement from createQuery and then calls bind with each entity, so for a
 * given variant the SQL text and the binding code must agree on placeholder count and order.
 * Delete variants bind only the key. Update variants rewrite every column and repeat the key for
 * the WHERE clause.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.GardenPlan
import com.zenvarel.hortuslogbook.GardenPlot
import com.zenvarel.hortuslogbook.Note
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PlantPlacement
import com.zenvarel.hortuslogbook.Seed
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement as SqliteStatement

/**
 * Fixing the entity type to Any lets one adapter serve every table. bind then casts the entity to
 * the class its variant expects, so a mismatched variant and entity pair fails with
 * ClassCastException.
 */
private typealias EntityStatementAdapter = EntityDeleteOrUpdateAdapter<Any>

// variant selects the table and whether the statement deletes or updates a row
class GardenEntityStatementBinder(val variant: Int) : EntityStatementAdapter() {
    // Fills the statement's placeholders by 1-based index. Each position must match the column
    // order in createQuery for the same variant, since a shifted index silently writes a value
    // into the wrong column.
    override fun bind(statement: SqliteStatement, entity: Any) {
        when (variant) {
            // Delete variants bind only the key for the WHERE clause.
            0 -> statement.bindLong(1, (entity as GardenActivity).id.toLong())
            // For an activity update, placeholders 1 to 11 are the SET columns in query order and
            // 12 is the WHERE key. The id is therefore bound twice, and the row keeps its own key.
            1 -> {
                val item = entity as GardenActivity
                statement.bindLong(1, item.id.toLong())
                statement.bindText(2, item.typeKey)
                statement.bindLong(3, item.date.toLong())
                statement.bindText(4, item.description)
                val categoryKey = item.categoryKey
                // A null field binds SQL NULL instead of a value, so the column is cleared rather
                // than left as it was.
                if (categoryKey == null) statement.bindNull(5) else statement.bindText(5, categoryKey)
                val quantity = item.quantity
                // quantity is stored as a REAL, so for example 2 becomes 2.0.
                if (quantity == null) statement.bindNull(6) else statement.bindDouble(6, quantity.toDouble())
                val plantsCount = item.plantsCount
                if (plantsCount == null) statement.bindNull(7) else statement.bindLong(7, plantsCount.toLong())
                val gardenPlotId = item.gardenPlotId
                if (gardenPlotId == null) statement.bindNull(8) else statement.bindLong(8, gardenPlotId)
                // Booleans are stored as integers, with true as 1 and false as 0.
                statement.bindLong(9, if (item.isCompleted) 1L else 0L)
                val completedDate = item.completedDate
                if (completedDate == null) statement.bindNull(10) else statement.bindLong(10, completedDate)
                val multiplicationMethodKey = item.multiplicationMethodKey
                if (multiplicationMethodKey == null) statement.bindNull(11) else statement.bindText(11, multiplicationMethodKey)
                statement.bindLong(12, item.id.toLong())
            }
            2 -> statement.bindLong(1, (entity as GardenPlan).id.toLong())
            // A plan update has 8 SET columns, with the WHERE key at position 9.
            3 -> {
                val item = entity as GardenPlan
                statement.bindLong(1, item.id.toLong())
                statement.bindText(2, item.name)
                statement.bindLong(3, item.widthCm.toLong())
                statement.bindLong(4, item.heightCm.toLong())
                statement.bindLong(5, item.gridSizeCm.toLong())
                statement.bindLong(6, if (item.isDefault) 1L else 0L)
                statement.bindLong(7, item.createdDate.toLong())
                statement.bindLong(8, item.lastModifiedDate.toLong())
                statement.bindLong(9, item.id.toLong())
            }
            4 -> statement.bindLong(1, (entity as GardenPlot).id.toLong())
            // In a plot update, positions and rotation go in as REAL and sizes as integers. The
            // key appears again at 12 for the WHERE clause.
            5 -> {
                val item = entity as GardenPlot
                statement.bindLong(1, item.id.toLong())
                statement.bindLong(2, item.gardenPlanId.toLong())
                statement.bindText(3, item.name)
                statement.bindText(4, item.shapeKey)
                statement.bindDouble(5, item.xPosition.toDouble())
                statement.bindDouble(6, item.yPosition.toDouble())
                statement.bindLong(7, item.widthCm.toLong())
                statement.bindLong(8, item.heightCm.toLong())
                statement.bindDouble(9, item.rotationDegrees.toDouble())
                val notes = item.notes
                if (notes == null) statement.bindNull(10) else statement.bindText(10, notes)
                val color = item.color
                // color, when present, is stored as an integer.
                if (color == null) statement.bindNull(11) else statement.bindLong(11, color.toLong())
                statement.bindLong(12, item.id.toLong())
            }
            6 -> statement.bindLong(1, (entity as Note).noteId.toLong())
            7 -> {
                val item = entity as Note
                statement.bindLong(1, item.noteId.toLong())
                statement.bindText(2, item.title)
                statement.bindText(3, item.content)
                statement.bindLong(4, item.date.toLong())
                val photoPath = item.photoPath
                if (photoPath == null) statement.bindNull(5) else statement.bindText(5, photoPath)
                statement.bindLong(6, item.noteId.toLong())
            }
            // Perennials and seeds have only delete variants here. Placements use 9 for delete and
            // 10 for update, which breaks the even-delete, odd-update pairing of variants 0 to 7.
            8 -> statement.bindLong(1, (entity as Perennial).recordId.toLong())
            9 -> statement.bindLong(1, (entity as PlantPlacement).placementId.toLong())
            // A placement update has 17 SET columns. seedId and perennialId are each nullable and
            // are bound as given, so both may be NULL or both set.
            10 -> {
                val item = entity as PlantPlacement
                statement.bindLong(1, item.placementId.toLong())
                statement.bindLong(2, item.gardenPlotId.toLong())
                val seedId = item.seedId
                if (seedId == null) statement.bindNull(3) else statement.bindLong(3, seedId.toLong())
                val perennialId = item.perennialId
                if (perennialId == null) statement.bindNull(4) else statement.bindLong(4, perennialId.toLong())
                statement.bindText(5, item.name)
                statement.bindDouble(6, item.xPosition.toDouble())
                statement.bindDouble(7, item.yPosition.toDouble())
                statement.bindLong(8, item.widthCm.toLong())
                statement.bindLong(9, item.heightCm.toLong())
                statement.bindDouble(10, item.rotationDegrees.toDouble())
                val plantingDate = item.plantingDate
                if (plantingDate == null) statement.bindNull(11) else statement.bindLong(11, plantingDate)
                val activityId = item.activityId
                if (activityId == null) statement.bindNull(12) else statement.bindLong(12, activityId)
                statement.bindLong(13, if (item.completed) 1L else 0L)
                val completedDate = item.completedDate
                if (completedDate == null) statement.bindNull(14) else statement.bindLong(14, completedDate)
                statement.bindText(15, item.shapeType)
                val pathTexture = item.pathTexture
                if (pathTexture == null) statement.bindNull(16) else statement.bindText(16, pathTexture)
                val color = item.color
                if (color == null) statement.bindNull(17) else statement.bindLong(17, color.toLong())
                // This last bind fills the WHERE placeholder, position 18 in this query.
                statement.bindLong(18, item.placementId.toLong())
            }
            else -> statement.bindLong(1, (entity as Seed).seedId.toLong())
        }
    }

    // Returns the SQL whose ? placeholders bind fills. Any variant outside 0 to 10, negatives
    // included, falls to the seed delete, matching the else branch in bind.
    override fun createQuery(): String = when (variant) {
        0 -> "DELETE FROM `activities` WHERE `id` = ?"
        // UPDATE OR ABORT makes a constraint violation abort this statement and undo its changes,
        // with the error raised to the caller.
        1 -> "UPDATE OR ABORT `activities` SET `id` = ?,`type` = ?,`date` = ?,`description` = ?,`category` = ?,`quantity` = ?,`plants_count` = ?,`garden_plot_id` = ?,`is_completed` = ?,`completed_date` = ?,`multiplication_method` = ? WHERE `id` = ?"
        2 -> "DELETE FROM `garden_plans` WHERE `id` = ?"
        3 -> "UPDATE OR ABORT `garden_plans` SET `id` = ?,`name` = ?,`width_cm` = ?,`height_cm` = ?,`grid_size_cm` = ?,`is_default` = ?,`created_date` = ?,`last_modified_date` = ? WHERE `id` = ?"
        4 -> "DELETE FROM `garden_plots` WHERE `id` = ?"
        5 -> "UPDATE OR ABORT `garden_plots` SET `id` = ?,`garden_plan_id` = ?,`name` = ?,`shape_key` = ?,`x_position` = ?,`y_position` = ?,`width_cm` = ?,`height_cm` = ?,`rotation_degrees` = ?,`notes` = ?,`color` = ? WHERE `id` = ?"
        6 -> "DELETE FROM `notes` WHERE `id` = ?"
        7 -> "UPDATE OR ABORT `notes` SET `id` = ?,`title` = ?,`content` = ?,`date` = ?,`photo_path` = ? WHERE `id` = ?"
        8 -> "DELETE FROM `perennials` WHERE `id` = ?"
        9 -> "DELETE FROM `plant_placements` WHERE `id` = ?"
        10 -> "UPDATE OR ABORT `plant_placements` SET `id` = ?,`garden_plot_id` = ?,`seed_id` = ?,`perennial_id` = ?,`name` = ?,`x_position` = ?,`y_position` = ?,`width_cm` = ?,`height_cm` = ?,`rotation_degrees` = ?,`planting_date` = ?,`activity_id` = ?,`completed` = ?,`completed_date` = ?,`shape_type` = ?,`path_texture` = ?,`color` = ? WHERE `id` = ?"
        else -> "DELETE FROM `seeds` WHERE `id` = ?"
    }
}
