/*
 * Shows the yearly harvest report. It looks up every required view of the layout, bundles them
 * into a CountBinding, and gives each of the four RecyclerViews its own lazily created
 * HarvestsAdapter. While the view is at least STARTED, it collects two flows from the view model
 * plus the year flow, which keeps the ranking title in step with the selected year. The year
 * buttons delegate to the view model, and the export button launches a PDF task; createPdfFile and
 * openPdf build a file under the app's external files directory and pass it to a viewer through a
 * FileProvider URI. The binding is cleared in onDestroyView, so code running after that must read
 * the nullable field.
 */
package app.garden.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.CountBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.zenvarel.hortuslogbook.R
import java.io.File
import kotlinx.coroutines.launch

class ReportFragment : Fragment(R.layout.fragment_report) {

    /**
     * Scoped to the host activity, so the selected year and loaded data outlive this fragment's
     * view and are shared with other fragments that obtain it the same way.
     */
    val viewModel: HarvestReportViewModel by activityViewModels()
    /**
     * Holds view references only between onViewCreated and onDestroyView, and is null outside that
     * window.
     */
    var binding: CountBinding? = null

    /**
     * These are fragment fields, so the same adapter instances survive a view recreation and are
     * reattached to the new RecyclerViews on the next onViewCreated.
     */
    val rankingAdapter = lazy { HarvestsAdapter() }
    val seedAdapter = lazy { HarvestsAdapter() }
    val logAdapter = lazy { HarvestsAdapter() }
    val journalAdapter = lazy { HarvestsAdapter() }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every view of the layout is required; the first missing one aborts the setup
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(id)),
        )

        val btnExportarPdf = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnExportarPdf)
            ?: missingView(R.id.btnExportarPdf)
        val cardMerendas = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cardMerendas)
            ?: missingView(R.id.cardMerendas)
        val rvListaSementes = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvListaSementes)
            ?: missingView(R.id.rvListaSementes)
        val tvListaSementes = ViewBindings.findChildViewById<TextView>(view, R.id.tvListaSementes)
            ?: missingView(R.id.tvListaSementes)
        val cardHistoricoManejos = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cardHistoricoManejos)
            ?: missingView(R.id.cardHistoricoManejos)
        val rvHistoricoManejos = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvHistoricoManejos)
            ?: missingView(R.id.rvHistoricoManejos)
        val tvHistoricoManejos = ViewBindings.findChildViewById<TextView>(view, R.id.tvHistoricoManejos)
            ?: missingView(R.id.tvHistoricoManejos)
        val btnNextYear = ViewBindings.findChildViewById<ImageButton>(view, R.id.btnNextYear)
            ?: missingView(R.id.btnNextYear)
        val cardDiario = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cardDiario)
            ?: missingView(R.id.cardDiario)
        val rvDiario = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvDiario)
            ?: missingView(R.id.rvDiario)
        val tvDiario = ViewBindings.findChildViewById<TextView>(view, R.id.tvDiario)
            ?: missingView(R.id.tvDiario)
        val btnPrevYear = ViewBindings.findChildViewById<ImageButton>(view, R.id.btnPrevYear)
            ?: missingView(R.id.btnPrevYear)
        val cardRankings = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cardRankings)
            ?: missingView(R.id.cardRankings)
        val rvRankings = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvRankings)
            ?: missingView(R.id.rvRankings)
        val tvRankings = ViewBindings.findChildViewById<TextView>(view, R.id.tvRankings)
            ?: missingView(R.id.tvRankings)
        val tvRankingTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tvRankingTitle)
            ?: missingView(R.id.tvRankingTitle)

        // The root is cast to ScrollView, so a layout with any other root type fails here with
        // ClassCastException.
        val binding = CountBinding(
            view as ScrollView,
            btnExportarPdf,
            cardMerendas,
            rvListaSementes,
            tvListaSementes,
            cardHistoricoManejos,
            rvHistoricoManejos,
            tvHistoricoManejos,
            btnNextYear,
            cardDiario,
            rvDiario,
            tvDiario,
            btnPrevYear,
            cardRankings,
            rvRankings,
            tvRankings,
            tvRankingTitle,
        )
        this.binding = binding
        
        val currentBinding = binding

        // Each list gets its own vertical LinearLayoutManager; a RecyclerView without a layout
        // manager lays out no rows.
        currentBinding.rvRankings.apply {
            adapter = rankingAdapter.value
            layoutManager = LinearLayoutManager(context)
        }
        currentBinding.rvListaSementes.apply {
            adapter = seedAdapter.value
            layoutManager = LinearLayoutManager(context)
        }
        currentBinding.rvHistoricoManejos.apply {
            adapter = logAdapter.value
            layoutManager = LinearLayoutManager(context)
        }
        currentBinding.rvDiario.apply {
            adapter = journalAdapter.value
            layoutManager = LinearLayoutManager(context)
        }

        // repeatOnLifecycle cancels the collection when the view drops below STARTED and starts a
        // fresh one when it returns, so updates are not collected while the view is stopped.
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.harvestsByCategory.collect(ListUpdateCollector(this@ReportFragment, 1)) } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.categoryTotals.collect(ListUpdateCollector(this@ReportFragment, 2)) } }
        // collectYear never returns normally, so it runs in its own child coroutine that is
        // cancelled together with the repeatOnLifecycle block.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectYear() }
            }
        }
        currentBinding.btnExportarPdf.setOnClickListener { generatePdf() }

        // Fills the title from the current year at setup, so it is not blank before the year
        // collector's first emission; the format string receives the year as its argument.
        val title = requireContext().getString(R.string.title_ranking_duration)
        val year = viewModel.yearFlow.value
        currentBinding.tvRankingTitle.text = String.format(title, year)

        currentBinding.btnPrevYear.setOnClickListener { viewModel.selectPreviousYear() }
        currentBinding.btnNextYear.setOnClickListener { viewModel.selectNextYear() }

        val reportViewModel = viewModel
        // Runs in viewModelScope rather than the view's scope, so a load continues if the view is
        // destroyed midway, and every new view triggers another load.
        reportViewModel.viewModelScope.launch { reportViewModel.loadReport() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed hierarchy can be freed while the fragment
        // instance lives on.
        binding = null
    }

    /**
     * Declared Nothing because collecting yearFlow ends only by cancellation; the binding is read
     * as nullable on each emission because the view may already be gone.
     */
    private suspend fun collectYear(): Nothing = viewModel.yearFlow.collect { year ->
        binding?.tvRankingTitle?.text =
            String.format(requireContext().getString(R.string.title_ranking_duration), year)
    }

    /**
     * The PDF is opened only once it is written.
     */
    private fun generatePdf() {
        // Uses the view lifecycle scope, so leaving the screen cancels an export in progress.
        viewLifecycleOwner.lifecycleScope.launch { exportLogbookTask() }
    }

    internal fun createPdfFile(): File {
        // The name is formatted from the selected year and the current time in milliseconds, so
        // repeated exports for the same year get distinct names.
        val fileName = getString(R.string.report_pdf_file_name, viewModel.yearFlow.value, System.currentTimeMillis())
        val file = File(requireContext().getExternalFilesDir(null), fileName)
        // Creates the parent directory if it is missing; the result of mkdirs is not checked.
        file.parentFile?.mkdirs()
        return file
    }

    internal fun openPdf(file: File) {
        // The authority string must match a FileProvider declared for this package, or
        // getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.provider", file)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/pdf")
            // The read grant lets the receiving viewer open the content URI without any storage
            // permission of its own.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        startActivity(intent)
    }

    internal fun updateEmptyState(card: MaterialCardView, data: List<*>) {
        // Empty data hides the card and frees its layout space with GONE; any other list shows it.
        card.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
    }

}
