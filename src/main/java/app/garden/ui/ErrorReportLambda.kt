/*
 * Shows the exception message on the placement dialog, printing "null" when there is none.
 */
package app.garden.ui

import planting.PlantPlacementDialog

internal class ErrorReportLambda(
    private val host: PlantPlacementDialog,
    private val exception: Exception
) {
    suspend operator fun invoke() {
        host.showMessage("Erreur: ${exception.message}")
    }
}
