/*
 * Builds an ActivityListFragment whose arguments carry a perennial's id and name under fixed keys.
 * The fragment must read them back with the same keys.
 */
package app.garden.ui

import android.os.Bundle

object PerennialActivityListFactory {
    fun newInstance(perennialId: Int, perennialName: String) =
        ActivityListFragment().apply {
            arguments = Bundle().apply {
                putInt("perennial_id", perennialId)
                putString("plant_name", perennialName)
            }
        }
}
