/*
 * Performs a single note write on the given SQLite connection through the NoteDaoImpl adapters.
 * Delete and update return Unit, and an insert returns the result of insertAndReturnId.
 */
package app.garden.ui

import androidx.sqlite.SQLiteConnection
import com.zenvarel.hortuslogbook.Note

/**
 * 0 = delete, 1 = update, otherwise insert.
 */
class NoteConnectionAction(
	private val owner: NoteDaoImpl,
	private val note: Note,
	private val kind: Int,
	) : (SQLiteConnection) -> Any? {
	override fun invoke(connection: SQLiteConnection): Any? {
        when (kind) {
			0 -> {
                owner.deleteAdapter.handle(connection, note)
                return Unit
            }
			1 -> {
                owner.updateAdapter.handle(connection, note)
                return Unit
            }
			else -> return owner.insertionAdapter.insertAndReturnId(connection, note)
		}
	}
}
