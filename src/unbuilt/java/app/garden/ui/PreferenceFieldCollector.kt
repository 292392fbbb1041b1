package app.garden.ui

import x4.FlowCollector

/**
 * Maps the raw preferences to a navigation tab label, falling back to the settings' default.
 */
class PreferenceFieldCollector(private val downstream: FlowCollector<Any?>, private val settings: SettingsRepository, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Kinds 0, 1 and any other read nav items 1, 2 and 3. A missing or null value falls back
        // to the calendar, seeds or perennials tab.
        when (kind) {
            0 -> downstream.emit((value as c0.h_2).b(SettingsRepository.navItem1Key) as String?
                ?: settings.calendarTab)
            1 ->
                downstream.emit((value as c0.h_2).b(SettingsRepository.navItem2Key) as String?
                    ?: settings.seedsTab)
            else -> downstream.emit((value as c0.h_2).b(SettingsRepository.navItem3Key) as String?
                ?: settings.perennialsTab)
        }
    }
}
