package app.garden.ui

import com.zenvarel.hortuslogbook.MainActivity

suspend fun MainActivity.applyTheme() {
    // A null or unrecognised theme value also yields mode -1.
    val theme = x4.X_2.i(this.settingsManager.themeFlow)
    // Night mode: 1 for "light", 2 for "dark", -1 for anything else
    val mode = when (theme) {
        "light" -> 1
        "dark" -> 2
        else -> -1
    }
    i.p_2.l(mode)
}
