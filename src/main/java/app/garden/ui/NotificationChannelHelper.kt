/*
 * Registers the "garden_activities" notification channel at default importance, with a localized
 * name and description, as soon as a helper is constructed.
 */
package app.garden.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.zenvarel.hortuslogbook.R

class NotificationChannelHelper(val context: Context) {
    /**
     * Because this runs in init, constructing the helper is enough. Android treats creating an
     * existing channel id again as an update of its name and description, so repeat calls do not
     * add a duplicate.
     */
    init {
        createChannel()
    }

    fun createChannel() {
        val name = context.getString(R.string.notif_channel_name)
        val description = context.getString(R.string.notif_channel_desc)
        val channel = NotificationChannel("garden_activities", name, NotificationManager.IMPORTANCE_DEFAULT).apply {
            this.description = description
        }
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    companion object
}
