/*
 * View holder for a TextItemBinding whose root must be a TextView; the constructor cast throws
 * ClassCastException otherwise.
 */
package app.garden.ui;

import android.widget.TextView;

import app.headers.TextItemBinding;

public final class TextItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextItemBinding binding;

    public TextItemViewHolder(final TextItemBinding binding) {
        super((TextView) binding.root);
        this.binding = binding;
    }
}
