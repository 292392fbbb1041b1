/*
 * Shows perennials in a RecyclerView with add, back and filter buttons and a PDF export.
 * onViewCreated binds the required views, gives the adapter five fragment callbacks and starts
 * PerennialUiStateCollector. List updates and PDF generation also run as coroutines on the view
 * lifecycle scope. Exporting waits on a permission request, and a finished PDF opens through a
 * FileProvider URI.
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import androidx.lifecycle.lifecycleScope
import app.views.ChildViews
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.File

import app.ui.binding.RecyclerScreenFabBinding

private typealias PerennialCallback = PerennialHandler
typealias PerennialAdapter = PlantCardAdapter
typealias ItemListener = PhotoPickerListener
private typealias CalendarBinding = PhotoPickerHelper

class PerennialListFragment : Fragment(2131624023) {
    /**
     * Non-null only while the view exists; it is cleared in onDestroyView so the fragment does not
     * keep the destroyed view hierarchy alive.
     */
    var binding: RecyclerScreenFabBinding? = null
    lateinit var perennialAdapter: PerennialAdapter
    var itemListener: ItemListener? = null
    val viewModel: PlantsViewModel by viewModels()
    val pickerHandler: CalendarBinding
    val attachmentPicker get() = pickerHandler

    companion object {
        /**
         * The authority, the package name plus ".provider", must match a FileProvider declared for
         * the app, and getUriForFile throws if the file lies outside its configured paths;
         * startActivity throws ActivityNotFoundException when no app can view PDFs.
         */
        @JvmStatic
        fun openPdf(fragment: PerennialListFragment, file: File) {
            val uri = FileProvider.getUriForFile(
                fragment.requireContext(),
                fragment.requireContext().getPackageName() + ".provider",
                file
            )
            val intent = Intent("android.intent.action.VIEW")
            intent.setDataAndType(uri, "application/pdf")
            intent.setFlags(1)
            fragment.startActivity(intent)
        }
    }

    init {
        pickerHandler = CalendarBinding(this)
    }

    /**
     * Registered while the fragment is constructed, as the Activity Result API requires before the
     * fragment starts; a denied permission just skips the export.
     */
    val exportLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> if (granted) generatePdf() }

    /**
     * Runs on the view lifecycle scope, so the job is cancelled when the view is destroyed; with
     * no view present, viewLifecycleOwner throws IllegalStateException.
     */
    fun generatePdf() {
        viewLifecycleOwner.lifecycleScope.launch { PlanExportJob(this@PerennialListFragment).run() }
    }

    /**
     * Runs PerennialListUpdater in a view-scoped coroutine and passes it that coroutine's scope.
     */
    fun updateList(list: List<*>) {
        viewLifecycleOwner.lifecycleScope.launch { PerennialListUpdater(this@PerennialListFragment, list)(this) }
    }

    fun showMessage(message: String) {
        val builder = AlertDialogBuilder(requireContext())
        builder.setMessage(message)
        builder.setPositiveButton(getString(2132018050), null)
        builder.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.itemListener = null
        this.binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Id reported when a required child view is missing
        var missingId = 2131427417
        val fab = ChildViews.find(view, 2131427417) as FloatingActionButton?
        if (fab != null) {
            // Before each lookup, missingId takes the id being searched, so the message names the
            // first absent view; for example, if the button is found but the text view is not, the
            // throw reports the text view's id.
            missingId = 2131427656
            val textView = ChildViews.find(view, 2131427656) as TextView?
            if (textView != null) {
                missingId = 2131427678
                val materialButton = ChildViews.find(view, 2131427678) as MaterialButton?
                if (materialButton != null) {
                    missingId = 2131427687
                    val imageButton = ChildViews.find(view, 2131427687) as ImageButton?
                    if (imageButton != null) {
                        missingId = 2131427993
                        val recyclerView = ChildViews.find(view, 2131427993) as RecyclerView?
                        if (recyclerView != null) {
                            // The root view is cast directly, so a layout whose root is not a
                            // CoordinatorLayout fails here with ClassCastException.
                            val layout = view as CoordinatorLayout
                            binding = RecyclerScreenFabBinding(
                                layout, fab, textView, materialButton, imageButton, recyclerView, 0
                            )
                            // The five handlers differ only in their integer argument.
                            val firstAction = PerennialCallback(this, 2)
                            val secondAction = PerennialCallback(this, 3)
                            val thirdAction = PerennialCallback(this, 4)
                            val fourthAction = PerennialCallback(this, 5)
                            val fifthAction = PerennialCallback(this, 6)
                            perennialAdapter = PerennialAdapter(
                                0,
                                firstAction, secondAction, thirdAction, fourthAction, fifthAction
                            )
                            val listBinding = binding!!
                            val list = listBinding.listView
                            list.setAdapter(perennialAdapter)
                            list.setLayoutManager(LinearLayoutManager(list.getContext()))
                            // Runs on the view lifecycle scope, so collection stops when the view
                            // is destroyed.
                            viewLifecycleOwner.lifecycleScope.launch { PerennialUiStateCollector(this@PerennialListFragment).run() }
                            val addBinding = binding!!
                            addBinding.addButton.setOnClickListener(ClickHandler(this, 0))
                            val backBinding = binding!!
                            backBinding.backButton.setOnClickListener(ClickHandler(this, 2))
                            val filterBinding = binding!!
                            filterBinding.filterButton.setOnClickListener(ClickHandler(this, 1))
                            // Copies the listener's current value; later assignments to
                            // itemListener do not reach the helper through this line.
                            pickerHandler.itemListener = this.itemListener
                            return
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its resource
        // name for the message.
        val message = "Missing required view with ID: " + view.getResources().getResourceName(missingId)
        throw NullPointerException(message)
    }
}
