/*
 * Loads every plant linked to one activity through a join table and maps each result row to a
 * model object, given a SQLite connection. The kind chooses the query: 0 reads seeds, and any
 * other value reads perennials. Both branches follow the same steps: bind the activity id, resolve
 * column positions by name once, then step through the rows into a list. The periods text column
 * is parsed through the owner's converters, so the owning DAO must have them ready before invoke
 * runs. The prepared statement is closed in finally whether the mapping succeeds or throws.
 */
package app.garden.ui

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PerennialPeriod
import com.zenvarel.hortuslogbook.Seed
import com.zenvarel.hortuslogbook.SeedPeriod

/**
 * Works as a function from Any to Any?. The argument must be a SQLiteConnection, or the cast
 * throws ClassCastException. The result is a List<Seed> or a List<Perennial>, so callers must cast
 * it back to the type that matches the kind they passed.
 */
class ActivityPlantsQuery(
    private val activityId: Long,
    private val owner: ActivityAssociationDaoImpl,
    private val kind: Int,
) : (Any) -> Any? {
    /**
     * Returns an empty list when no association row has this activity id. Rows come back in
     * whatever order SQLite produces, because the query has no ORDER BY.
     */
    override fun invoke(p: Any): Any? {
        return when (kind) {
            0 -> {
                val _connection = p as SQLiteConnection
                val _sql: String = """
        SELECT s.* FROM seeds s
        INNER JOIN activity_seed_associations asa ON s.id = asa.seed_id
        WHERE asa.activity_id = ?
    """
                // Preparing the statement fails immediately if the SQL does not match the schema,
                // before anything is bound or read.
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    // SQLite parameters are 1-based, so index 1 fills the single ? in the WHERE
                    // clause.
                    _stmt.bindLong(_argIndex, activityId)
                    // Each lookup throws if s.* lacks the named column, so a renamed column fails
                    // here before any row is read.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfVariety: Int = getColumnIndexOrThrow(_stmt, "variety")
                    val _columnIndexOfCategoryKey: Int = getColumnIndexOrThrow(_stmt, "category_key")
                    val _columnIndexOfPeriods: Int = getColumnIndexOrThrow(_stmt, "periods")
                    val _columnIndexOfSyncToCalendar: Int = getColumnIndexOrThrow(_stmt, "sync_to_calendar")
                    val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photo_path")
                    val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
                    val _result: MutableList<Seed> = mutableListOf()
                    // step returns true once per result row and false when the rows run out, which
                    // ends the loop.
                    while (_stmt.step()) {
                        val _item: Seed
                        val _tmpId: Int
                        // The id is stored as a long and narrowed with toInt, so a value above
                        // Int.MAX_VALUE would wrap.
                        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                        val _tmpName: String
                        // The name is read without a null check, so this code treats it as always
                        // present.
                        _tmpName = _stmt.getText(_columnIndexOfName)
                        // Nullable columns are tested with isNull first, so a SQL NULL becomes a
                        // Kotlin null rather than text.
                        val _tmpVariety: String?
                        if (_stmt.isNull(_columnIndexOfVariety)) {
                            _tmpVariety = null
                        } else {
                            _tmpVariety = _stmt.getText(_columnIndexOfVariety)
                        }
                        val _tmpCategoryKey: String
                        _tmpCategoryKey = _stmt.getText(_columnIndexOfCategoryKey)
                        val _tmp: String
                        _tmp = _stmt.getText(_columnIndexOfPeriods)
                        val _tmpPeriods: List<SeedPeriod>
                        // periods is stored as a single text column and parsed with the owner's
                        // converters.
                        _tmpPeriods = with(owner.converters) { _tmp.toSeedPeriods() }
                        val _tmpSyncToCalendar: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _stmt.getLong(_columnIndexOfSyncToCalendar).toInt()
                        // Any non-zero stored value counts as true: 1 gives true and 0 gives
                        // false.
                        _tmpSyncToCalendar = _tmp_1 != 0
                        val _tmpPhotoPath: String?
                        if (_stmt.isNull(_columnIndexOfPhotoPath)) {
                            _tmpPhotoPath = null
                        } else {
                            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
                        }
                        val _tmpNotes: String?
                        if (_stmt.isNull(_columnIndexOfNotes)) {
                            _tmpNotes = null
                        } else {
                            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
                        }
                        // Arguments are passed by position, so they must follow Seed's constructor
                        // order.
                        _item = Seed(_tmpId,_tmpName,_tmpVariety,_tmpCategoryKey,_tmpPeriods,_tmpSyncToCalendar,_tmpPhotoPath,_tmpNotes)
                        _result.add(_item)
                    }
                    // The list is the value of the try expression, which makes it the result of
                    // this when branch.
                    _result
                } finally {
                    // This runs even if getText or the periods converter throws partway through a
                    // row.
                    _stmt.close()
                }
            }
            else -> {
                // This branch handles every kind except 0, so 1 and 5 alike run the perennial
                // query.
                val _connection = p as SQLiteConnection
                val _sql: String = """
        SELECT p.* FROM perennials p
        INNER JOIN activity_perennial_associations apa ON p.id = apa.perennial_id
        WHERE apa.activity_id = ?
    """
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindLong(_argIndex, activityId)
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfVariety: Int = getColumnIndexOrThrow(_stmt, "variety")
                    // The perennial's type is read from the type_key column.
                    val _columnIndexOfPerennialType: Int = getColumnIndexOrThrow(_stmt, "type_key")
                    val _columnIndexOfPeriods: Int = getColumnIndexOrThrow(_stmt, "periods")
                    val _columnIndexOfMultiplicationMethodKey: Int = getColumnIndexOrThrow(_stmt, "multiplication_method")
                    val _columnIndexOfSyncToCalendar: Int = getColumnIndexOrThrow(_stmt, "sync_to_calendar")
                    val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photo_path")
                    val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
                    val _result: MutableList<Perennial> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: Perennial
                        val _tmpId: Int
                        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                        val _tmpName: String
                        _tmpName = _stmt.getText(_columnIndexOfName)
                        val _tmpVariety: String?
                        if (_stmt.isNull(_columnIndexOfVariety)) {
                            _tmpVariety = null
                        } else {
                            _tmpVariety = _stmt.getText(_columnIndexOfVariety)
                        }
                        val _tmpType: String
                        _tmpType = _stmt.getText(_columnIndexOfPerennialType)
                        val _tmp: String
                        _tmp = _stmt.getText(_columnIndexOfPeriods)
                        val _tmpPeriods: List<PerennialPeriod>
                        // Perennials parse their periods with toPerennialPeriods, which gives a
                        // different element type from the seed branch.
                        _tmpPeriods = with(owner.converters) { _tmp.toPerennialPeriods() }
                        val _tmpMultiplicationMethod: String?
                        if (_stmt.isNull(_columnIndexOfMultiplicationMethodKey)) {
                            _tmpMultiplicationMethod = null
                        } else {
                            // The multiplication method may be NULL, in which case the Perennial
                            // gets null.
                            _tmpMultiplicationMethod = _stmt.getText(_columnIndexOfMultiplicationMethodKey)
                        }
                        val _tmpSyncToCalendar: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _stmt.getLong(_columnIndexOfSyncToCalendar).toInt()
                        _tmpSyncToCalendar = _tmp_1 != 0
                        val _tmpPhotoPath: String?
                        if (_stmt.isNull(_columnIndexOfPhotoPath)) {
                            _tmpPhotoPath = null
                        } else {
                            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
                        }
                        val _tmpNotes: String?
                        if (_stmt.isNull(_columnIndexOfNotes)) {
                            _tmpNotes = null
                        } else {
                            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
                        }
                        // The multiplication method sits between the periods and the sync flag
                        // here, so this order differs from the Seed call.
                        _item = Perennial(_tmpId,_tmpName,_tmpVariety,_tmpType,_tmpPeriods,_tmpMultiplicationMethod,_tmpSyncToCalendar,_tmpPhotoPath,_tmpNotes)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }
}
