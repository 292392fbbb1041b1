/*
 * A suspend block that inserts the given perennial through the fragment's view model repository
 * DAO when run in a coroutine.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.Perennial
import kotlinx.coroutines.CoroutineScope

class PerennialSaveAction(val f: PerennialListFragment, val perennial: Perennial) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        f.viewModel.repository.dao.insert(perennial)
    }
}
