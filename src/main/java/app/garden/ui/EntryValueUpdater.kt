/*
 * Shows harvest totals on the report screen. Each entry's category key selects one of four text
 * views, which gets the total formatted with the unit_count string and is made visible.
 */
package app.garden.ui

import android.view.View
import com.zenvarel.hortuslogbook.R
import app.domain.ActivityCategory
import kotlinx.coroutines.CoroutineScope

internal class EntryValueUpdater(
    private val entries: List<HarvestTotal>,
    private val fragment: ReportFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Views whose category has no entry keep their previous text and visibility. When two
        // entries share a category, the later entry's total is the one left showing.
        for (entry in entries) {
            when (ActivityCategory.findByName(entry.categoryKey)) {
                ActivityCategory.VEGETABLE -> {
                    // For example, a VEGETABLE entry with totalQuantity 12 fills tvRankings with
                    // unit_count formatted with 12. binding!! throws if the fragment's binding is
                    // already null.
                    fragment.binding!!.tvRankings.text = fragment.getString(R.string.unit_count, entry.totalQuantity)
                    fragment.binding!!.tvRankings.visibility = View.VISIBLE
                }
                ActivityCategory.FRUIT -> {
                    fragment.binding!!.tvListaSementes.text = fragment.getString(R.string.unit_count, entry.totalQuantity)
                    fragment.binding!!.tvListaSementes.visibility = View.VISIBLE
                }
                ActivityCategory.HERB -> {
                    fragment.binding!!.tvHistoricoManejos.text = fragment.getString(R.string.unit_count, entry.totalQuantity)
                    fragment.binding!!.tvHistoricoManejos.visibility = View.VISIBLE
                }
                ActivityCategory.OTHER -> {
                    fragment.binding!!.tvDiario.text = fragment.getString(R.string.unit_count, entry.totalQuantity)
                    fragment.binding!!.tvDiario.visibility = View.VISIBLE
                }
            }
        }
    }
}
