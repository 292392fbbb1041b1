/*
 * Writes every perennial from the fragment's repository into a timestamped PDF under the app's
 * external files directory. It then opens the file, reports success and offers an interstitial ad,
 * and any exception is shown as an error message that includes its text.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.MainActivity
import com.zenvarel.hortuslogbook.R
import java.io.File
import kotlinx.coroutines.flow.first

internal class PlanExportJob(
    private val fragment: PerennialListFragment
) {
    suspend fun run() {
        try {
            val fileName = fragment.getString(R.string.log_filename, System.currentTimeMillis())
            val file = File(fragment.requireContext().getExternalFilesDir(null), fileName)
            file.parentFile?.mkdirs()

            val exporter = PdfExporter(fragment.requireContext())
            val plants = fragment.viewModel.repository.dao.observeAll().first()
            exporter.writePerennialPdf(file.absolutePath, plants)

            PerennialListFragment.openPdf(fragment, file)
            fragment.showMessage(fragment.getString(R.string.print_success))

            // The safe cast skips the ad when the fragment is hosted by another activity.
            val activity = fragment.context as? MainActivity
            activity?.showInterstitialAdIfReady()
        } catch (e: Exception) {
            fragment.showMessage(fragment.getString(R.string.print_error, e.message))
        }
    }
}
