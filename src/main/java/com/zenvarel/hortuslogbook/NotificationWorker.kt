/*
 * Runs as a WorkManager job for one garden activity, reading the activity id and an optional final
 * time from its input data. When the final time is more than a week ahead, it enqueues a new
 * request built by NotificationScheduler and stops. Otherwise it checks the notifications setting,
 * loads the activity through the Room DAO and shows it via ActivityNotification. The synchronous
 * doWork reaches these suspend calls through runBlocking.
 */
package com.zenvarel.hortuslogbook

import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker.Result
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.garden.ui.GardenDatabaseProvider
import app.garden.ui.NotificationScheduler
import app.garden.ui.SettingsRepository
import java.util.concurrent.TimeUnit
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class NotificationWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    private val activityDao = GardenDatabaseProvider.getDatabase(context).gardenActivityDao()

    companion object {
        // Seven days, or 604,800,000 ms. Past this threshold the job defers instead of notifying.
        val WEEK_MILLIS = TimeUnit.DAYS.toMillis(7)
    }

    override fun doWork(): Result {
        val id = inputData.getString("activity_id")
        Log.d("NotificationWorker", applicationContext.getString(R.string.worker_started, id))

        // An absent key yields 0, which skips the week check and goes straight to notifying.
        val finalTime = inputData.getLong("final_time", 0L)
        if (id == null) {
            Log.e("NotificationWorker", applicationContext.getString(R.string.worker_error_no_id))
            return Result.failure()
        }

        if (finalTime > 0) {
            Log.d("NotificationWorker", applicationContext.getString(R.string.worker_checking_final_time))
            // Example: a final time ten days ahead gives 864,000,000 ms, which is above
            // WEEK_MILLIS, so the job is rescheduled.
            val timeUntilFinalDate = finalTime - System.currentTimeMillis()

            // Still more than a week away: schedule the next check instead of notifying now
            if (timeUntilFinalDate > WEEK_MILLIS) {
                Log.d("NotificationWorker", applicationContext.getString(R.string.worker_rescheduling, timeUntilFinalDate))
                val nextWorkRequest = NotificationScheduler.scheduleNotification(applicationContext, id, finalTime, 0)
                WorkManager.getInstance(applicationContext).enqueue(nextWorkRequest)
                return Result.success()
            }
        }

        return try {
            // A non-numeric id throws NumberFormatException here, and the catch below turns it
            // into failure.
            val activityId = id.toLong()
            Log.d("NotificationWorker", applicationContext.getString(R.string.worker_showing_notification, activityId))
            // Blocks this worker's background thread until the settings read and the DAO lookup
            // finish.
            runBlocking(EmptyCoroutineContext) { doWorkLogic(activityId) }
        } catch (e: Exception) {
            Log.e("NotificationWorker", applicationContext.getString(R.string.worker_logic_error), e)
            Result.failure()
        }
    }

    private suspend fun doWorkLogic(activityId: Long): Result {
        // With the settings' reminder switch off, nothing is posted; the run still succeeds.
        if (!SettingsRepository.getInstance(applicationContext).notificationsEnabled.first()) return Result.success()
        // A missing activity yields null, so no notification is shown, yet the result is still
        // success.
        val activity = activityDao.getActivityById(activityId)
        activity?.let {
            sendNotification(it)
        }
        return Result.success()
    }

    private fun sendNotification(activity: GardenActivity) {
        ActivityNotification(applicationContext).show(activity)
    }
}
