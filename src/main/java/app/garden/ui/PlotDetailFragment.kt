/*
 * Shows one plant's statistics. The arguments and the view model factory both come from
 * createViewModelOrArgsProvider, the title is built from the arguments, and onViewCreated starts
 * PlantDetailsCollectLambda in the view's lifecycle scope; render hands a state to StatsBinder.
 */
package app.garden.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.stats.StatsBinder
import app.ui.binding.PlotDetailBinding
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * One seed's or perennial's statistics: activity counts, harvests, intervals, neighbours and
 * density. Opened with the plant_* arguments (see PerennialFragmentFactory).
 */
class PlotDetailFragment : Fragment() {

    val args: PlantStatisticsArgs by lazy { createViewModelOrArgsProvider(1, this)() as PlantStatisticsArgs }

    /**
     * Holds the Lazy itself rather than delegating with by, so the view model is created on the
     * first read of viewModel.value.
     */
    val viewModel = viewModels<PlantStatisticsViewModel> {
        createViewModelOrArgsProvider(0, this)() as ViewModelProvider.Factory
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: PlotDetailBinding? = null

    val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBinding = PlotDetailBinding.inflate(inflater, container, false)
        binding = newBinding
        return newBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A plant named Tomato with variety Roma is titled "Tomato (Roma)"; without a variety only
        // the name is used.
        activity?.title = args.plantVariety?.let { "${args.plantName} ($it)" } ?: args.plantName
        // The coroutine is cancelled when the fragment's view is destroyed, not when the fragment
        // itself is.
        viewLifecycleOwner.lifecycleScope.launch { PlantDetailsCollectLambda(this@PlotDetailFragment)() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** The plant this screen shows. */
    fun currentPlant(): PlantStatisticsArgs = args

    fun isDarkTheme(): Boolean =
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    suspend fun render(state: PlantStatistics?) {
        StatsBinder(this, 10).emit(state)
    }

    companion object
}
