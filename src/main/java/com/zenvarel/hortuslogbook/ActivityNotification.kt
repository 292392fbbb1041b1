/*
 * Turns one GardenActivity into a reminder that opens MainActivity when tapped and then
 * disappears. show builds the title from the activity type and the text from its date and
 * description, then posts through NotificationManager. A later call for the same id replaces the
 * earlier notice and its tap target.
 */
package com.zenvarel.hortuslogbook

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.domain.ActivityTypeLookup
import app.garden.ui.NotificationChannelHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds and posts the reminder of one activity on the "garden_activities" channel, one
 * notification per activity id.
 */
class ActivityNotification(private val context: Context) {

    fun show(activity: GardenActivity) {
        NotificationChannelHelper(context)
        // If the lookup throws IllegalArgumentException, the raw typeKey is used as the title
        // argument instead of a label.
        val typeName = try {
            ActivityTypeLookup.findByName(activity.typeKey).label(context)
        } catch (e: IllegalArgumentException) {
            activity.typeKey
        }
        val day = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(activity.date))
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // id.toInt() keeps the low 32 bits of the Long, so ids differing by a multiple of 2^32
        // share one request code and one notification slot.
        val pendingIntent = PendingIntent.getActivity(
            context, activity.id.toInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        // A blank description leaves only the formatted day; otherwise the text is the day, a
        // spaced dash, then the description.
        val text = if (activity.description.isBlank()) day else "$day - ${activity.description}"
        val notification = NotificationCompat.Builder(context, "garden_activities")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.activity_reminder_title, typeName))
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(activity.id.toInt(), notification)
    }
}
