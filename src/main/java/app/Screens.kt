/*
 * Gives the short screen and store names used elsewhere to classes in app.garden.ui. A typealias
 * adds no new type, so each name is the same class as its target.
 */
package app

/** The names MainActivity and MyApplication use for the app's screens and settings store. */
typealias CalendarFragment = app.garden.ui.CalendarFragment
/**
 * The alias name and its target name differ; every use of ConsentDialogFragment is a
 * NotificationDialogFragment.
 */
typealias ConsentDialogFragment = app.garden.ui.NotificationDialogFragment
typealias DetailFragment = app.garden.ui.LogbookFragment
typealias FirstFragment = app.garden.ui.GardenPlanFragment
typealias HistoryFragment = app.garden.ui.ActivityLogFragment
typealias PlantsFragment = app.garden.ui.PerennialListFragment
typealias SecondFragment = app.garden.ui.SeedsFragment
typealias SettingsFragment = app.garden.ui.SettingsFragment
typealias SettingsStore = app.garden.ui.SettingsRepository
typealias StatsFragment = app.garden.ui.ReportFragment
typealias ThirdFragment = app.garden.ui.PlantingAdviceFragment
