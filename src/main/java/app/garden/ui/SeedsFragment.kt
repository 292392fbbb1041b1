/*
 * Runs a seed list screen. onViewCreated finds its child views by ID, builds a
 * RecyclerScreenFabBinding, attaches a PlantCardAdapter with five SeedActionCallback handlers,
 * wires the add, back and filter buttons and starts a collector in the view lifecycle scope.
 * Coroutine work goes to lambda objects that receive the fragment and reach its binding, adapter
 * and view model through these public members. Export runs either directly or after the permission
 * launcher reports a grant.
 */
package app.garden.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog.Builder
import app.ui.binding.RecyclerScreenFabBinding
import app.views.ViewLookup
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.launch
import java.io.File

/**
 * These are local names for shared helper classes. Both FragmentLifecycleLambda aliases name the
 * same type, used for two different launches.
 */
private typealias SeedsClickListener = PermissionClickListener
private typealias StateHolder = PhotoPickerHelper
private typealias ObserveUiStateAction = FragmentLifecycleLambda
private typealias CollectSeedsAction = FragmentLifecycleLambda

class SeedsFragment : Fragment(R.layout.fragment_crops) {
    /**
     * Non-null only between onViewCreated and onDestroyView, so every binding!! access must run
     * inside that window.
     */
    var binding: RecyclerScreenFabBinding? = null

    lateinit var seedAdapter: PlantCardAdapter

    val viewModel: SeedViewModel by viewModels()

    val stateHolder = StateHolder(this)
    val attachmentPicker get() = stateHolder

    /**
     * Registered in a field initializer, so registration happens before the fragment starts, as
     * the Activity Result API requires. A grant starts exportSeeds and a denial does nothing.
     */
    val pickerLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> if (granted) exportSeeds() }
    val permissionLauncher get() = pickerLauncher

    companion object

    // Ouvre le PDF via le FileProvider de l'application
    fun openPdf(file: File) {
        // The authority is the package name plus .provider, which must match a FileProvider the
        // app declares. The read flag lets the receiving viewer open the content URI. With no
        // matching viewer, startActivity throws ActivityNotFoundException.
        val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".provider", file)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivity(intent)
    }

    fun exportSeeds() {
        // Runs in the view lifecycle scope, so the export is cancelled when the view is destroyed.
        // viewLifecycleOwner throws IllegalStateException if no view exists.
        viewLifecycleOwner.lifecycleScope.launch { ExportLambda(this@SeedsFragment)() }
    }

    fun updateList(list: List<*>) {
        viewLifecycleOwner.lifecycleScope.launch { SeedListUpdater(this@SeedsFragment, list)(this) }
    }

    fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch(block = ObserveUiStateAction(this))
    }

    fun showMessage(message: String) {
        val builder = Builder(requireContext())
        builder.setMessage(message)
        builder.setPositiveButton(getString(2132018050), null)
        builder.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // missingId is set to each ID just before that ID is looked up, so the exception at the
        // end names the first view that was not found.
        var missingId = 2131427421
        val fabAdd = ViewLookup.findChildViewById(view, 2131427421) as FloatingActionButton?
        if (fabAdd != null) {
            missingId = 2131427657
            val emptyText = ViewLookup.findChildViewById(view, 2131427657) as TextView?
            if (emptyText != null) {
                missingId = 2131427678
                val filterButton = ViewLookup.findChildViewById(view, 2131427678) as MaterialButton?
                if (filterButton != null) {
                    missingId = 2131427687
                    val backButton = ViewLookup.findChildViewById(view, 2131427687) as ImageButton?
                    if (backButton != null) {
                        missingId = 2131428139
                        val listView = ViewLookup.findChildViewById(view, 2131428139) as RecyclerView?
                        if (listView != null) {
                            binding = RecyclerScreenFabBinding(
                                view as CoordinatorLayout,
                                fabAdd,
                                emptyText,
                                filterButton,
                                backButton,
                                listView,
                                1
                            )
                            // The five callbacks share this fragment and differ only by the kind
                            // number each one carries.
                            seedAdapter = PlantCardAdapter(
                                1,
                                SeedActionCallback(this, 2),
                                SeedActionCallback(this, 3),
                                SeedActionCallback(this, 4),
                                SeedActionCallback(this, 5),
                                SeedActionCallback(this, 6)
                            )
                            val recycler = binding!!.listView
                            recycler.adapter = seedAdapter
                            recycler.layoutManager = LinearLayoutManager(requireContext())
                            // The add, back and filter buttons share one listener class, told
                            // apart by kinds 1, 2 and 0.
                            binding!!.addButton.setOnClickListener(SeedsClickListener(this, 1))
                            viewLifecycleOwner.lifecycleScope.launch(block = CollectSeedsAction(this))
                            binding!!.backButton.setOnClickListener(SeedsClickListener(this, 2))
                            binding!!.filterButton.setOnClickListener(SeedsClickListener(this, 0))
                            return
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and in that case binding stays null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
