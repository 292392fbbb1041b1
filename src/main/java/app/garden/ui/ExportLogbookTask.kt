package app.garden.ui

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvarel.hortuslogbook.MainActivity
import com.zenvarel.hortuslogbook.R
import kotlin.coroutines.cancellation.CancellationException

// Writes the report year's activities to a PDF file and opens it; any failure is shown in an error dialog.
suspend fun ReportFragment.exportLogbookTask() {
    // Opening happens only after the write finishes, so a failed export never opens a partial file
    // and shows the error dialog instead.
    try {
        val outputFile = createPdfFile()
        val exporter = PdfExporter(requireContext())
        val activities = viewModel.loadYearActivities()
        exporter.writeHarvestPdf(viewModel.yearFlow.value, outputFile.absolutePath, activities)
        openPdf(outputFile)

        (context as? MainActivity)?.showInterstitialAdIfReady()
    }
    catch (e: Exception) {
        if (e is CancellationException) throw e
        // Some exceptions carry no message, so the generic failure text is shown instead.
        val message = e.message ?: getString(R.string.pdf_generation_failed)
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.txt_error)
            .setMessage(message)
            .setPositiveButton(R.string.txt_ok, null)
            .show()
    }
}
