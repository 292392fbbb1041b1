/*
 * Reads one perennial by id into a Perennial, or null when no row matches. The same file adds a
 * click action that toggles an activity id in the adapter's selection set, and an accessor that
 * exposes that set.
 */
package app.garden.ui

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.zenvarel.hortuslogbook.Perennial

class PerennialLoader(
    private val perennialId: Int,
    private val repository: PerennialDaoImpl
) : (SQLiteConnection) -> Perennial? {
    override fun invoke(connection: SQLiteConnection): Perennial? =
        connection.prepare("\n        SELECT * FROM perennials \n        WHERE id = ?\n    ").use { statement ->
            statement.bindLong(1, perennialId.toLong())

            // Column indexes are resolved before stepping, and each call throws if the table lacks
            // that column.
            val idCol = getColumnIndexOrThrow(statement, "id")
            val nameCol = getColumnIndexOrThrow(statement, "name")
            val varietyCol = getColumnIndexOrThrow(statement, "variety")
            val typeKeyCol = getColumnIndexOrThrow(statement, "type_key")
            val periodsCol = getColumnIndexOrThrow(statement, "periods")
            val methodCol = getColumnIndexOrThrow(statement, "multiplication_method")
            val syncCol = getColumnIndexOrThrow(statement, "sync_to_calendar")
            val photoCol = getColumnIndexOrThrow(statement, "photo_path")
            val notesCol = getColumnIndexOrThrow(statement, "notes")

            // Only the first row is read; if step finds no row, the result is null.
            if (statement.step()) {
                Perennial(
                    statement.getLong(idCol).toInt(),
                    statement.getText(nameCol),
                    if (statement.isNull(varietyCol)) null else statement.getText(varietyCol),
                    statement.getText(typeKeyCol),
                    repository.cache.toPeriods(statement.getText(periodsCol)),
                    if (statement.isNull(methodCol)) null else statement.getText(methodCol),
                    statement.getLong(syncCol).toInt() != 0,
                    if (statement.isNull(photoCol)) null else statement.getText(photoCol),
                    if (statement.isNull(notesCol)) null else statement.getText(notesCol)
                )
            } else null
        }
}

class ActivitySelectionToggle(
    private val adapter: ActivitySelectionAdapter,
    private val position: Int
) : (String) -> Unit {
    override fun invoke(activityId: String) {
        val selected = adapter.selectedActivityIds
        // The same id toggles in and out: a first call adds it, and a second call removes it.
        if (selected.contains(activityId)) {
            selected.remove(activityId)
        } else {
            selected.add(activityId)
        }
        // Rebinds just this row so it reflects the new selection state.
        adapter.notifyItemChanged(position)
    }
}

// The toggle's adapter is the activity-row MultiViewAdapter; its param2 holds the expanded (selected) ids.
typealias ActivitySelectionAdapter = MultiViewAdapter

/**
 * Throws ClassCastException if param2 holds anything other than a LinkedHashSet<String>.
 */
@Suppress("UNCHECKED_CAST")
val ActivitySelectionAdapter.selectedActivityIds: LinkedHashSet<String> get() = param2 as LinkedHashSet<String>
