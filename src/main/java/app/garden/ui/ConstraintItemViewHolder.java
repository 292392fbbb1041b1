/*
 * RecyclerView view holder for an ItemBinding whose root must be a ConstraintLayout; the cast in
 * the constructor throws ClassCastException otherwise.
 */
package app.garden.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.click.ItemBinding;

public final class ConstraintItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public final ItemBinding binding;

    public ConstraintItemViewHolder(final ItemBinding binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
