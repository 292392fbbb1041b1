/*
 * Runs one of two fixed queries on a SQLiteConnection and maps every row to an entity list sorted
 * by name. Arity 4 reads perennials, and any other arity reads seeds. Each branch prepares its
 * statement and resolves every column index by name once. It then steps through the rows, reading
 * nullable text columns as null, sync_to_calendar as a Boolean, and the periods JSON through the
 * receiver DAO's converters. The statement is closed in finally on every path, and an empty table
 * yields an empty list.
 */
package app.garden.ui

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PerennialPeriod
import com.zenvarel.hortuslogbook.Seed
import com.zenvarel.hortuslogbook.SeedPeriod

/**
 * The Room roles of DispatchingCallback (arity 4: all perennials, 6: all seeds, by name), moved
 * here so that the data layer builds without the screens; [receiver] is the DAO.
 */
class PlantListQuery(
    @JvmField val receiver: Any?,
    @JvmField val arity: Int
) : (Any?) -> Any? {
    /**
     * p1 must be the open SQLiteConnection. Any other value makes the cast in either branch throw
     * ClassCastException before a query is prepared.
     */
    override fun invoke(p1: Any?): Any? {
        when (arity) {
            4 -> {
                val _conn = p1 as SQLiteConnection
                // The query returns rows ordered by name, so the list comes back already sorted.
                val _stmt = _conn.prepare(
                    "\n        SELECT * FROM perennials \n        ORDER BY name ASC\n    "
                )
                // The statement is closed in finally, so it is released even when a column lookup
                // or a row read throws.
                try {
                    // getColumnIndexOrThrow fails at once if the table lacks the column, before
                    // any row is read.
                    val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    // Each index is looked up by name, so the mapping does not depend on the
                    // column order that SELECT * returns.
                    val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfVariety = getColumnIndexOrThrow(_stmt, "variety")
                    val _columnIndexOfFamilyKey = getColumnIndexOrThrow(_stmt, "type_key")
                    val _columnIndexOfPeriodsJson = getColumnIndexOrThrow(_stmt, "periods")
                    val _columnIndexOfMultiplicationMethod =
                        getColumnIndexOrThrow(_stmt, "multiplication_method")
                    val _columnIndexOfSyncToCalendar =
                        getColumnIndexOrThrow(_stmt, "sync_to_calendar")
                    val _columnIndexOfPhotoPath = getColumnIndexOrThrow(_stmt, "photo_path")
                    val _columnIndexOfNotes = getColumnIndexOrThrow(_stmt, "notes")
                    val _result: MutableList<Perennial> = mutableListOf()
                    // step returns false once the rows run out. With no perennials the loop never
                    // runs, and an empty list is returned.
                    while (_stmt.step()) {
                        val _item: Perennial
                        val _tmpId: Int
                        // The stored 64-bit id is narrowed to Int, so values outside the Int range
                        // would wrap.
                        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                        val _tmpName: String
                        _tmpName = _stmt.getText(_columnIndexOfName)
                        val _tmpVariety: String?
                        if (_stmt.isNull(_columnIndexOfVariety)) {
                            _tmpVariety = null
                        } else {
                            _tmpVariety = _stmt.getText(_columnIndexOfVariety)
                        }
                        // The entity's family key is read from the type_key column with getText
                        // and no null check, unlike variety.
                        val _tmpFamilyKey: String
                        _tmpFamilyKey = _stmt.getText(_columnIndexOfFamilyKey)
                        val _tmpPeriodsJson: String
                        _tmpPeriodsJson = _stmt.getText(_columnIndexOfPeriodsJson)
                        // receiver must be a PerennialDaoImpl here, or this row throws
                        // ClassCastException. Text the converter cannot decode becomes an empty
                        // period list, not an error.
                        val _tmpPeriods: List<PerennialPeriod>
                        // Periods are stored as JSON text and turned into a list by the DAO's
                        // converters.
                        _tmpPeriods = (receiver as PerennialDaoImpl).converters.parsePeriodList(_tmpPeriodsJson)
                        val _tmpMultiplicationMethod: String?
                        if (_stmt.isNull(_columnIndexOfMultiplicationMethod)) {
                            _tmpMultiplicationMethod = null
                        } else {
                            _tmpMultiplicationMethod = _stmt.getText(_columnIndexOfMultiplicationMethod)
                        }
                        val _tmpSyncToCalendar: Boolean
                        val _tmp: Int
                        // The value is read as a Long and then narrowed, so a stored 4294967296
                        // becomes 0 and reads as false.
                        _tmp = _stmt.getLong(_columnIndexOfSyncToCalendar).toInt()
                        // Any nonzero stored value counts as true.
                        _tmpSyncToCalendar = _tmp != 0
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
                        // Arguments are passed by position, so they must stay in the order of
                        // Perennial's constructor parameters. A swap between two String? values,
                        // such as photo path and notes, would still compile.
                        _item =
                            Perennial(_tmpId,_tmpName,_tmpVariety,_tmpFamilyKey,_tmpPeriods,_tmpMultiplicationMethod,_tmpSyncToCalendar,_tmpPhotoPath,_tmpNotes)
                        _result.add(_item)
                    }
                    // Returning from inside try still runs the finally block, so the statement is
                    // closed before the caller receives the list.
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            else -> {
                // Every arity other than 4 takes this seed branch, 6 included.
                val _conn = p1 as SQLiteConnection
                val _stmt = _conn.prepare(
                    "\n        SELECT * FROM seeds \n        ORDER BY name ASC\n    "
                )
                try {
                    val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfVariety = getColumnIndexOrThrow(_stmt, "variety")
                    // Seeds use category_key where perennials use type_key, and this branch looks
                    // up no multiplication_method column.
                    val _columnIndexOfCategoryKey = getColumnIndexOrThrow(_stmt, "category_key")
                    val _columnIndexOfPeriodsJson = getColumnIndexOrThrow(_stmt, "periods")
                    val _columnIndexOfSyncToCalendar =
                        getColumnIndexOrThrow(_stmt, "sync_to_calendar")
                    val _columnIndexOfPhotoPath = getColumnIndexOrThrow(_stmt, "photo_path")
                    val _columnIndexOfNotes = getColumnIndexOrThrow(_stmt, "notes")
                    val _result: MutableList<Seed> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: Seed
                        val _tmpId: Int
                        // The id is narrowed to Int as it is for perennials, so a stored id of
                        // 4294967297 becomes 1.
                        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                        val _tmpName: String
                        _tmpName = _stmt.getText(_columnIndexOfName)
                        val _tmpVariety: String?
                        if (_stmt.isNull(_columnIndexOfVariety)) {
                            _tmpVariety = null
                        } else {
                            _tmpVariety = _stmt.getText(_columnIndexOfVariety)
                        }
                        val _tmpCategoryKey: String
                        _tmpCategoryKey = _stmt.getText(_columnIndexOfCategoryKey)
                        val _tmpPeriodsJson: String
                        _tmpPeriodsJson = _stmt.getText(_columnIndexOfPeriodsJson)
                        // receiver must be a SeedDaoImpl here. Its parseSeedPeriods also returns
                        // an empty list for malformed JSON.
                        val _tmpPeriods: List<SeedPeriod>
                        // Seeds parse periods with their own converter, separate from the one used
                        // for perennials.
                        _tmpPeriods = (receiver as SeedDaoImpl).converters.parseSeedPeriods(_tmpPeriodsJson)
                        val _tmpSyncToCalendar: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfSyncToCalendar).toInt()
                        _tmpSyncToCalendar = _tmp != 0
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
                        // Seed takes eight positional arguments and no multiplication method, and
                        // their order must match Seed's constructor.
                        _item =
                            Seed(_tmpId,_tmpName,_tmpVariety,_tmpCategoryKey,_tmpPeriods,_tmpSyncToCalendar,_tmpPhotoPath,_tmpNotes)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // Closing here also releases the statement when getColumnIndexOrThrow throws
                    // for a missing seed column.
                    _stmt.close()
                }
            }

        }
    }
}
