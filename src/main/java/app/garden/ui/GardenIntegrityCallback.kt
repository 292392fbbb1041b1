/*
 * Runs SQLite's integrity check each time Room opens the database and logs an error when the check
 * reports problems.
 */
package app.garden.ui

import android.util.Log
import androidx.room.RoomDatabase.Callback as DatabaseCallback
import androidx.sqlite.db.SupportSQLiteDatabase as SupportDatabase

class GardenIntegrityCallback : DatabaseCallback() {
    override fun onOpen(db: SupportDatabase) {
        db.query("PRAGMA integrity_check").use { cursor ->
            if (cursor.moveToFirst()) {
                val result = cursor.getString(0)
                if (result != "ok") {
                    Log.e("GardenDatabase", "Integrity check failed: $result")
                }
            }
        }
    }
}
