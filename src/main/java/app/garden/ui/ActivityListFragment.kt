/*
 * Shows the activities for one plant, picked by a seed id or a perennial id passed in the
 * arguments, as a list with a loading spinner and an empty state. onCreate reads the arguments,
 * and onCreateView builds the binding. onViewCreated sets the title, adapter and repository, then
 * starts ActivityLoader in the view's lifecycle scope. showActivities swaps the spinner for either
 * the empty layout or the sorted list. The binding exists only between onCreateView and
 * onDestroyView.
 */
package app.garden.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.click.GardenBinding
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.launch

/**
 * Displays the list of activities linked to a specific plant,
 * which is either a seed or a perennial.
 */
class ActivityListFragment : Fragment() {

    /**
     * Both factories store plant_name, but each stores only its own id key, which is what onCreate
     * uses to tell a seed screen from a perennial one.
     */
    companion object {
        fun forSeed(seedId: Int, plantName: String) =
            ActivityListFragment().apply {
                arguments = Bundle().apply {
                    putInt("seed_id", seedId)
                    putString("plant_name", plantName)
                }
            }

        fun forPerennial(perennialId: Int, plantName: String) =
            ActivityListFragment().apply {
                arguments = Bundle().apply {
                    putInt("perennial_id", perennialId)
                    putString("plant_name", plantName)
                }
            }
    }

    private var _binding: GardenBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, so touch it
     * only while the view exists.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated, so showActivities must not run before then.
     */
    private lateinit var activityAdapter: MultiTypeAdapter
    lateinit var activityRepository: PlantAssociationSaver

    var seedId: Int? = null
    var perennialId: Int? = null
    private var plantName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // containsKey keeps an absent id as null, where getInt alone would return 0;
            // forSeed(7, "Basil") gives seedId 7 and perennialId null.
            seedId = if (it.containsKey("seed_id")) it.getInt("seed_id") else null
            perennialId = if (it.containsKey("perennial_id")) it.getInt("perennial_id") else null
            plantName = it.getString("plant_name")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_activity_list, container, false)
        // Remembers which view was looked up last, for the error message
        var missingId = R.id.activitiesRecyclerView
        // The lookups run in a fixed order: recycler, then empty layout, then progress bar. The
        // first one missing ends the chain, and its ID is named in the exception below.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.activitiesRecyclerView)
        if (recyclerView != null) {
            missingId = R.id.emptyStateLayout
            val emptyLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.emptyStateLayout)
            if (emptyLayout != null) {
                missingId = R.id.progressBar
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
                if (progressBar != null) {
                    // The layout's root must be a ConstraintLayout, or this cast throws
                    // ClassCastException.
                    val root = view as ConstraintLayout
                    _binding = GardenBinding(root, recyclerView, emptyLayout, progressBar, 14)
                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be freed while the fragment itself
        // lives on, for example on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set toolbar title
        val activity = activity as? AppCompatActivity
        activity?.supportActionBar?.let { bar ->
            bar.setTitle(getString(R.string.views_activities_title, plantName))
            bar.setDisplayHomeAsUpEnabled(true)
        }

        // 1. Setup UI
        activityAdapter = MultiTypeAdapter(NoteDiffCallback(9), 3)
        (binding.firstChild as RecyclerView).apply {
            adapter = activityAdapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }

        // 2. Setup Repository
        val database = GardenDatabase.getDatabase(requireContext())
        // Set before the loader is launched below, since reading this lateinit field earlier
        // throws UninitializedPropertyAccessException.
        activityRepository = PlantAssociationSaver(database.activityPlantAssociationDao())

        // 3. Load Data
        (binding.secondChild as LinearLayout).visibility = View.GONE
        (binding.firstChild as RecyclerView).visibility = View.GONE
        (binding.thirdChild as ProgressBar).visibility = View.VISIBLE

        // Runs only after the loading state is shown; the view lifecycle scope cancels the loader
        // when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(
            block = ActivityLoader(this)
        )
    }

    fun showActivities(list: List<Any>) {
        (binding.thirdChild as ProgressBar).visibility = View.GONE
        // An empty list shows only the empty layout and submits nothing, so the adapter keeps
        // whatever list it held before.
        if (list.isEmpty()) {
            (binding.secondChild as LinearLayout).visibility = View.VISIBLE
            (binding.firstChild as RecyclerView).visibility = View.GONE
        } else {
            (binding.secondChild as LinearLayout).visibility = View.GONE
            (binding.firstChild as RecyclerView).visibility = View.VISIBLE
            // Sorting is done here, before submission, so the adapter receives the comparator's
            // order; the cast to Comparator<Any> is unchecked.
            val sortedList = list.sortedWith(SortingComparator(23) as Comparator<Any>)
            activityAdapter.submitList(sortedList)
        }
    }
}
