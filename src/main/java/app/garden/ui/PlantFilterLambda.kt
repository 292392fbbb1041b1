/*
 * Filters and orders a list in one of four ways chosen by mode: activities dated now or earlier,
 * future activities, perennials by type, or seeds by category. An empty key set turns off the key
 * filter; otherwise an item stays only if the object looked up from its type or category key is in
 * the set.
 */
package app.garden.ui

import app.domain.ActivityTypeLookup
import app.domain.PlantTypeLookup
import app.domain.ProductCategoryLookup

import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.Seed

@Suppress("UNCHECKED_CAST")
class PlantFilterLambda(private val mode: Int) {
    /**
     * Items are cast to the type the mode expects, so a mismatched list throws ClassCastException;
     * an activity dated exactly at the current time falls under mode 0, not 1.
     */
    suspend fun invoke(items: List<Any?>, keys: Set<Any?>): List<Any?> {
        return when (mode) {
            0 -> items.filter {
                it as GardenActivity
                it.date <= System.currentTimeMillis()
            }.filter {
                if (keys.isEmpty()) true
                else keys.contains(ActivityTypeLookup.findByName((it as GardenActivity).typeKey))
            }.sortedWith(SortingComparator(23) as Comparator<Any?>)

            1 -> items.filter {
                it as GardenActivity
                it.date > System.currentTimeMillis()
            }.filter {
                if (keys.isEmpty()) true
                else keys.contains(ActivityTypeLookup.findByName((it as GardenActivity).typeKey))
            }.sortedWith(SortingComparator(24) as Comparator<Any?>)

            // With no selected keys the list is passed through unchanged
            2 -> if (keys.isEmpty()) items else items.filter { item ->
                keys.contains(PlantTypeLookup.findByName((item as Perennial).typeKey))
            }

            else -> if (keys.isEmpty()) items else items.filter { item ->
                keys.contains(ProductCategoryLookup.findByName((item as Seed).categoryKey))
            }
        }
    }
}
