package app.garden.ui

import android.content.Context
import android.util.Log
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkRequest
import androidx.work.workDataOf
import com.zenvarel.hortuslogbook.NotificationWorker
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Planificateur de notifications pour les activités du calendrier
 */
object NotificationScheduler {
    
    /**
     * Planifie une notification à 08:00, advanceDays jours avant une activité
     * @param context Contexte de l'application
     * @param activityId Identifiant de l'instance d'activité
     * @param notificationTiming Date/heure de début de l'activité, en millisecondes
     * @param advanceDays Nombre de jours avant l'activité pour envoyer la notification
     * @return WorkRequest de la notification
     */
    fun scheduleNotification(context: Context, activityId: String, notificationTiming: Long, advanceDays: Int): WorkRequest {
        val startCal = Calendar.getInstance().apply { timeInMillis = notificationTiming }
        Log.d("NotificationWorker", context.getString(2132017779, startCal.time))
        
        // With zero or negative advanceDays the day stays unchanged, yet the time is still forced
        // to 08:00, which can fall after an early-morning start.
        val notificationCal = Calendar.getInstance().apply {
            timeInMillis = notificationTiming
            // Soustraire le nombre de jours puis caler à 08:00
            if (advanceDays > 0) {
                // Calendar.add carries across month and year boundaries, so 3 days before the 2nd
                // lands in the previous month.
                add(Calendar.DAY_OF_MONTH, -advanceDays)
            }
            set(Calendar.HOUR_OF_DAY, 8)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        
        Log.d("NotificationWorker", context.getString(2132017804, notificationCal.time))
        
        // A target already in the past gives a delay of 0, so the work runs as soon as WorkManager
        // allows.
        val now = System.currentTimeMillis()
        val targetTime = notificationCal.timeInMillis
        // Délai nul si l'heure cible est déjà passée
        val delay = Math.max(targetTime - now, 0L)
        
        val nowCal = Calendar.getInstance()
        Log.d("NotificationWorker", context.getString(2132017781, nowCal.time))
        // Integer division truncates: 5,400,000 ms logs as 1 hour.
        val delayHours = delay / (1000 * 60 * 60)
        Log.d("NotificationWorker", context.getString(2132017784, delayHours))
        
        // Délai trop long: première exécution après NotificationWorker.WEEK_MILLIS,
        // l'heure cible est transmise au worker dans "final_time".
        val weekMillis = NotificationWorker.WEEK_MILLIS
        // Only delays strictly above WEEK_MILLIS wait exactly one week and carry final_time.
        // Shorter requests omit final_time.
        if (delay > weekMillis) {
            Log.d("NotificationWorker", context.getString(2132017785))
            val workRequest = OneTimeWorkRequestBuilder<NotificationWorker>()
                .setInitialDelay(weekMillis, TimeUnit.MILLISECONDS)
                .setInputData(workDataOf(
                    "activity_id" to activityId,
                    "final_time" to targetTime
                ))
                .build()
            return workRequest
        }
        
        // Logs whole seconds, truncated.
        Log.d("NotificationWorker", context.getString(2132017780, delay / 1000))
        // Créer la requête de notification
        val workRequest = OneTimeWorkRequestBuilder<NotificationWorker>()
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setInputData(workDataOf("activity_id" to activityId))
            .build()
        
        // The request is only built here; enqueuing it is up to the caller.
        return workRequest
    }
}
