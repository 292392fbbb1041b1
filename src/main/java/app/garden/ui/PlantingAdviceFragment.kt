package app.garden.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.PlantingAdviceBinding
import app.dispatch.ClickHandler
import com.google.android.material.tabs.TabLayout
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.launch

class PlantingAdviceFragment : Fragment() {

    internal val viewModel: GardenViewModel by activityViewModels()
    private lateinit var adviceAdapter: CompanionAdapter
    var binding: PlantingAdviceBinding? = null

    /**
     * Creates and inflates the view binding for the fragment.
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state.
     * @return The root view of the fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val root = inflater.inflate(
            R.layout.fragment_planting_advice,
            container,
            false
        )
        // Every child is required. A layout missing any of these IDs fails here with the resource
        // name rather than later.
        val adviceRecycler = requireChild(root, 2131427427) as RecyclerView
        val adviceTabs = requireChild(root, 2131427428) as TabLayout
        val emptyStateView = requireChild(root, 2131427660) as TextView
        val loadingProgress = requireChild(root, 2131427818) as ProgressBar
        val retryButton = requireChild(root, 2131428090) as Button
        // The layout root must be a CoordinatorLayout or this cast throws.
        val binding = PlantingAdviceBinding(
            root as CoordinatorLayout,
            adviceRecycler,
            adviceTabs,
            emptyStateView,
            loadingProgress,
            retryButton
        )
        this.binding = binding
        return binding.getRoot()
    }

    /**
     * Throws NullPointerException naming the missing ID, so callers never receive null.
     */
    private fun requireChild(view: View, id: Int): View {
        val viewFound = ViewBindings.findChildViewById<View>(view, id)
        if (viewFound != null) {
            return viewFound
        }
        val name = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $name")
    }

    /**
     * Called when the view hierarchy associated with the fragment is being removed.
     * Clears the binding reference.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view. After this, the binding!! calls below throw until
        // onCreateView runs again.
        binding = null
    }

    /**
     * Called immediately after onCreateView has returned, but before any saved state has been
     * restored in to the view.
     *
     * @param view The View returned by onCreateView.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = CompanionAdapter(this)
        adviceAdapter = adapter
        // Set in onCreateView, which always runs before this.
        val typedBinding = binding!!
        typedBinding.adviceRecycler.setAdapter(adviceAdapter)
        val tabLayout = typedBinding.adviceTabs
        // Each tab carries its AdviceCategory as its tag. The tabs appear in the order they are
        // added here.
        val monthsTab = tabLayout.newTab().apply {
            setText(R.string.calendar_months)
            tag = AdviceCategory.SOWING
        }
        tabLayout.addTab(monthsTab)

        val tabLayout2 = typedBinding.adviceTabs
        val plantsTab = tabLayout2.newTab().apply {
            setText(R.string.calendar_plants)
            tag = AdviceCategory.PLANTING
        }
        tabLayout2.addTab(plantsTab)

        val tabLayout3 = typedBinding.adviceTabs
        val floweringTab = tabLayout3.newTab().apply {
            setText(R.string.calendar_flowering)
            tag = AdviceCategory.FLOWERING
        }
        tabLayout3.addTab(floweringTab)

        val tabLayout4 = typedBinding.adviceTabs
        val harvestTab = tabLayout4.newTab().apply {
            setText(R.string.calendar_harvest)
            tag = AdviceCategory.HARVEST
        }
        tabLayout4.addTab(harvestTab)

        val tabLayout5 = typedBinding.adviceTabs
        val pruningTab = tabLayout5.newTab().apply {
            setText(R.string.calendar_pruning)
            tag = AdviceCategory.PRUNING
        }
        tabLayout5.addTab(pruningTab)

        val tabLayout6 = typedBinding.adviceTabs
        val multiplyTab = tabLayout6.newTab().apply {
            setText(R.string.calendar_multiply)
            tag = AdviceCategory.MULTIPLICATION
        }
        tabLayout6.addTab(multiplyTab)

        val tabLayout7 = typedBinding.adviceTabs
        val companionTab = tabLayout7.newTab().apply {
            setText(R.string.calendar_companions)
            tag = AdviceCategory.COMPANION_PLANTING
        }
        tabLayout7.addTab(companionTab)

        val tabLayout8 = typedBinding.adviceTabs
        val rotationTab = tabLayout8.newTab().apply {
            setText(R.string.calendar_rotation)
            tag = AdviceCategory.ROTATION
        }
        tabLayout8.addTab(rotationTab)

        val tabLayout9 = typedBinding.adviceTabs
        tabLayout9.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateAdviceList(tab.tag as AdviceCategory?)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        typedBinding.retryButton.setOnClickListener(ClickHandler(this, 4))
        // Tied to the view lifecycle, so collection stops when the view is destroyed and never
        // touches a cleared binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.plants.collect {
                // Every new plants value is shown filtered by the currently selected tab, or
                // unfiltered when no tab is selected.
                updateAdviceList(tabLayout.getTabAt(tabLayout.selectedTabPosition)?.tag as AdviceCategory?)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isLoading.collect { isLoading ->
                binding?.loadingProgress?.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Shows the advice of the given category, sorted, or all advice when the category is null.
     */
    fun updateAdviceList(selectedCategory: AdviceCategory?) {
        // Reads the current value rather than an emitted one. This works both from the collector
        // and from tab selection.
        val allAdvice = viewModel.plants.value
        val filteredAdvice = if (selectedCategory != null) {
            val filteredByCategory = allAdvice.filter { it.type == selectedCategory }
            // Only a filtered list is sorted. With no category, the list keeps the view model's
            // order.
            filteredByCategory.sortedWith(SortingComparator(15))
        } else {
            allAdvice
        }
        // adviceAdapter is lateinit and assigned in onViewCreated. Calling this earlier throws.
        adviceAdapter.submitList(filteredAdvice)
        // The empty-state text and the list are always shown opposite each other, switched by
        // whether the result is empty.
        binding!!.emptyStateView.visibility = if (filteredAdvice.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding!!.adviceRecycler.visibility = if (filteredAdvice.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
