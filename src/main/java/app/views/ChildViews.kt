package app.views

import android.view.View
import androidx.viewbinding.ViewBindings

/** The child view with the given id, or null. */
object ChildViews {
    @JvmStatic
    fun find(view: View, id: Int): View? = ViewBindings.findChildViewById(view, id)
}
