/*
 * Shows notes in a recycler view. onCreateView inflates the layout, requires three child views and
 * stores them with the root in an ItemBinding. onViewCreated then sets up a MultiViewAdapter with
 * two NoteActionHandler callbacks, starts ObserveNotesSuspend and wires the binding's first view
 * to a ClickHandler.
 */
package app.garden.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.dispatch.ClickHandler
import app.ui.click.ItemBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.launch

/**
 * Fragment displaying notes.
 */
class NotesFragment : Fragment() {

    /**
     * Non-null only from a successful onCreateView until onDestroyView; the binding!! calls in
     * onViewCreated depend on that.
     */
    var binding: ItemBinding? = null
    val lifecycleHelper = PhotoPickerHelper(this@NotesFragment)
    val viewModel: NotesViewModel by viewModels()
    lateinit var noteAdapter: MultiViewAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131624022, container, false)

        // Id of the first required view that is missing
        var missingId = 2131427416
        val fabNewNote = ViewBindings.findChildViewById<FloatingActionButton>(view, 2131427416)
        if (fabNewNote != null) {
            missingId = 2131427655
            val tvEmpty = ViewBindings.findChildViewById<TextView>(view, 2131427655)
            if (tvEmpty != null) {
                missingId = 2131427943
                val rvTimeline = ViewBindings.findChildViewById<RecyclerView>(view, 2131427943)
                if (rvTimeline != null) {
                    // The layout root is cast to CoordinatorLayout, so any other root type throws
                    // ClassCastException.
                    val root = view as CoordinatorLayout
                    binding = ItemBinding(
                        root,
                        fabNewNote,
                        tvEmpty,
                        rvTimeline,
                        13,
                    )

                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        noteAdapter = MultiViewAdapter(
            NoteActionHandler(this, 0),
            NoteActionHandler(this, 1),
        )
        val recyclerView = binding!!.thirdView as RecyclerView
        recyclerView.adapter = noteAdapter
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context)
        // Tied to the view lifecycle, so this coroutine is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = ObserveNotesSuspend(this@NotesFragment))


        binding!!.firstView.setOnClickListener(ClickHandler(this@NotesFragment, 8))
    }
}
