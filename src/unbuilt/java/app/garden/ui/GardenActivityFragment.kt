/*
 * Binds a RecyclerView screen by hand: onViewCreated looks up three required child views, wraps
 * them in RecyclerScreenBinding, and attaches MultiViewAdapter with a linear layout. It then sets
 * the action button's handler and launches PlanFlowCollector in the view lifecycle scope. binding
 * is set only from onViewCreated until onDestroyView.
 */
package app.garden.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton

/**
 * The layout id goes to the Fragment constructor, so the framework inflates the view before
 * onViewCreated runs.
 */
class GardenActivityFragment : Fragment(2131624030) {
    /**
     * Null after onDestroyView; code outside the view lifecycle must not dereference it.
     */
    var binding: RecyclerScreenBinding? = null
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var activityAdapter: MultiViewAdapter
    val viewModel: ActivityLogViewModel by PlotViewModelLazy(ActivityLogViewModel::class, ActivityStoreProvider(this, 0), ActivityStoreProvider(this, 2), ActivityStoreProvider(this, 1))
    /**
     * Keeps insertion order and ignores duplicate adds.
     */
    val selections = LinkedHashSet<Any>()

    /**
     * Clearing binding drops the references to the destroyed view hierarchy.
     */
    override fun onDestroyView() { super.onDestroyView(); binding = null }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views are checked in the order subtitle, tab_layout, rv, and the first one missing
        // throws NullPointerException naming its resource.
        val view1 = ViewBindings.findChildViewById<TextView>(view, R.id.subtitle)
        if (view1 != null) {
            val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.tab_layout)
            if (button != null) {
                val view2 = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv)
                if (view2 != null) {
                    val layout = view as CoordinatorLayout
                    val b = RecyclerScreenBinding(layout, view1, button, view2, 1)
                    binding = b
                    val callback = SelectionCallback(this, 0)
                    activityAdapter = MultiViewAdapter(callback)
                    b.listView.adapter = activityAdapter
                    b.listView.layoutManager = LinearLayoutManager(b.listView.context)
                    b.actionButton.setOnClickListener(ClickHandler(this, 9))
                    // Launching in the view lifecycle scope ties the collector to the view, which
                    // is cancelled when the view is destroyed.
                    CoroutineLauncher.launch(viewLifecycleOwner.lifecycleScope, null, null, PlanFlowCollector(this, null), 3)
                    return
                } else { throw NullPointerException("Missing required view with ID: ".concat(view.resources.getResourceName(R.id.rv))) }
            } else { throw NullPointerException("Missing required view with ID: ".concat(view.resources.getResourceName(R.id.tab_layout))) }
        } else { throw NullPointerException("Missing required view with ID: ".concat(view.resources.getResourceName(R.id.subtitle))) }
    }
}
