package app.garden.ui

import androidx.recyclerview.widget.RecyclerView
import app.common.ConsentBinding

/** A plant row with its name and details. */
class TextRowViewHolder(val binding: ConsentBinding) : RecyclerView.ViewHolder(binding.root)
