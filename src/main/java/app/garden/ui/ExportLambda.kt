/*
 * Writes the current seeds to a timestamped PDF in the app's external files directory, opens it,
 * confirms and may show an interstitial ad; failures become a message.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import java.io.File

internal class ExportLambda(
    private val fragment: SeedsFragment
) {
    suspend operator fun invoke() {
        try {
            val fileName = fragment.getString(2132018077, System.currentTimeMillis())
            val file = File(fragment.requireContext().getExternalFilesDir(null), fileName)
            file.parentFile?.mkdirs()
            // first() takes one snapshot of the seeds flow instead of collecting it.
            PdfExporter(fragment.requireContext()).writeSeedPdf(file.absolutePath, fragment.viewModel.seedRepository.seeds().first())
            fragment.openPdf(file)
            fragment.showMessage(fragment.getString(2132018081))
            (fragment.context as? MainActivity)?.showInterstitialAdIfReady()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            fragment.showMessage(fragment.getString(2132018079, e.message))
        }
    }
}
