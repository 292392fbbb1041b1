package app.support

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.zenvarel.hortuslogbook.GardenActivityDao
import com.zenvarel.hortuslogbook.Note
import com.zenvarel.hortuslogbook.NoteDao
import java.io.File

/**
 * Shared implementation of several callbacks; [kind] selects the behaviour
 * where one method serves more than one role. The app roles kept here are the note repository
 * (kind 22), the holder of the activity DAO (kind 20) and a LinearLayout binding (kind 25); the
 * library roles and the app roles that other classes took over are in MultiRoleAdapter.library.kt.txt.
 */
class MultiRoleAdapter(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : ViewBinding {

    constructor(noteDao: NoteDao) : this(noteDao, 22)
    constructor(gardenActivityDao: GardenActivityDao) : this(gardenActivityDao, 20)

    override fun getRoot(): View {
        val target = target as LinearLayout
        return target
    }

    suspend fun deleteNote(note: Note) {
        // A photo that cannot be removed only prints a stack trace; the note is still deleted.
        // File.delete reports failure by returning false, and that result is ignored.
        note.photoPath?.let { path ->
            try {
                val file = File(path)
                file.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        target as NoteDao
        target.delete(note)
    }

    suspend fun updateNote(note: Note, oldPhotoPath: String?) {
        try {
            // The note is saved through insert, for an update as well as a new note.
            val target = target as NoteDao
            target.insert(note)

            // The old photo is removed only when its path differs from the note's current path;
            // with equal paths the file is kept.
            if (oldPhotoPath != null && oldPhotoPath != note.photoPath) {
                try {
                    val file = File(oldPhotoPath)
                    file.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            // Saving failed: drop the note's new photo file, if it differs from the old one, before rethrowing
            note.photoPath?.takeIf { it != oldPhotoPath }?.let { newPath ->
                try {
                    val newFile = File(newPath)
                    newFile.delete()
                } catch (cleanupEx: Exception) {
                    cleanupEx.printStackTrace()
                }
            }
            // The original exception is rethrown after cleanup; a cleanup failure is only printed.
            throw e
        }
    }
}
