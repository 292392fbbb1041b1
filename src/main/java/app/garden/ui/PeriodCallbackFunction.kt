/*
 * A single callback class serves three callers, and kind sets the meaning of its three untyped
 * arguments. For kind 0, owner is the GardenPlanFragment, type is the Perennial, startDate is the
 * PlantPlacement, and the value is the editor's result Pair. For kinds 1 and 2, owner is the
 * editor dialog, type is a PeriodType, startDate is the LocalDate start, and the value is the
 * chosen end date. The casts are not checked against kind, so arguments of the wrong shape throw
 * ClassCastException when invoke runs.
 */
package app.garden.ui

import androidx.lifecycle.lifecycleScope
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PerennialPeriod
import com.zenvarel.hortuslogbook.PlantPlacement
import com.zenvarel.hortuslogbook.SeedPeriod
import app.domain.PeriodType
import java.time.LocalDate
import kotlinx.coroutines.launch

class PeriodCallbackFunction(
    private val owner: Any,
    private val type: Any,
    private val startDate: Any,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        //   kind 0 → plan du jardin
        //   kind 1 → PerennialEditor
        //   kind 2 → SeedEditDialog
        when (kind) {
            0 -> {
                val periods = value as Pair<*, *>
                val fragment = owner as GardenPlanFragment
                // The write is launched in the fragment's lifecycleScope, so it is cancelled if
                // that lifecycle is destroyed before the write finishes.
                fragment.lifecycleScope.launch { fragment.updatePlacementInDb(periods as Pair<Perennial, String>, startDate as PlantPlacement, type as Perennial) }
            }
            1 -> {
                val endDate = value as LocalDate
                val editor = owner as PerennialEditor
                val periodType = type as PeriodType
                val startField = startDate as LocalDate
                // The period is added before refreshChips so that the chip row matches
                // selectedPeriods.
                editor.selectedPeriods.add(PerennialPeriod(periodType, startField, endDate))
                editor.refreshChips()
            }
            else -> {
                val endDate = value as LocalDate
                val editor = owner as SeedEditDialog
                val periodType = type as PeriodType
                val startField = startDate as LocalDate
                editor.periods.add(SeedPeriod(periodType, startField, endDate))
                editor.rebuildPeriodChips()
            }
        }
        // Every kind returns Unit, so callers get no result from any of them.
        return Unit
    }
}
