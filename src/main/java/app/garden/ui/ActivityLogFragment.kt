/*
 * Shows the activity log as a list. Once the view exists, it binds the three child views, gives
 * the list an adapter and a linear layout manager, and sets a click handler on the action button.
 * It then collects the view model's filtered groups. Each emission goes to the adapter and shows
 * or hides the empty-state text. The binding exists only between onViewCreated and onDestroyView,
 * and the collection runs in the view lifecycle scope, so it ends with the view.
 */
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
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewbinding.ViewBindings
import app.domain.ActivityType

class ActivityLogFragment : Fragment(R.layout.fragment_recycler_screen) {

    var binding: RecyclerScreenBinding? = null
    /**
     * The view model is created on first access; the three lookups provide the store, the factory
     * and the creation extras, in the order ViewModelLazy takes them.
     */
    val viewModel: ActivityLogViewModel by ViewModelLazy(
        ActivityLogViewModel::class,
        { ActivityViewModelLookup(this, 0)() as ViewModelStore },
        { ActivityViewModelLookup(this, 2)() as ViewModelProvider.Factory },
        { ActivityViewModelLookup(this, 1)() as CreationExtras }
    )

    lateinit var activityAdapter: MultiViewAdapter
    val selectedTypes = LinkedHashSet<ActivityType>()

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no views after its view is destroyed; any later reader
        // must cope with null, as the collector does with binding?.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Liaison des vues enfants ; la première absente est signalée par son nom de ressource
        var id = R.id.emptyStateTextView
        val emptyStateTextView = ViewBindings.findChildViewById<TextView>(view, id)
        if (emptyStateTextView != null) {
            // `id` is reassigned before each lookup, so when one returns null the exception at the
            // end names that view's resource.
            id = R.id.actionButton
            val actionButton = ViewBindings.findChildViewById<MaterialButton>(view, id)
            if (actionButton != null) {
                id = R.id.listView
                val listView = ViewBindings.findChildViewById<RecyclerView>(view, id)
                if (listView != null) {
                    // The root view must be a CoordinatorLayout, or this cast throws
                    // ClassCastException.
                    binding = RecyclerScreenBinding(view as CoordinatorLayout, emptyStateTextView, actionButton, listView, 0)

                    // lateinit: reading the adapter before this assignment throws.
                    activityAdapter = MultiViewAdapter(LogbookCallbacks(0, this))

                    with(binding!!) {
                        listView.adapter = activityAdapter
                        listView.layoutManager = LinearLayoutManager(listView.context)

                        // The label is needed because inside with(binding!!) a bare `this` is the
                        // binding.
                        actionButton.setOnClickListener(ClickHandler(this@ActivityLogFragment, 6))
                    }

                    viewLifecycleOwner.lifecycleScope.launch {
                        // Collection starts each time the view reaches STARTED and is cancelled
                        // when it drops below, so no updates arrive while stopped.
                        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                            viewModel.filteredPlots.collect { groups ->
                                activityAdapter.submitList(groups)
                                // An empty list, for example when the filter matches nothing,
                                // makes the text VISIBLE; any group hides it.
                                binding?.titleText?.setVisibility(
                                    if (groups.isEmpty()) View.VISIBLE else View.GONE
                                )
                            }
                        }
                    }
                    // Reached only when all three views were found, skipping the throw below.
                    return
                }
            }
        }
        // For example, if the action button is absent, `id` still holds R.id.actionButton and the
        // message names it.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}
