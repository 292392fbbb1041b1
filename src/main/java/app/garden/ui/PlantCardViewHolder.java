package app.garden.ui;

import com.google.android.material.card.MaterialCardView;

import app.ui.click.ItemBinding;

public final class PlantCardViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final PlantingAdviceFragment fragment;
    public final ItemBinding binding;

    /**
     * Root must be a MaterialCardView; fragment is the advice screen that owns the list.
     */
    public PlantCardViewHolder(final PlantingAdviceFragment fragment, final ItemBinding binding) {
        super((MaterialCardView) binding.root);
        this.fragment = fragment;
        this.binding = binding;
    }
}
