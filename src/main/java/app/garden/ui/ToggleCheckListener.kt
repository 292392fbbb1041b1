/*
 * Reacts to the notification switch when kind is 0; any other kind does nothing here. Turning the
 * switch on enables reminders directly before Android 13, and from Android 13 only once
 * notification permission is granted, otherwise showing an explanation or a permission request.
 * Turning it off disables reminders and hides the related view.
 */
package app.garden.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.chip.Chip
import kotlinx.coroutines.launch

/**
 * Checked-change listener:
 * 0 = notification switch of the settings screen
 * other = check state of a chip (that library branch is in ToggleCheckListener.library.kt.txt)
 */
internal class ToggleCheckListener(
    private val fragment: Any,
    private val kind: Int,
) : android.widget.CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: android.widget.CompoundButton?, checked: Boolean) {
        when (kind) {
            0 -> {
                val fragment = fragment as SettingsFragment
                if (checked) {
                    // Android 13 and later need runtime permission for notifications, while older
                    // versions need none.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.POST_NOTIFICATIONS)
                            == PackageManager.PERMISSION_GRANTED
                        ) {
                            fragment.viewLifecycleOwner.lifecycleScope.launch {
                                SettingsEnabler(fragment).invoke()
                            }
                        } else if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                            fragment.showPermissionDeniedDialog()
                        } else {
                            fragment.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    } else {
                        fragment.viewLifecycleOwner.lifecycleScope.launch {
                            EnableSettingsLambda(fragment).invoke()
                        }
                    }
                } else {
                    // The setting is saved as disabled before the view is hidden.
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        NotificationPromptTask(fragment).invoke()
                    }
                }
            }
        }
    }
}

/**
 * This alias names the same class, so both enabling paths run identical code.
 */
private typealias EnableSettingsLambda = SettingsEnabler

/** Unchecked reminder switch: reminders off and the days slider hidden. */
private class NotificationPromptTask(private val fragment: SettingsFragment) {
    suspend fun invoke() {
        fragment.settingsManager.setNotificationsEnabled(false)
        fragment.setViewVisible(false)
    }
}
