package app.garden.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ClickHandler
import app.ui.binding.RecyclerScreenBinding
import com.google.android.material.button.MaterialButton
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.launch
import viewbinding.ViewFinder
import viewmodel.LazyViewModel

class ActivityLogFragment : Fragment(R.layout.fragment_recycler_screen) {

    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private var binding: RecyclerScreenBinding? = null
    private val viewModel: GardenViewModel2 by LazyViewModel(
        GardenViewModel2::class,
        ActivityViewModelLookup(this, 0),
        ActivityViewModelLookup(this, 2),
        ActivityViewModelLookup(this, 1)
    )

    private lateinit var activityAdapter: MultiViewAdapter
    private val permissionJobs = LinkedHashSet<Any>()

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Liaison des vues enfants ; la première absente est signalée par son nom de ressource
        var id = R.id.emptyStateTextView
        val emptyStateTextView = ViewFinder.findChildViewById(view, id) as TextView?
        if (emptyStateTextView != null) {
            id = R.id.actionButton
            val actionButton = ViewFinder.findChildViewById(view, id) as MaterialButton?
            if (actionButton != null) {
                id = R.id.listView
                val listView = ViewFinder.findChildViewById(view, id) as RecyclerView?
                if (listView != null) {
                    binding = RecyclerScreenBinding(view as CoordinatorLayout, emptyStateTextView, actionButton, listView, 0)

                    // activityAdapter is lateinit and is assigned only once all three views are
                    // found.
                    activityAdapter = MultiViewAdapter(ActivityLogCallbacks(this, 0))

                    with(binding!!) {
                        listView.adapter = activityAdapter
                        listView.layoutManager = LinearLayoutManager(listView.context)

                        actionButton.setOnClickListener(ClickHandler(this@ActivityLogFragment, 6))
                    }

                    // Collection runs only while the view is at least STARTED. It restarts on each
                    // start and ends with the view lifecycle.
                    viewLifecycleOwner.lifecycleScope.launch {
                        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                            viewModel.itemsWithDetails.collect { items ->
                                val groups = buildLogEntryGroups(items)
                                activityAdapter.submitList(groups)
                                // Safe call because binding is set to null in onDestroyView. The
                                // empty-state text shows only when there are no groups.
                                binding?.emptyStateTextView?.setVisibility(
                                    if (groups.isEmpty()) View.VISIBLE else View.GONE
                                )
                            }
                        }
                    }
                    // Returning here skips the exception below, so it is reached only when a
                    // required view is absent.
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}
