/*
 * Holds a plant's name, its good and bad neighbours, and an optional reason.
 */
package app.garden.ui

data class PlantCompanionship(val name: String, val companions: List<String>, val antagonists: List<String>, val reason: String?)
