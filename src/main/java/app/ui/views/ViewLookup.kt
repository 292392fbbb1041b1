package app.ui.views

import android.view.View
import androidx.viewbinding.ViewBindings

/** The child view with the given id, or null. */
object ViewLookup {
    @JvmStatic
    fun findChildView(view: View, id: Int): View? = ViewBindings.findChildViewById(view, id)
}
