package app.garden.ui

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow

// The adapters' handle and insertAndReturnId under the names the connection actions call.
fun <T> EntityDeleteOrUpdateAdapter<T>.c(connection: SQLiteConnection, entity: T): Int = handle(connection, entity)

fun <T> EntityDeleteOrUpdateAdapter<T>.execute(connection: SQLiteConnection, entity: T): Int = handle(connection, entity)

fun <T> EntityInsertAdapter<T>.K(connection: SQLiteConnection, entity: T): Long = insertAndReturnId(connection, entity)

/**
 * Room's suspending run and table flow under the names and argument order the DAO files call
 * them with (imported as d_2 and a_2, LazyUtil and QueryFlows): a run takes its block first, and
 * a flow never reads inside a transaction.
 */
@Suppress("UNCHECKED_CAST")
object RoomShortNames {
    suspend fun <R> performSuspending(block: (SQLiteConnection) -> R, db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean): R =
        androidx.room.util.performSuspending(db, isReadOnly, inTransaction, block)

    suspend fun <R> J(block: (SQLiteConnection) -> R, db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean): R =
        performSuspending(block, db, isReadOnly, inTransaction)

    fun <R> createFlow(db: RoomDatabase, tableNames: Array<String>, block: (SQLiteConnection) -> Any?): Flow<R> =
        androidx.room.coroutines.createFlow(db, false, tableNames, block) as Flow<R>

    fun <R> w(db: RoomDatabase, tableNames: Array<String>, block: (SQLiteConnection) -> Any?): Flow<R> =
        createFlow(db, tableNames, block)
}
