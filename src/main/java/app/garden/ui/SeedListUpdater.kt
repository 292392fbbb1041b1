/*
 * Submits items to the seed adapter and shows the empty text only for an empty list. binding must
 * be non-null here.
 */
package app.garden.ui

import android.view.View
import kotlinx.coroutines.CoroutineScope

class SeedListUpdater(private val holder: SeedsFragment, private val items: List<*>) {

            suspend operator fun invoke(dialog: CoroutineScope) {
                holder.seedAdapter.submitList(items)
                holder.binding!!.emptyText.setVisibility(if (items.isEmpty()) View.VISIBLE else View.GONE)
            }
        }
