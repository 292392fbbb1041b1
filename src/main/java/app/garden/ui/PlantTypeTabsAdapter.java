/*
 * Two-page ViewPager2 adapter over LegendTabFragment. The constructor builds one fragment per
 * PlantType and passes the type under the "plant_type" argument, and createFragment hands back
 * those same two instances.
 */
package app.garden.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class PlantTypeTabsAdapter extends FragmentStateAdapter {
    public final LegendTabFragment annualFragment;
    public final LegendTabFragment perennialFragment;

    public PlantTypeTabsAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager(), activity.getLifecycle());
        LegendTabFragment fragment;

        {
            LegendTabFragment.Companion companion = LegendTabFragment.Companion;
            PlantType annual = PlantType.ANNUAL;
            companion.getClass();
            LegendTabFragment legendTabFragment = new LegendTabFragment();
            Bundle bundle = new Bundle();
            // The type is stored as a Serializable under "plant_type"; the perennial tab below
            // uses the same key, so both tabs are read the same way.
            bundle.putSerializable("plant_type", annual);
            legendTabFragment.setArguments(bundle);
            fragment = legendTabFragment;
        }

        this.annualFragment = fragment;

        {
            PlantType perennial = PlantType.PERENNIAL;
            LegendTabFragment legendTabFragment = new LegendTabFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("plant_type", perennial);
            legendTabFragment.setArguments(bundle);
            fragment = legendTabFragment;
        }

        this.perennialFragment = fragment;
    }

    /**
     * Position 0 returns the annual fragment and 1 the perennial fragment; repeated calls return
     * the same object rather than a new one.
     */
    @Override public final Fragment createFragment(int position) {
        LegendTabFragment fragment;
        if (position != 0) {
            if (position != 1) {
                // Any position other than 0 or 1 throws IllegalArgumentException.
                throw new IllegalArgumentException("Invalid position: " + position);
            }
            fragment = this.perennialFragment;
        } else {
            fragment = this.annualFragment;
        }

        return fragment;
    }

    /**
     * Matches the two positions createFragment accepts.
     */
    @Override public final int getItemCount() {
        return 2;
    }
}
