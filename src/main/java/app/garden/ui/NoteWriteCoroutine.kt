/*
 * Stores the changed note through the database's note DAO update call.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.Note

internal suspend fun writeNote(repo:DatabaseHolder, note:Note){
repo.database.noteDao().update(note)
}
