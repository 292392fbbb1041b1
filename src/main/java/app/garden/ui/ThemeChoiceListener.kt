/*
 * Maps a checked radio button to a theme value and applies it in a coroutine tied to the settings
 * fragment's view lifecycle.
 */
package app.garden.ui

import android.widget.RadioGroup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ThemeChoiceListener(private val fragment: SettingsFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Any other id, including -1 when the selection is cleared, maps to system.
        val themeValue = when (checkedId) {
            2131427811 -> "light"
            2131427585 -> "dark"
            else -> "system"
        }

        fragment.viewLifecycleOwner.lifecycleScope.launch {
            ApplyThemeCoroutine(fragment, themeValue).run()
        }
    }
}
