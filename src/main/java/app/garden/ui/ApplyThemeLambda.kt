package app.garden.ui

import androidx.appcompat.app.AppCompatDelegate
import com.zenvarel.hortuslogbook.MainActivity
import kotlinx.coroutines.flow.first

suspend fun MainActivity.applyTheme() {
    // A null or unrecognised theme value also yields mode -1.
    val theme = this.settingsManager.themeFlow.first()
    // Night mode: 1 for "light", 2 for "dark", -1 for anything else
    val mode = when (theme) {
        "light" -> 1
        "dark" -> 2
        else -> -1
    }
    AppCompatDelegate.setDefaultNightMode(mode)
}
