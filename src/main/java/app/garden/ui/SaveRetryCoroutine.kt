/*
 * Runs two reloads for the date one after another on the IO dispatcher and then refreshes the UI;
 * any exception skips the refresh and shows a formatted loading error.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveRetry(ahost:ActivityFormDialog,date:Long){
try{
withContext(Dispatchers.IO){
PlotListReloader(ahost,date).reload()
}
withContext(Dispatchers.IO){
ReloadListSuspend(ahost,date)(this)
}
ahost.updateUi()
}catch(e:Exception){
val message=ahost.context.getString(R.string.plan_loading_error,e.message)
ahost.showError(message)
}
}
