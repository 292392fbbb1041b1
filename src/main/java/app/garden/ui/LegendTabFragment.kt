/*
 * Shows one legend tab as a vertical list of LegendItem rows with dividers, or shows a message
 * when there are none. The plant type comes from the fragment arguments and picks that message.
 * setItems may be called before the view exists. In that case pendingItems holds the list until
 * onViewCreated builds the adapter, which applies it once and clears the buffer.
 */
package app.garden.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvarel.hortuslogbook.R

class LegendTabFragment : Fragment() {

    companion object {
        private const val ARG_PLANT_TYPE = "plant_type"

        /**
         * Passing the type through the arguments Bundle lets the system restore it when it
         * recreates the fragment.
         */
        fun newInstance(planType: PlantType): LegendTabFragment {
            val fragment = LegendTabFragment()
            val args = Bundle().apply {
                putSerializable(ARG_PLANT_TYPE, planType)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyMessage: TextView
    private lateinit var adapter: LogbookAdapter
    /**
     * This default stays in effect when the fragment has no arguments.
     */
    private var planType: PlantType = PlantType.ANNUAL
    /**
     * Only the latest list is kept. A second call made before the view exists replaces the first.
     */
    private var pendingItems: List<LegendItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // From API 33 the typed getSerializable is used. Older versions cast the untyped
            // result, and a missing key then throws on the cast.
            planType = if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable(ARG_PLANT_TYPE, PlantType::class.java)!!
            } else {
                it.getSerializable(ARG_PLANT_TYPE) as PlantType
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_legend_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.requireViewById(R.id.legendRecyclerView)
        emptyMessage = view.requireViewById(R.id.emptyMessage)

        adapter = LogbookAdapter()
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Adds a vertical divider between rows.
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

        // Set the correct empty message based on plant type
        emptyMessage.text = when (planType) {
            PlantType.PERENNIAL -> getString(R.string.no_logbook_entries)
            PlantType.ANNUAL -> getString(R.string.no_legend_entries)
        }

        // Apply any items that were set before view was created
        pendingItems?.let {
            adapter.replaceItems(it)
            updateEmptyState()
            // Cleared after use so the same list is not applied a second time.
            pendingItems = null
        }
    }

    fun setItems(items: List<LegendItem>) {
        // The adapter is initialized only once onViewCreated has run, so this tells whether the
        // views can be updated yet.
        if (::adapter.isInitialized) {
            adapter.replaceItems(items)
            updateEmptyState()
        } else {
            // Store for later when fragment view is created
            pendingItems = items
        }
    }

    /**
     * Exactly one of the list and the empty message is visible. For example, zero items shows only
     * the message.
     */
    private fun updateEmptyState() {
        val items = adapter.items
        recyclerView.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
        emptyMessage.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }
}
