/*
 * Builds Room insert statements for seven entity types from one class. The `kind` given at
 * construction picks both the SQL text and the binding branch, so each instance serves one table.
 * createQuery supplies the statement text, and bind fills it for each entity passed in. In every
 * query the id goes through nullif(?, 0), so an entity carrying id 0 is inserted with a NULL key
 * and the database assigns one. Nullable fields bind SQL NULL, booleans bind 1 or 0, and
 * fractional fields widen to double.
 */
package app.garden.ui

import androidx.sqlite.SQLiteStatement
import com.zenvarel.hortuslogbook.ActivityPerennialAssociation
import com.zenvarel.hortuslogbook.ActivitySeedAssociation
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.GardenPlan
import com.zenvarel.hortuslogbook.GardenPlot
import com.zenvarel.hortuslogbook.Note
import com.zenvarel.hortuslogbook.PlantPlacement

// `kind` choisit l'entité insérée : 0..5 selon l'ordre des requêtes, sinon PlantPlacement.
class EntityInsertAdapter(val kind: Int) : androidx.room.EntityInsertAdapter<Any>() {
    /**
     * Each placeholder list must match, in order, what bind() binds for the same kind.
     */
    override fun createQuery(): String {
        // Conflict handling differs by kind. Kinds 2 and 5 use OR ABORT, so inserting an id that
        // already exists fails the statement. The rest use OR REPLACE, where SQLite deletes the
        // conflicting row and then inserts the new one.
        return when (kind) {
            // nullif(?, 0) turns a bound 0 into NULL: binding id 0 adds a new row, while binding 7
            // targets row 7 and, under OR REPLACE, overwrites it.
            0 -> "INSERT OR REPLACE INTO `activity_seed_associations` (`id`,`activity_id`,`seed_id`) VALUES (nullif(?, 0),?,?)"
            1 -> "INSERT OR REPLACE INTO `activity_perennial_associations` (`id`,`activity_id`,`perennial_id`) VALUES (nullif(?, 0),?,?)"
            // Eleven placeholders, bound at indices 1 to 11 by branch 2 below.
            2 -> "INSERT OR ABORT INTO `activities` (`id`,`type`,`date`,`description`,`category`,`quantity`,`plants_count`,`garden_plot_id`,`is_completed`,`completed_date`,`multiplication_method`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
            3 -> "INSERT OR REPLACE INTO `garden_plans` (`id`,`name`,`width_cm`,`height_cm`,`grid_size_cm`,`is_default`,`created_date`,`last_modified_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"
            4 -> "INSERT OR REPLACE INTO `garden_plots` (`id`,`garden_plan_id`,`name`,`shape_key`,`x_position`,`y_position`,`width_cm`,`height_cm`,`rotation_degrees`,`notes`,`color`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
            5 -> "INSERT OR ABORT INTO `notes` (`id`,`title`,`content`,`date`,`photo_path`) VALUES (nullif(?, 0),?,?,?,?)"
            else -> "INSERT OR REPLACE INTO `plant_placements` (`id`,`garden_plot_id`,`seed_id`,`perennial_id`,`name`,`x_position`,`y_position`,`width_cm`,`height_cm`,`rotation_degrees`,`planting_date`,`activity_id`,`completed`,`completed_date`,`shape_type`,`path_texture`,`color`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }
    }

    /**
     * Binds one entity into the statement from createQuery(). Indices are 1-based and follow that column
     * list. A value whose type does not match `kind` fails the cast with ClassCastException.
     */
    override fun bind(statement: SQLiteStatement, value: Any) {
        // Any kind outside 0 to 5, negatives included, takes the else branch and expects a
        // PlantPlacement.
        when (kind) {
            0 -> {
                val entity = value as ActivitySeedAssociation
                // Int ids widen to Long; an id of 0 reaches the database as NULL through the
                // query's nullif.
                statement.bindLong(1, entity.id.toLong())
                statement.bindLong(2, entity.activityId.toLong())
                statement.bindLong(3, entity.seedId.toLong())
            }

            1 -> {
                val entity = value as ActivityPerennialAssociation
                statement.bindLong(1, entity.id.toLong())
                statement.bindLong(2, entity.activityId.toLong())
                statement.bindLong(3, entity.perennialId.toLong())
            }

            2 -> {
                val entity = value as GardenActivity
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.typeKey)
                statement.bindLong(3, entity.date)
                statement.bindText(4, entity.description)
                // Each nullable field is read into a local first so the null check and the bind
                // use the same value, which also lets Kotlin smart-cast it.
                val categoryKey = entity.categoryKey
                if (categoryKey == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, categoryKey)
                }
                val quantity = entity.quantity
                if (quantity == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindDouble(6, quantity.toDouble())
                }
                val plantsCount = entity.plantsCount
                if (plantsCount == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, plantsCount.toLong())
                }
                val gardenPlotId = entity.gardenPlotId
                if (gardenPlotId == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, gardenPlotId.toLong())
                }
                // Booleans are stored as integers: true binds 1, false binds 0.
                statement.bindLong(9, if (entity.isCompleted) 1L else 0L)
                val completedDate = entity.completedDate
                if (completedDate == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindLong(10, completedDate)
                }
                val multiplicationMethodKey = entity.multiplicationMethodKey
                if (multiplicationMethodKey == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, multiplicationMethodKey)
                }
            }

            3 -> {
                val entity = value as GardenPlan
                // Binding order is id, name, width, height, grid size, default flag, created and
                // modified dates, matching query 3 column by column.
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.name)
                statement.bindLong(3, entity.widthCm.toLong())
                statement.bindLong(4, entity.heightCm.toLong())
                statement.bindLong(5, entity.gridSizeCm.toLong())
                statement.bindLong(6, if (entity.isDefault) 1L else 0L)
                statement.bindLong(7, entity.createdDate)
                statement.bindLong(8, entity.lastModifiedDate)
            }

            4 -> {
                val entity = value as GardenPlot
                statement.bindLong(1, entity.id.toLong())
                statement.bindLong(2, entity.gardenPlanId.toLong())
                statement.bindText(3, entity.name)
                statement.bindText(4, entity.shapeKey)
                // Positions and rotation bind as REAL and sizes as INTEGER, following the column
                // order of query 4.
                statement.bindDouble(5, entity.xPosition.toDouble())
                statement.bindDouble(6, entity.yPosition.toDouble())
                statement.bindLong(7, entity.widthCm.toLong())
                statement.bindLong(8, entity.heightCm.toLong())
                statement.bindDouble(9, entity.rotationDegrees.toDouble())
                val notes = entity.notes
                if (notes == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, notes)
                }
                val color = entity.color
                if (color == null) {
                    statement.bindNull(11)
                } else {
                    // toLong keeps the sign of the Int, so -1 binds as -1.
                    statement.bindLong(11, color.toLong())
                }
            }

            5 -> {
                val entity = value as Note
                // Note's key is the field noteId, but it fills the `id` column of query 5.
                statement.bindLong(1, entity.noteId.toLong())
                statement.bindText(2, entity.title)
                statement.bindText(3, entity.content)
                statement.bindLong(4, entity.date)
                val photoPath = entity.photoPath
                if (photoPath == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, photoPath)
                }
            }

            else -> {
                val entity = value as PlantPlacement
                // Likewise placementId fills the `id` column of the placements query.
                statement.bindLong(1, entity.placementId.toLong())
                statement.bindLong(2, entity.gardenPlotId.toLong())
                // seedId and perennialId are bound independently; either, both or neither may be
                // NULL, and nothing here requires one of them.
                val seedId = entity.seedId
                if (seedId == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, seedId.toLong())
                }
                val perennialId = entity.perennialId
                if (perennialId == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, perennialId.toLong())
                }
                statement.bindText(5, entity.name)
                statement.bindDouble(6, entity.xPosition.toDouble())
                statement.bindDouble(7, entity.yPosition.toDouble())
                statement.bindLong(8, entity.widthCm.toLong())
                statement.bindLong(9, entity.heightCm.toLong())
                statement.bindDouble(10, entity.rotationDegrees.toDouble())
                val plantingDate = entity.plantingDate
                if (plantingDate == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, plantingDate)
                }
                val activityId = entity.activityId
                if (activityId == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindLong(12, activityId.toLong())
                }
                // completed binds 1 or 0; completedDate at index 14 is bound separately and may be
                // NULL even when completed is 1.
                statement.bindLong(13, if (entity.completed) 1L else 0L)
                val completedDate = entity.completedDate
                if (completedDate == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindLong(14, completedDate)
                }
                statement.bindText(15, entity.shapeType)
                val pathTexture = entity.pathTexture
                if (pathTexture == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindText(16, pathTexture)
                }
                val color = entity.color
                if (color == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindLong(17, color.toLong())
                }
            }
        }
    }
}
