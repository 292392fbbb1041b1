/*
 * Dispatches on kind to one of many small operations that each take a single untyped argument:
 * display-name formatting for seeds and perennials, Json builder configuration, labels for
 * neighbor impacts, and SQLite reads that map whole tables into entity lists. Every table read
 * prepares a statement on the passed connection, resolves column indexes by name before stepping,
 * and closes the statement in finally, so it is released even when a mapping throws. The argument
 * must be the type its branch casts to, or a ClassCastException is thrown. Kinds with no branch of
 * their own fall through to collecting the first column of a statement into an int set.
 */
package app.garden.ui

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.zenvarel.hortuslogbook.ActivityPerennialAssociation
import com.zenvarel.hortuslogbook.ActivitySeedAssociation
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.GardenPlan
import com.zenvarel.hortuslogbook.GardenPlot
import com.zenvarel.hortuslogbook.Note
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PlantPlacement
import com.zenvarel.hortuslogbook.Seed
import kotlinx.serialization.json.JsonBuilder

/**
 * kind is fixed at construction, so an instance always performs the same operation, and because
 * invoke returns Any? callers must cast the result to the type that branch builds.
 */
class LogbookQueryFunction(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            0 -> { // Seed display name
                val item = p0 as Seed
                // Only a null variety is left out: seedName "Tomato" with varietyName "Roma" gives
                // "Tomato (Roma)", with null just "Tomato", and with an empty string "Tomato ()".
                item.seedName.let { name -> item.varietyName?.let { variety -> "$name ($variety)" } ?: name }
            }
            1 -> { // Perennial display name
                val item = p0 as Perennial
                // Same rule as for seeds, using commonName and variety.
                item.commonName.let { name -> item.variety?.let { variety -> "$name ($variety)" } ?: name }
            }
            2 -> { // ActivityPerennialAssociation
                val connection = p0 as SQLiteConnection
                // SELECT * combined with lookups by column name makes the table's column order
                // irrelevant, but getColumnIndexOrThrow throws before any row is read if a named
                // column is absent.
                val stmt = connection.prepare("SELECT * FROM activity_perennial_associations")
                try {
                    val idIndex = getColumnIndexOrThrow(stmt, "id")
                    val activityIdIndex = getColumnIndexOrThrow(stmt, "activity_id")
                    val perennialIdIndex = getColumnIndexOrThrow(stmt, "perennial_id")
                    val result = mutableListOf<ActivityPerennialAssociation>()
                    while (stmt.step()) {
                        // id and perennialId are narrowed from Long by toInt, which keeps the low
                        // 32 bits, while activityId stays a Long, matching the Long id read for
                        // activities in kind 6.
                        result.add(
                            ActivityPerennialAssociation(
                                id = stmt.getLong(idIndex).toInt(),
                                activityId = stmt.getLong(activityIdIndex),
                                perennialId = stmt.getLong(perennialIdIndex).toInt(),
                            )
                        )
                    }
                    // An empty table yields an empty list, never null.
                    result
                } finally {
                    stmt.close()
                }
            }
            3 -> { // ActivitySeedAssociation
                val connection = p0 as SQLiteConnection
                // Same mapping as kind 2, with seed_id in place of perennial_id.
                val stmt = connection.prepare("SELECT * FROM activity_seed_associations")
                try {
                    val idIndex = getColumnIndexOrThrow(stmt, "id")
                    val activityIdIndex = getColumnIndexOrThrow(stmt, "activity_id")
                    val seedIdIndex = getColumnIndexOrThrow(stmt, "seed_id")
                    val result = mutableListOf<ActivitySeedAssociation>()
                    while (stmt.step()) {
                        result.add(
                            ActivitySeedAssociation(
                                id = stmt.getLong(idIndex).toInt(),
                                activityId = stmt.getLong(activityIdIndex),
                                seedId = stmt.getLong(seedIdIndex).toInt(),
                            )
                        )
                    }
                    result
                } finally {
                    stmt.close()
                }
            }
            4 -> { // Json configuration
                val builder = p0 as JsonBuilder
                // prettyPrint makes encoded output indented, and ignoreUnknownKeys lets decoding
                // skip JSON fields the target class does not declare.
                builder.prettyPrint = true
                builder.ignoreUnknownKeys = true
                // The builder is changed in place, so the branch only has to return Unit.
                Unit
            }
            6 -> { // GardenActivities query
                val connection = p0 as SQLiteConnection
                // Newest first; rows that share a date come back in an order the query does not
                // fix.
                val stmt = connection.prepare("SELECT * FROM activities ORDER BY date DESC")
                try {
                    val idIdx = getColumnIndexOrThrow(stmt, "id")
                    val typeIdx = getColumnIndexOrThrow(stmt, "type")
                    val dateIdx = getColumnIndexOrThrow(stmt, "date")
                    val descIdx = getColumnIndexOrThrow(stmt, "description")
                    val catIdx = getColumnIndexOrThrow(stmt, "category")
                    val qtyIdx = getColumnIndexOrThrow(stmt, "quantity")
                    val plantsIdx = getColumnIndexOrThrow(stmt, "plants_count")
                    val gardenPlotIdIdx = getColumnIndexOrThrow(stmt, "garden_plot_id")
                    val isCompletedIdx = getColumnIndexOrThrow(stmt, "is_completed")
                    val completedDateIdx = getColumnIndexOrThrow(stmt, "completed_date")
                    val multiplicationMethodIdx = getColumnIndexOrThrow(stmt, "multiplication_method")
                    val result = mutableListOf<GardenActivity>()
                    // Each nullable column is tested with isNull before reading, so a SQL NULL
                    // becomes Kotlin null rather than a number.
                    while (stmt.step()) {
                        result.add(GardenActivity(
                            id = stmt.getLong(idIdx),
                            typeKey = stmt.getText(typeIdx),
                            date = stmt.getLong(dateIdx),
                            description = stmt.getText(descIdx),
                            categoryKey = if (stmt.isNull(catIdx)) null else stmt.getText(catIdx),
                            quantity = if (stmt.isNull(qtyIdx)) null else stmt.getDouble(qtyIdx).toFloat(),
                            plantsCount = if (stmt.isNull(plantsIdx)) null else stmt.getLong(plantsIdx).toInt(),
                            gardenPlotId = if (stmt.isNull(gardenPlotIdIdx)) null else stmt.getLong(gardenPlotIdIdx),
                            isCompleted = stmt.getLong(isCompletedIdx).toInt() != 0,
                            completedDate = if (stmt.isNull(completedDateIdx)) null else stmt.getLong(completedDateIdx),
                            multiplicationMethodKey = if (stmt.isNull(multiplicationMethodIdx)) null else stmt.getText(multiplicationMethodIdx),
                        ))
                    }
                    result
                } finally { stmt.close() }
            }
            7 -> { // GardenPlan query
                val connection = p0 as SQLiteConnection
                // is_default sorts 1 before 0 under DESC, so default plans lead, then each group
                // is alphabetical by name.
                val stmt = connection.prepare("SELECT * FROM garden_plans ORDER BY is_default DESC, name ASC")
                try {
                    val idIdx = getColumnIndexOrThrow(stmt, "id")
                    val nameIdx = getColumnIndexOrThrow(stmt, "name")
                    val widthIdx = getColumnIndexOrThrow(stmt, "width_cm")
                    val heightIdx = getColumnIndexOrThrow(stmt, "height_cm")
                    val gridSizeIdx = getColumnIndexOrThrow(stmt, "grid_size_cm")
                    val isDefaultIdx = getColumnIndexOrThrow(stmt, "is_default")
                    val createdIdx = getColumnIndexOrThrow(stmt, "created_date")
                    val modifiedIdx = getColumnIndexOrThrow(stmt, "last_modified_date")
                    val result = mutableListOf<GardenPlan>()
                    while (stmt.step()) {
                        result.add(GardenPlan(
                            id = stmt.getLong(idIdx).toInt(),
                            name = stmt.getText(nameIdx),
                            widthCm = stmt.getLong(widthIdx).toInt(),
                            heightCm = stmt.getLong(heightIdx).toInt(),
                            gridSizeCm = stmt.getLong(gridSizeIdx).toInt(),
                            isDefault = stmt.getLong(isDefaultIdx).toInt() != 0,
                            createdDate = stmt.getLong(createdIdx),
                            lastModifiedDate = stmt.getLong(modifiedIdx),
                        ))
                    }
                    result
                } finally { stmt.close() }
            }
            8 -> { // Default GardenPlan
                val connection = p0 as SQLiteConnection
                // WHERE plus LIMIT 1 returns at most one row, and if several plans carry the flag
                // the query does not fix which one comes back.
                val stmt = connection.prepare("SELECT * FROM garden_plans WHERE is_default = 1 LIMIT 1")
                try {
                    val idIdx = getColumnIndexOrThrow(stmt, "id")
                    val nameIdx = getColumnIndexOrThrow(stmt, "name")
                    val widthIdx = getColumnIndexOrThrow(stmt, "width_cm")
                    val heightIdx = getColumnIndexOrThrow(stmt, "height_cm")
                    val gridSizeIdx = getColumnIndexOrThrow(stmt, "grid_size_cm")
                    val isDefaultIdx = getColumnIndexOrThrow(stmt, "is_default")
                    val createdIdx = getColumnIndexOrThrow(stmt, "created_date")
                    val modifiedIdx = getColumnIndexOrThrow(stmt, "last_modified_date")
                    // A false step means no default plan exists, so this branch yields null
                    // instead of throwing.
                    if (stmt.step()) {
                        GardenPlan(
                            id = stmt.getLong(idIdx).toInt(),
                            name = stmt.getText(nameIdx),
                            widthCm = stmt.getLong(widthIdx).toInt(),
                            heightCm = stmt.getLong(heightIdx).toInt(),
                            gridSizeCm = stmt.getLong(gridSizeIdx).toInt(),
                            isDefault = stmt.getLong(isDefaultIdx).toInt() != 0,
                            createdDate = stmt.getLong(createdIdx),
                            lastModifiedDate = stmt.getLong(modifiedIdx),
                        )
                    } else null
                } finally { stmt.close() }
            }
            9 -> { // GardenPlan resetDefault
                val connection = p0 as SQLiteConnection
                // With no WHERE clause this clears the flag on every plan.
                val stmt = connection.prepare("UPDATE garden_plans SET is_default = 0")
                // An UPDATE produces no rows, so one step runs it to completion; the Boolean it
                // returns is discarded.
                try { stmt.step() } finally { stmt.close() }
                Unit
            }
            10 -> { // GardenPlots query
                val connection = p0 as SQLiteConnection
                // Plots come grouped by plan id, then by name within each plan.
                val stmt = connection.prepare("SELECT * FROM garden_plots ORDER BY garden_plan_id, name")
                try {
                    val idIdx = getColumnIndexOrThrow(stmt, "id")
                    val gardenPlanIdIdx = getColumnIndexOrThrow(stmt, "garden_plan_id")
                    val nameIdx = getColumnIndexOrThrow(stmt, "name")
                    val shapeKeyIdx = getColumnIndexOrThrow(stmt, "shape_key")
                    val xIdx = getColumnIndexOrThrow(stmt, "x_position")
                    val yIdx = getColumnIndexOrThrow(stmt, "y_position")
                    val widthIdx = getColumnIndexOrThrow(stmt, "width_cm")
                    val heightIdx = getColumnIndexOrThrow(stmt, "height_cm")
                    val rotationIdx = getColumnIndexOrThrow(stmt, "rotation_degrees")
                    val notesIdx = getColumnIndexOrThrow(stmt, "notes")
                    val colorIdx = getColumnIndexOrThrow(stmt, "color")
                    val result = mutableListOf<GardenPlot>()
                    while (stmt.step()) {
                        result.add(GardenPlot(
                            id = stmt.getLong(idIdx).toInt(),
                            gardenPlanId = stmt.getLong(gardenPlanIdIdx).toInt(),
                            name = stmt.getText(nameIdx),
                            shapeKey = stmt.getText(shapeKeyIdx),
                            xPosition = stmt.getDouble(xIdx).toFloat(),
                            yPosition = stmt.getDouble(yIdx).toFloat(),
                            widthCm = stmt.getLong(widthIdx).toInt(),
                            heightCm = stmt.getLong(heightIdx).toInt(),
                            rotationDegrees = stmt.getDouble(rotationIdx).toFloat(),
                            notes = if (stmt.isNull(notesIdx)) null else stmt.getText(notesIdx),
                            color = if (stmt.isNull(colorIdx)) null else stmt.getLong(colorIdx).toInt(),
                        ))
                    }
                    result
                } finally { stmt.close() }
            }
            11 -> { // Notes query
                val connection = p0 as SQLiteConnection
                // Newest notes first, the same ordering as activities.
                val stmt = connection.prepare("SELECT * FROM notes ORDER BY date DESC")
                try {
                    val idIdx = getColumnIndexOrThrow(stmt, "id")
                    val titleIdx = getColumnIndexOrThrow(stmt, "title")
                    val contentIdx = getColumnIndexOrThrow(stmt, "content")
                    val dateIdx = getColumnIndexOrThrow(stmt, "date")
                    val photoPathIdx = getColumnIndexOrThrow(stmt, "photo_path")
                    val result = mutableListOf<Note>()
                    while (stmt.step()) {
                        result.add(Note(
                            id = stmt.getLong(idIdx).toInt(),
                            title = stmt.getText(titleIdx),
                            content = stmt.getText(contentIdx),
                            date = stmt.getLong(dateIdx),
                            photoPath = if (stmt.isNull(photoPathIdx)) null else stmt.getText(photoPathIdx),
                        ))
                    }
                    result
                } finally { stmt.close() }
            }
            12 -> { // PlantPlacements query
                val connection = p0 as SQLiteConnection
                // Placements come grouped by plot id, then by name within each plot.
                val stmt = connection.prepare("SELECT * FROM plant_placements ORDER BY garden_plot_id, name")
                try {
                    val idIdx = getColumnIndexOrThrow(stmt, "id")
                    val gardenPlotIdIdx = getColumnIndexOrThrow(stmt, "garden_plot_id")
                    val seedIdIdx = getColumnIndexOrThrow(stmt, "seed_id")
                    val perennialIdIdx = getColumnIndexOrThrow(stmt, "perennial_id")
                    val nameIdx = getColumnIndexOrThrow(stmt, "name")
                    val xIdx = getColumnIndexOrThrow(stmt, "x_position")
                    val yIdx = getColumnIndexOrThrow(stmt, "y_position")
                    val widthIdx = getColumnIndexOrThrow(stmt, "width_cm")
                    val heightIdx = getColumnIndexOrThrow(stmt, "height_cm")
                    val rotationIdx = getColumnIndexOrThrow(stmt, "rotation_degrees")
                    val plantingDateIdx = getColumnIndexOrThrow(stmt, "planting_date")
                    val activityIdIdx = getColumnIndexOrThrow(stmt, "activity_id")
                    val completedIdx = getColumnIndexOrThrow(stmt, "completed")
                    val completedDateIdx = getColumnIndexOrThrow(stmt, "completed_date")
                    val shapeTypeIdx = getColumnIndexOrThrow(stmt, "shape_type")
                    val pathTextureIdx = getColumnIndexOrThrow(stmt, "path_texture")
                    val colorIdx = getColumnIndexOrThrow(stmt, "color")
                    val result = mutableListOf<PlantPlacement>()
                    while (stmt.step()) {
                        result.add(PlantPlacement(
                            id = stmt.getLong(idIdx).toInt(),
                            gardenPlotId = stmt.getLong(gardenPlotIdIdx).toInt(),
                            seedId = if (stmt.isNull(seedIdIdx)) null else stmt.getLong(seedIdIdx).toInt(),
                            perennialId = if (stmt.isNull(perennialIdIdx)) null else stmt.getLong(perennialIdIdx).toInt(),
                            name = stmt.getText(nameIdx),
                            xPosition = stmt.getDouble(xIdx).toFloat(),
                            yPosition = stmt.getDouble(yIdx).toFloat(),
                            widthCm = stmt.getLong(widthIdx).toInt(),
                            heightCm = stmt.getLong(heightIdx).toInt(),
                            rotationDegrees = stmt.getDouble(rotationIdx).toFloat(),
                            plantingDate = if (stmt.isNull(plantingDateIdx)) null else stmt.getLong(plantingDateIdx),
                            activityId = if (stmt.isNull(activityIdIdx)) null else stmt.getLong(activityIdIdx),
                            completed = stmt.getLong(completedIdx).toInt() != 0,
                            completedDate = if (stmt.isNull(completedDateIdx)) null else stmt.getLong(completedDateIdx),
                            shapeType = stmt.getText(shapeTypeIdx),
                            pathTexture = if (stmt.isNull(pathTextureIdx)) null else stmt.getText(pathTextureIdx),
                            color = if (stmt.isNull(colorIdx)) null else stmt.getLong(colorIdx).toInt(),
                        ))
                    }
                    result
                } finally { stmt.close() }
            }
            13 -> { // Perennial display name
                val item = p0 as Perennial
                // Produces the same string as kind 1 for the same Perennial.
                item.commonName.let { name -> item.variety?.let { variety -> "$name ($variety)" } ?: name }
            }
            14 -> { // Impact label with explicit plus sign
                // A literal plus sign precedes the value as its toString renders it, so "Basil"
                // with a value that prints as 15 gives "Basil (+15%)".
                val item = p0 as NeighborImpact
                "${item.neighborName} (+${item.yieldImpactPercent}%)"
            }
            15 -> { // Impact label
                // The value appears as its own toString gives it, so 15 gives "Basil (15%)" and
                // -10 gives "Basil (-10%)".
                val item = p0 as NeighborImpact
                "${item.neighborName} (${item.yieldImpactPercent}%)"
            }
            18 -> { // Steps the statement once
                val stmt = p0 as SQLiteStatement
                // Returns the Boolean from step(), true when a row is now readable; this branch
                // does not close the statement, so the caller keeps that duty.
                stmt.step()
            }
            else -> { // Collects the first column of every row as a set of ints
                // Catches every kind without its own case, including 5, 16, 17 and negative
                // values.
                val stmt = p0 as SQLiteStatement
                // Reads column 0 of each remaining row as an Int; duplicates collapse, and
                // buildSet keeps the order of first appearance, so rows 3, 1, 3 give {3, 1}.
                buildSet {
                    while (stmt.step()) {
                        add(stmt.getLong(0).toInt())
                    }
                }
            }
        }
    }
}
