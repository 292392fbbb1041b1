/*
 * View holder for a plant card binding that also keeps a PlantCardAdapter reference; the root cast
 * throws ClassCastException unless the root is a MaterialCardView.
 */
package app.garden.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.zenvarel.hortuslogbook.databinding.ItemPlantCardBinding;

public final class MaterialCardHolder extends RecyclerView.ViewHolder {
    public final PlantCardAdapter adapter;
    public final ItemPlantCardBinding binding;
    /**
     * Root must be a MaterialCardView.
     */
    public MaterialCardHolder(final PlantCardAdapter adapter, final ItemPlantCardBinding binding) {
        super((MaterialCardView) binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
    }
}
