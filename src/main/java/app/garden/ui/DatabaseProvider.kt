/*
 * Returns the shared SettingsRepository. It is built under a lock on this provider, and the second
 * null check stops a thread that waited for the lock from building another one.
 */
package app.garden.ui

import android.content.Context

class DatabaseProvider {
    operator fun get(application: Context): SettingsRepository {
        return SettingsRepository.instance ?: kotlin.synchronized(this) {
            val applicationContext = application.applicationContext
            SettingsRepository.instance ?: SettingsRepository(applicationContext!!).also { SettingsRepository.instance = it }
        }
    }
}
