/*
 * Wraps SeedDao for seed reads and writes and keeps photo files on disk in step with the stored
 * rows. File deletion errors are printed and ignored, so they never block the database change.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.Seed
import com.zenvarel.hortuslogbook.SeedDao

import java.io.File

class SeedFileRepository(val seedDao: SeedDao) {
    fun seeds() = seedDao.observeAll()

    suspend fun deleteSeed(seed: Seed) {
        val photoPath = seed.photoPath
        if (photoPath != null) {
            try {
                File(photoPath).delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        this.seedDao.delete(seed)
    }

    /**
     * The row is updated before the old photo is removed, so a failed update leaves the old photo
     * in place. On failure the new photo is deleted instead, unless it has the same path, and the
     * exception is rethrown.
     */
    suspend fun updateSeed(seed: Seed, oldPhotoPath: String?) {
        try {
            val newPhotoPath = seed.photoPath
            this.seedDao.update(seed)
            if (oldPhotoPath != null && oldPhotoPath != newPhotoPath) {
                try {
                    File(oldPhotoPath).delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            val newPhotoPath = seed.photoPath
            if (newPhotoPath != null && newPhotoPath != oldPhotoPath) {
                try {
                    File(newPhotoPath).delete()
                } catch (del: Exception) {
                    del.printStackTrace()
                }
            }
            throw e
        }
    }
}
