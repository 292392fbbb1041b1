/*
 * Deletes and updates perennials through the DAO while keeping their photo files on disk in step
 * with the stored rows. On delete, the photo file goes first and then the row. A file error is
 * only printed and does not stop the row delete.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PerennialDao
import java.io.File

class PerennialRepository(val dao: PerennialDao) {
    suspend fun deletePerennial(perennial: Perennial) {
        perennial.photoPath?.let {
            try {
                File(it).delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        dao.delete(perennial)
    }

    /**
     * Saves the perennial before touching files, so the old photo is removed only after the update
     * succeeds.
     */
    suspend fun replacePerennialFile(perennial: Perennial, oldPhotoPath: String?) {
        try {
            val newPhotoPath = perennial.photoPath
            dao.update(perennial)
            // The old file is deleted only when the path changed. For example, old a.jpg with new
            // b.jpg deletes a.jpg, while an identical path or a null old path deletes nothing.
            if (oldPhotoPath != null && oldPhotoPath != newPhotoPath) {
                try {
                    // A failed file delete is caught here, so it never reaches the outer handler
                    // that would remove the new photo.
                    File(oldPhotoPath).delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            // the save failed, so the perennial's photo file, when it is not the stored one, is
            // removed before rethrowing
            perennial.photoPath?.takeIf { it != oldPhotoPath }?.let {
                try {
                    File(it).delete()
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            throw e
        }
    }
}
