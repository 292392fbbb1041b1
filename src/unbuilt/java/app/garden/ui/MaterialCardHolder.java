package app.garden.ui;

import com.google.android.material.card.MaterialCardView;

import planting.PlantPlacementDialog;

public final class MaterialCardHolder extends androidx.recyclerview.widget.y0_2 {
    public final PlantCardAdapter adapter;
    public final PlantPlacementDialog binding;
    /**
     * Root must be a MaterialCardView; here the binding is a PlantPlacementDialog.
     */
    public MaterialCardHolder(final PlantCardAdapter adapter, final PlantPlacementDialog binding) {
        super((MaterialCardView) binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
