package app.garden.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SingleTextBinding

/** A plant row showing its display name only. */
class SingleTextViewHolder(val binding: SingleTextBinding) : RecyclerView.ViewHolder(binding.root)
