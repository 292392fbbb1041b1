/*
 * Inserts a garden activity, optionally schedules a one-time reminder through WorkManager, then
 * passes the new id to the selection dialog. The lead time is read once from the settings flow.
 * Exceptions inside the try are only logged and still let the dialog be notified.
 */
package app.garden.ui

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.collections.DispatchingCallback
import com.zenvarel.hortuslogbook.GardenActivity
import kotlinx.coroutines.flow.first

suspend fun scheduleNotificationCoroutine(fragment: CalendarFragment, activity: GardenActivity, notify: Boolean, holder: PlantSelectionHolder) {
    val activityId = fragment.viewModel.activityDao.insertActivity(activity)
    if (notify) {
        val daysBefore = fragment.settingsManager.daysBeforeNotificationFlow.first() as Int
        val context: Context = fragment.requireContext()
        val helper = NotificationChannelHelper(context)
        // Copies the inserted row id in, so the work name and log use the stored id.
        val withId = activity.copy(id = activityId)
        val id = withId.id
        Log.d("ContentValues", context.getString(2132017805, id))
        try {
            val s = id.toString()
            val date = withId.date
            val request = NotificationScheduler.scheduleNotification(context, s, date, daysBefore)
            val workManager = WorkManager.getInstance(context)
            // With REPLACE, scheduling the same id again cancels the earlier request.
            val uniqueWorkName = "notification_" + id
            val list = kotlin.collections.listOf(request as OneTimeWorkRequest)
            val liveData = workManager.beginUniqueWork(uniqueWorkName, ExistingWorkPolicy.REPLACE, list).enqueue().state
            // The cast needs a context that is a LifecycleOwner; otherwise the ClassCastException
            // lands in the catch.
            liveData.observe(context as LifecycleOwner, ObserverAdapter(DispatchingCallback(helper, 3)))
        } catch (e: Exception) {
            Log.e("ContentValues", context.getString(2132017833), e)
        }
    }
    holder.dialog.onActivitySaved(activityId)
}
