package app.garden.ui

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteConnection

// The adapters' handle and insertAndReturnId under the names the connection actions call.
fun <T> EntityDeleteOrUpdateAdapter<T>.c(connection: SQLiteConnection, entity: T): Int = handle(connection, entity)

fun <T> EntityDeleteOrUpdateAdapter<T>.execute(connection: SQLiteConnection, entity: T): Int = handle(connection, entity)

fun <T> EntityInsertAdapter<T>.K(connection: SQLiteConnection, entity: T): Long = insertAndReturnId(connection, entity)
