/*
 * One Comparator that handles many element types, with kind choosing both the cast and the key.
 * Keys are compared with Kotlin's compareValues, which orders null before any non-null value.
 * Passing second before first reverses the order, so those cases sort largest first. Casts are
 * unchecked, so a list whose elements do not match the kind throws ClassCastException.
 */
package app.garden.ui;

import com.zenvarel.hortuslogbook.GardenActivity;
import com.zenvarel.hortuslogbook.PlantAssociationData;
import com.zenvarel.hortuslogbook.PlantFrequencyRanking;
import com.zenvarel.hortuslogbook.PlantProductivityRanking;
import com.zenvarel.hortuslogbook.PlantYieldRanking;

import java.util.Comparator;
import java.util.Map;

import static kotlin.comparisons.ComparisonsKt.compareValues;

public final class SortingComparator implements Comparator {
    public final int kind;
    public SortingComparator(int kind) {
        this.kind = kind;
    }
    /**
     * Returns a negative value when first should come before second, zero on a tie and a positive
     * value otherwise.
     */
    @Override public final int compare(Object first, Object second) {
        switch (kind) {
            // Planting dates are compared second-first, so later dates come first; e.g. with keys
            // 5 for first and 9 for second, compareValues(9, 5) is positive and first sorts after
            // second.
            case 0: {
                final PlantingRecord record = (PlantingRecord) second;
                return compareValues(record.getPlantingDate(), ((PlantingRecord) first).getPlantingDate());
            }

            // Higher priority comes first, the same rule as kind 15.
            case 1: {
                final AdviceItem item = (AdviceItem) second;
                return compareValues(item.getPriority(), ((AdviceItem) first).getPriority());
            }

            // Kinds 2 to 11, 13 and 14 all sort PlantInfo in ascending natural order of
            // displayName.
            case 2: {
                final PlantInfo bInfo = (PlantInfo) second;
                return compareValues(((PlantInfo) first).displayName(), bInfo.displayName());
            }

            case 3: {
                final PlantInfo bInfo = (PlantInfo) second;
                return compareValues(((PlantInfo) first).displayName(), bInfo.displayName());
            }

            case 4: {
                final PlantInfo bInfo = (PlantInfo) second;
                return compareValues(((PlantInfo) first).displayName(), bInfo.displayName());
            }

            case 5: {
                final PlantInfo bInfo = (PlantInfo) second;
                return compareValues(((PlantInfo) first).displayName(), bInfo.displayName());
            }

            case 6: {
                final PlantInfo bInfo = (PlantInfo) second;
                return compareValues(((PlantInfo) first).displayName(), bInfo.displayName());
            }

            case 7: {
                final PlantInfo bInfo = (PlantInfo) second;
                return compareValues(((PlantInfo) first).displayName(), bInfo.displayName());
            }

            case 8: {
                final PlantInfo bInfo = (PlantInfo) second;
                return compareValues(((PlantInfo) first).displayName(), bInfo.displayName());
            }

            case 9: {
                final PlantInfo bInfo = (PlantInfo) second;
                return compareValues(((PlantInfo) first).displayName(), bInfo.displayName());
            }

            case 10: {
                final PlantInfo bInfo = (PlantInfo) second;
                return compareValues(((PlantInfo) first).displayName(), bInfo.displayName());
            }

            case 11: {
                final PlantInfo bInfo = (PlantInfo) second;
                return compareValues(((PlantInfo) first).displayName(), bInfo.displayName());
            }

            // Booleans order false before true, so the negation puts plots whose isCurrentlyEmpty
            // is true ahead of occupied ones; two plots in the same state return 0.
            case 12: {
                final PlotRecommendationInfo bInfo = (PlotRecommendationInfo) second;
                return compareValues(!((PlotRecommendationInfo) first).isCurrentlyEmpty(), !bInfo.isCurrentlyEmpty());
            }

            case 13: {
                final PlantInfo bInfo = (PlantInfo) second;
                return compareValues(((PlantInfo) first).displayName(), bInfo.displayName());
            }

            case 14: {
                final PlantInfo bInfo = (PlantInfo) second;
                return compareValues(((PlantInfo) first).displayName(), bInfo.displayName());
            }

            case 15: {
                final AdviceItem item = (AdviceItem) second;
                return compareValues(item.getPriority(), ((AdviceItem) first).getPriority());
            }

            // Kinds 16 to 18 compare map entries by Float value and kinds 19 and 20 by Integer
            // value, all largest first; a null value sorts last here because the arguments are
            // swapped.
            case 16: {
                final Map.Entry entry = (Map.Entry) second;
                return compareValues((Float) entry.getValue(), (Float) ((Map.Entry) first).getValue());
            }

            case 17: {
                final Map.Entry entry = (Map.Entry) second;
                return compareValues((Float) entry.getValue(), (Float) ((Map.Entry) first).getValue());
            }

            case 18: {
                final Map.Entry entry = (Map.Entry) second;
                return compareValues((Float) entry.getValue(), (Float) ((Map.Entry) first).getValue());
            }

            case 19: {
                final Map.Entry entry = (Map.Entry) second;
                return compareValues((Integer) entry.getValue(), (Integer) ((Map.Entry) first).getValue());
            }

            case 20: {
                final Map.Entry entry = (Map.Entry) second;
                return compareValues((Integer) entry.getValue(), (Integer) ((Map.Entry) first).getValue());
            }

            // Kinds 21 and 22 sort legend items by name in ascending order.
            case 21: {
                final LegendItem item = (LegendItem) second;
                return compareValues(((LegendItem) first).getName(), item.getName());
            }

            case 22: {
                final LegendItem item = (LegendItem) second;
                return compareValues(((LegendItem) first).getName(), item.getName());
            }

            // Kind 23 puts the newest activity first, while kind 24 puts the oldest first; e.g.
            // dates 1 for first and 2 for second give compareValues(2, 1) > 0 under kind 23 but
            // compareValues(1, 2) < 0 under kind 24.
            case 23: {
                final GardenActivity activity = (GardenActivity) second;
                return compareValues(activity.getDate(), ((GardenActivity) first).getDate());
            }

            case 24: {
                final GardenActivity activity = (GardenActivity) second;
                return compareValues(((GardenActivity) first).getDate(), activity.getDate());
            }

            // Ascending by summary name.
            case 25: {
                final HarvestSummary summary = (HarvestSummary) second;
                return compareValues(((HarvestSummary) first).getName(), summary.getName());
            }

            // Kinds 26 to 28 rank largest first by total production, yield per square metre and
            // total quantity respectively.
            case 26: {
                final PlantProductivityRanking ranking = (PlantProductivityRanking) second;
                return compareValues(ranking.getTotalProduction(), ((PlantProductivityRanking) first).getTotalProduction());
            }

            case 27: {
                final PlantYieldRanking ranking = (PlantYieldRanking) second;
                return compareValues(ranking.getYieldPerSquareMeter(), ((PlantYieldRanking) first).getYieldPerSquareMeter());
            }

            case 28: {
                final PlantFrequencyRanking ranking = (PlantFrequencyRanking) second;
                return compareValues(ranking.getTotalQuantity(), ((PlantFrequencyRanking) first).getTotalQuantity());
            }

            // Every kind not listed above, including 29 or a negative value, sorts association
            // data by frequency, highest first.
            default: {
                final PlantAssociationData data = (PlantAssociationData) second;
                return compareValues(data.getAssociationFrequency(), ((PlantAssociationData) first).getAssociationFrequency());
            }
        }
    }
}
