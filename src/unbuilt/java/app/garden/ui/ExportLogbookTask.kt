package app.garden.ui

import com.zenvarel.hortuslogbook.MainActivity
import com.zenvarel.hortuslogbook.R

// Writes the report year's activities to a PDF file and opens it; any failure is shown in an error dialog.
suspend fun ReportFragment.exportLogbookTask() {
    // Opening happens only after the write finishes, so a failed export never opens a partial file
    // and shows the error dialog instead.
    try {
        val outputFile = createPdfFile()
        val exporter = PlanExporter(requireContext())
        val activities = report.loadYearActivities()
        exporter.writeHarvestPdf(report.year.value, outputFile.absolutePath, activities)
        openPdf(outputFile)

        (context as? MainActivity)?.showInterstitialAdIfReady()
    }
    catch (e: Exception) {
        // Some exceptions carry no message, so the generic failure text is shown instead.
        val message = e.message ?: getString(R.string.pdf_generation_failed)
        val builder = j2.b_2(requireContext())
        builder.s(R.string.txt_error)
        (builder.m as i.e_2).f = message
        builder.q(R.string.txt_ok, null)
        builder.j()
    }
}
