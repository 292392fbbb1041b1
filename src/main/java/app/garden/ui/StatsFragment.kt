/*
 * Shows three statistics rankings. onCreateView inflates the layout, looks up every required child
 * in a fixed order and wraps them in a StatsBinding, or throws naming the first child that is
 * missing. onViewCreated then attaches a new adapter and a vertical LinearLayoutManager to each of
 * the binding's three lists. It then collects the activity-scoped view model's statistics into a
 * StatsBinder. The binding lives only between onCreateView and onDestroyView, so everything that
 * reads it depends on that order.
 */
package app.garden.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.stats.StatsBinder
import app.ui.binding.StatsBinding
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.launch

class StatsFragment : Fragment() {

    /**
     * Scoped to the hosting activity, so fragments of the same activity that request this type
     * share one instance and its statistics.
     */
    internal val viewModel: GeneralStatisticsViewModel by activityViewModels()
    /**
     * All three adapters are created in onViewCreated; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var productivityAdapter: MultiTypeAdapter
    lateinit var yieldAdapter: MultiTypeAdapter
    lateinit var frequencyAdapter: MultiTypeAdapter
    /**
     * Set only when every required child is found and reset to null in onDestroyView, so it is
     * non-null only while the view exists.
     */
    var binding: StatsBinding? = null

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131624026, container, false)

        // Id of the required child currently being looked up, reported if it is missing
        var missingId = 2131427462
        // A failed lookup leaves this block with missingId still naming that child, so only the
        // first missing child in this order is reported; if the first list is absent, the throw
        // sees 2131427463.
        run {
            val firstCard = ViewBindings.findChildViewById<MaterialCardView>(view, 2131427462) ?: return@run
            missingId = 2131427463
            val firstList = ViewBindings.findChildViewById<RecyclerView>(view, 2131427463) ?: return@run
            missingId = 2131427570
            val scrollView = ViewBindings.findChildViewById<ScrollView>(view, 2131427570) ?: return@run
            missingId = 2131427660
            val textView = ViewBindings.findChildViewById<TextView>(view, 2131427660) ?: return@run
            missingId = 2131427881
            val secondCard = ViewBindings.findChildViewById<MaterialCardView>(view, 2131427881) ?: return@run
            missingId = 2131427882
            val secondList = ViewBindings.findChildViewById<RecyclerView>(view, 2131427882) ?: return@run
            missingId = 2131428267
            val thirdCard = ViewBindings.findChildViewById<MaterialCardView>(view, 2131428267) ?: return@run
            missingId = 2131428268
            val thirdContainer = ViewBindings.findChildViewById<LinearLayout>(view, 2131428268) ?: return@run
            missingId = 2131428269
            val thirdList = ViewBindings.findChildViewById<RecyclerView>(view, 2131428269) ?: return@run

            // Assumes the inflated root is a FrameLayout; any other root throws
            // ClassCastException.
            val root = view as FrameLayout
            binding = StatsBinding(
                root, firstCard, firstList, scrollView, textView,
                secondCard, secondList, thirdCard, thirdContainer, thirdList
            )
            // Returning from onCreateView here skips the throw below, which is reached only
            // through return@run.
            return root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy, since the fragment can outlive its view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        productivityAdapter = MultiTypeAdapter()
        yieldAdapter = MultiTypeAdapter()
        frequencyAdapter = MultiTypeAdapter()

        // binding!! relies on onCreateView having just built the binding and throws
        // NullPointerException if it is null.
        binding!!.productivityRecycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = productivityAdapter
            // Keeps this list from dispatching nested scroll events to its parents, and
            // setHasFixedSize(false) lets its size follow its contents.
            isNestedScrollingEnabled = false
            setHasFixedSize(false)
        }

        binding!!.yieldList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = yieldAdapter
        }

        binding!!.frequencyList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = frequencyAdapter
        }

        // Tied to the view lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Fill the three rankings each time the statistics are loaded
            viewModel.statistics.collect(StatsBinder(this@StatsFragment, 11))
        }
    }
}
