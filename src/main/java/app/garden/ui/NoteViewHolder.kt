package app.garden.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.NoteRowBinding

/** Row of a note; keeps the adapter whose note actions the row's buttons call. */
class NoteViewHolder(val adapter: MultiViewAdapter, val binding: NoteRowBinding) : RecyclerView.ViewHolder(binding.root)
