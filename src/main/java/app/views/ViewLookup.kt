package app.views

import android.view.View
import androidx.viewbinding.ViewBindings

/** The child view with the given id, or null. */
object ViewLookup {
    @JvmStatic
    fun findChildViewById(view: View, id: Int): View? = ViewBindings.findChildViewById(view, id)
}
