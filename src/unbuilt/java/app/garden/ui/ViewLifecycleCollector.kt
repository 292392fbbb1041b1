/*
 * Passes the view lifecycle owner's j function a block bound to this fragment.
 */
package app.garden.ui

import androidx.lifecycle.j

suspend fun CollectingFragment.runInViewLifecycle() {
    viewLifecycleOwner.j(CollectingFragmentBlock(this, null))
}
