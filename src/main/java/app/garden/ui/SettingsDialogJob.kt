/*
 * Reads the stored calendar, seeds and perennial settings once each and maps each name to a
 * navigation item. It then opens a settings dialog whose three spinners start at those items.
 */
package app.garden.ui

import android.widget.Spinner
import app.domain.NavigationItemLookup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvarel.hortuslogbook.MainActivity
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.flow.first

internal class SettingsDialogJob(
    private val activity: MainActivity
) {
    suspend fun show() {
        // Each first() suspends until its settings flow emits, and the three reads run one after
        // another, so the dialog appears only after all of them finish.
        val defaultCalendar = NavigationItemLookup.findByName(
            activity.settingsManager.calendarSettings.first()
        )
        val defaultSeeds = NavigationItemLookup.findByName(
            activity.settingsManager.seedsSettings.first()
        )
        val defaultPerennial = NavigationItemLookup.findByName(
            activity.settingsManager.perennialSettings.first()
        )
        // The root is null because the view is attached to the dialog by setView and not to a
        // parent view here.
        val dialogView = activity.layoutInflater.inflate(R.layout.dialog_spinner, null)

        // The !! throws if a spinner id is missing. Nothing here catches that exception, so it
        // reaches the caller of show().
        MainActivity.setupSpinner(activity, dialogView.findViewById<Spinner>(R.id.spinnerFirst)!!, 1, defaultCalendar)
        MainActivity.setupSpinner(activity, dialogView.findViewById<Spinner>(R.id.spinnerSecond)!!, 2, defaultSeeds)
        MainActivity.setupSpinner(activity, dialogView.findViewById<Spinner>(R.id.spinnerThird)!!, 3, defaultPerennial)

        // Save and exit have no listener, so they only dismiss the dialog: each spinner choice is
        // stored as soon as it is selected.
        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.settings)
            .setView(dialogView)
            .setPositiveButton(R.string.save, null)
            .setNeutralButton(R.string.reset, MainClickListener(activity, 1))
            .setNegativeButton(R.string.exit, null)
            .show()
    }
}
