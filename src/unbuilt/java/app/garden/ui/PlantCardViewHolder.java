package app.garden.ui;

import com.google.android.material.card.MaterialCardView;

import app.ui.click.ItemBinding;

public final class PlantCardViewHolder extends androidx.recyclerview.widget.y0_2 {
    public final PlantingAdviceFragment adapter;
    public final ItemBinding binding;

    /**
     * Root must be a MaterialCardView; the field named adapter holds a PlantingAdviceFragment.
     */
    public PlantCardViewHolder(final PlantingAdviceFragment adapter, final ItemBinding binding) {
        super((MaterialCardView) binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
