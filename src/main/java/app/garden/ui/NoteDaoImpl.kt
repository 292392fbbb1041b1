/*
 * Reads and writes rows of the notes table through a RoomDatabase. The three statement adapters
 * are built once in init and then reused. Each of insert, update, delete and deleteNotes runs one
 * adapter inside a suspending write transaction. observeNotes returns a Flow that reruns its
 * SELECT whenever the notes table changes, and it maps each row back into a Note with the newest
 * date first.
 */
package app.garden.ui

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.zenvarel.hortuslogbook.Note
import com.zenvarel.hortuslogbook.NoteDao
import kotlinx.coroutines.flow.Flow

@Suppress(
    names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"],
)
class NoteDaoImpl(
    __database: RoomDatabase,
) : NoteDao {
    /**
     * Every method uses this database: it supplies the connections the adapters run on and the
     * table invalidation that drives observeNotes.
     */
    private val __db: RoomDatabase

    private val __insertAdapterOfNote: EntityInsertAdapter<Note>

    private val __updateAdapterOfNote: EntityDeleteOrUpdateAdapter<Note>

    private val __deleteAdapterOfNote: EntityDeleteOrUpdateAdapter<Note>

    // The adapters under the names NoteConnectionAction and DaoLambda use.
    val insertionAdapter get() = __insertAdapterOfNote
    val updateAdapter get() = __updateAdapterOfNote
    val deleteAdapter get() = __deleteAdapterOfNote

    init {
        this.__db = __database
        // The adapters hold only SQL and binding logic. Each call passes in the connection, so the
        // adapters need no database reference of their own.
        this.__insertAdapterOfNote = object : EntityInsertAdapter<Note>() {
            // With REPLACE, inserting an existing id overwrites that row instead of failing; nullif
            // turns an id of 0 into a new row id.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `notes` (`id`,`title`,`content`,`date`,`photo_path`) VALUES (nullif(?, 0),?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: Note) {
                // The binding order must match the column list: 1 id, 2 title, 3 content, 4 date,
                // 5 photo_path.
                statement.bindLong(index = 1, value = entity.noteId.toLong())
                // Dates are stored as epoch milliseconds.
                statement.bindText(index = 2, value = entity.title)
                statement.bindText(index = 3, value = entity.content)
                statement.bindLong(index = 4, value = entity.date)
                val photoPath = entity.photoPath
                // A null photoPath is bound as SQL NULL, which observeNotes turns back into null
                // through isNull.
                if (photoPath == null) statement.bindNull(index = 5) else statement.bindText(index = 5, value = photoPath)
            }
        }
        this.__updateAdapterOfNote = object : EntityDeleteOrUpdateAdapter<Note>() {
            // With ABORT, a constraint violation fails the statement. An id with no row updates
            // nothing.
            protected override fun createQuery(): String = "UPDATE OR ABORT `notes` SET `id` = ?,`title` = ?,`content` = ?,`date` = ?,`photo_path` = ? WHERE `id` = ?"

            // There are six parameters. The first five fill SET in column order and the sixth is
            // the WHERE id, so the id is bound twice and the row keeps its own id.
            protected override fun bind(statement: SQLiteStatement, entity: Note) {
                statement.bindLong(index = 1, value = entity.noteId.toLong())
                statement.bindText(index = 2, value = entity.title)
                statement.bindText(index = 3, value = entity.content)
                statement.bindLong(index = 4, value = entity.date)
                val photoPath = entity.photoPath
                if (photoPath == null) statement.bindNull(index = 5) else statement.bindText(index = 5, value = photoPath)
                statement.bindLong(index = 6, value = entity.noteId.toLong())
            }
        }
        this.__deleteAdapterOfNote = object : EntityDeleteOrUpdateAdapter<Note>() {
            // Rows are matched by id only, and the note's other fields are ignored.
            protected override fun createQuery(): String = "DELETE FROM `notes` WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: Note) {
                statement.bindLong(index = 1, value = entity.noteId.toLong())
            }
        }
    }

    /**
     * Returns the row id SQLite reports for the insert. For example, a note with id 0 gets the
     * next free row id, while a note with id 7 replaces row 7 and returns 7.
     */
    public override suspend fun insert(note: Note): Long = performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection ->
        __insertAdapterOfNote.insertAndReturnId(connection = _connection, entity = note)
    }

    /**
     * Whatever handle returns is dropped, so callers cannot tell whether a row matched.
     */
    public override suspend fun update(note: Note): Unit = performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection ->
        __updateAdapterOfNote.handle(connection = _connection, entity = note)
        Unit
    }

    public override suspend fun delete(note: Note): Unit = performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection ->
        __deleteAdapterOfNote.handle(connection = _connection, entity = note)
        Unit
    }

    /**
     * All deletes share one transaction, so a failure part way through rolls back the earlier
     * ones. An empty list runs no statement.
     */
    public override suspend fun deleteNotes(notes: List<Note>): Unit = performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection ->
        __deleteAdapterOfNote.handleMultiple(_connection, notes)
        Unit
    }

    public override fun observeNotes(): Flow<List<Note>> {
        val _sql: String = "SELECT * FROM notes ORDER BY date DESC"
        // tableNames ties the Flow to invalidations of notes, so each change reruns this block and
        // emits a fresh list.
        return createFlow(db = __db, inTransaction = false, tableNames = arrayOf("notes")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
            try {
                buildList {
                    // Columns are found by name, so the order in which SELECT * returns them does
                    // not matter. A missing column throws.
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
                    val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                    val _cursorIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photo_path")
                    // step returns false after the last row, so an empty table emits an empty
                    // list.
                    while (_stmt.step()) {
                        val _item: Note
                        // id is read as Long and narrowed to Int, the reverse of the widening
                        // done on write.
                        _item = Note(id = _stmt.getLong(index = _cursorIndexOfId).toInt(), title = _stmt.getText(index = _cursorIndexOfTitle), content = _stmt.getText(index = _cursorIndexOfContent), date = _stmt.getLong(index = _cursorIndexOfDate), photoPath = if (_stmt.isNull(index = _cursorIndexOfPhotoPath)) null else _stmt.getText(index = _cursorIndexOfPhotoPath))
                        add(element = _item)
                    }
                }
            } finally {
                // Closing the statement in finally frees it even when reading a row throws.
                _stmt.close()
            }
        }
    }

    public companion object
}
