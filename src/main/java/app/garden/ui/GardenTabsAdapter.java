/*
 * Supplies the three pages of a ViewPager2: position 0 builds a PlantDetailFragment, 1 a
 * StatsFragment and 2 a SeasonalStatsFragment, with a fresh instance on each call.
 */
package app.garden.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class GardenTabsAdapter extends FragmentStateAdapter {

    @Override public final Fragment createFragment(int position) {
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    // Any other position, such as 3 or -1, fails fast with
                    // IllegalArgumentException instead of returning a fragment.
                    throw new IllegalArgumentException("Invalid tab position: " + position);
                }
                SeasonalStatsFragment.Companion.getClass();
                return new SeasonalStatsFragment();
            } else {
                StatsFragment.Companion.getClass();
                return new StatsFragment();
            }
        } else {
            PlantDetailFragment.Companion.getClass();
            return new PlantDetailFragment();
        }
    }

    /**
     * Must equal the number of positions createFragment accepts.
     */
    @Override public final int getItemCount() {
        return 3;
    }

    /**
     * The manager and lifecycle go straight to FragmentStateAdapter, which hosts the created
     * fragments.
     */
    public GardenTabsAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }
}
