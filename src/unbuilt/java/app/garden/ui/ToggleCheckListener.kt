package app.garden.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Checked-change listener:
 * 0 = notification switch of the settings screen
 * other = check state of a chip (that library branch is in ToggleCheckListener.library.kt)
 */
internal class ToggleCheckListener(
    private val fragment: Any,
    private val kind: Int,
) : android.widget.CompoundButton.OnCheckedChangeListener {
    /**
     * Kind 0 expects a SettingsFragment and any other kind a Chip, or the cast throws.
     */
    override fun onCheckedChanged(button: android.widget.CompoundButton?, checked: Boolean) {
        when (kind) {
            0 -> {
                val fragment = fragment as SettingsFragment
                if (checked) {
                    // Only Android 13 (TIRAMISU) and later need the POST_NOTIFICATIONS runtime
                    // permission; earlier versions enable directly below.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.POST_NOTIFICATIONS)
                            == PackageManager.PERMISSION_GRANTED
                        ) {
                            fragment.viewLifecycleOwner.lifecycleScope.launch {
                                SettingsEnableLambda(fragment).invoke(this)
                            }
                        } else if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                            fragment.showPermissionDeniedDialog()
                        } else {
                            // Enabling waits for the result of the permission request.
                            fragment.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    } else {
                        fragment.viewLifecycleOwner.lifecycleScope.launch {
                            SettingsEnableLambda(fragment).invoke(this)
                        }
                    }
                } else {
                    // Unchecking never asks for a permission.
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.settingsManager.setNotificationsEnabled(false)
                        fragment.setViewVisible(false)
                    }
                }
            }
        }
    }
}
