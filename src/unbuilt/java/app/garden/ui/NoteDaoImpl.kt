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
import kotlinx.datetime.Instant

@Suppress(
    names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"],
)
/**
 * Notes table access. Writes run inside a transaction, and reads are a Flow that re-runs when
 * notes changes.
 */
internal class NoteDaoImpl(
    __database: RoomDatabase,
) : NoteDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfNote: EntityInsertAdapter<Note>

    private val __updateAdapterOfNote: EntityDeleteOrUpdateAdapter<Note>

    private val __deleteAdapterOfNote: EntityDeleteOrUpdateAdapter<Note>

    init {
        this.__db = __database
        this.__insertAdapterOfNote = object : EntityInsertAdapter<Note>() {
            // With REPLACE, inserting an existing noteId overwrites that row instead of failing.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `notes` (`noteId`,`date`,`latitude`,`longitude`,`text`) VALUES (?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: Note) {
                // The binding order must match the column list: 1 noteId, 2 date, 3 latitude, 4
                // longitude, 5 text.
                statement.bindLong(index = 1, value = entity.noteId.toLong())
                // Dates are stored as epoch milliseconds, so any sub-millisecond part of the
                // Instant is lost.
                statement.bindLong(index = 2, value = entity.date.toEpochMilliseconds())
                statement.bindDouble(index = 3, value = entity.latitude)
                statement.bindDouble(index = 4, value = entity.longitude)
                statement.bindText(index = 5, value = entity.text)
            }
        }
        this.__updateAdapterOfNote = object : EntityDeleteOrUpdateAdapter<Note>() {
            // With ABORT, a constraint violation fails the statement. A noteId with no row updates
            // nothing.
            protected override fun createQuery(): String = "UPDATE OR ABORT `notes` SET `noteId` = ?,`date` = ?,`latitude` = ?,`longitude` = ?,`text` = ? WHERE `noteId` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: Note) {
                statement.bindLong(index = 1, value = entity.noteId.toLong())
                statement.bindLong(index = 2, value = entity.date.toEpochMilliseconds())
                statement.bindDouble(index = 3, value = entity.latitude)
                statement.bindDouble(index = 4, value = entity.longitude)
                statement.bindText(index = 5, value = entity.text)
                // Parameter 6 is the WHERE key, so the note's own id selects the row it rewrites.
                statement.bindLong(index = 6, value = entity.noteId.toLong())
            }
        }
        this.__deleteAdapterOfNote = object : EntityDeleteOrUpdateAdapter<Note>() {
            // Rows are matched by noteId only, and the note's other fields are ignored.
            protected override fun createQuery(): String = "DELETE FROM `notes` WHERE `noteId` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: Note) {
                statement.bindLong(index = 1, value = entity.noteId.toLong())
            }
        }
    }

    /**
     * Returns the row id of the inserted or replaced row.
     */
    public override suspend fun insert(note: Note): Long = performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection ->
        __insertAdapterOfNote.insertAndReturnId(connection = _connection, entity = note)
    }

    public override suspend fun update(note: Note): Unit = performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection ->
        __updateAdapterOfNote.handle(connection = _connection, entity = note)
    }

    public override suspend fun delete(note: Note): Unit = performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection ->
        __deleteAdapterOfNote.handle(connection = _connection, entity = note)
    }

    /**
     * All deletions share one transaction, so a failure undoes them all. An empty list does
     * nothing.
     */
    public override suspend fun deleteNotes(notes: List<Note>): Unit = performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection ->
        __deleteAdapterOfNote.handleMultiple(_connection, notes)
    }

    public override fun observeNotes(): Flow<List<Note>> {
        val _sql: String = "SELECT * FROM notes ORDER BY date DESC"
        // Re-queried whenever the notes table is invalidated, with the newest dates first.
        return createFlow(db = __db, inTransaction = false, tableNames = arrayOf("notes")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
            try {
                buildList {
                    val _cursorIndexOfNoteId: Int = getColumnIndexOrThrow(_stmt, "noteId")
                    val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                    val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
                    val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
                    val _cursorIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
                    while (_stmt.step()) {
                        val _item: Note
                        // noteId is read as Long and narrowed to Int, the reverse of the widening
                        // done on write.
                        _item = Note(noteId = _stmt.getLong(index = _cursorIndexOfNoteId).toInt(), date = Instant.fromEpochMilliseconds(epochMilliseconds = _stmt.getLong(index = _cursorIndexOfDate)), latitude = _stmt.getDouble(index = _cursorIndexOfLatitude), longitude = _stmt.getDouble(index = _cursorIndexOfLongitude), text = _stmt.getText(index = _cursorIndexOfText))
                        add(element = _item)
                    }
                }
            } finally {
                // The statement is closed even when reading a row throws.
                _stmt.close()
            }
        }
    }

    public companion object
}
