/*
 * Keeps a selection list in step with a multi-choice dialog. Checking row which adds items[which]
 * unless an entry with the same id is already selected, and unchecking removes every entry with
 * that id through IdMatchPredicate. Mode picks the list: 0 for ActivityFormDialog's selected
 * perennials, 1 for its selected seeds, and any other value for PlantPlacementDialog's
 * selectedPerennials.
 */
package app.garden.ui;

import android.content.DialogInterface;

import com.zenvarel.hortuslogbook.Perennial;
import com.zenvarel.hortuslogbook.Seed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import planting.PlantPlacementDialog;

public final class MultiChoiceSelector implements DialogInterface.OnMultiChoiceClickListener {
    public final int mode;
    public final Object target;
    public final List items;
    public MultiChoiceSelector(Object target, List items, int mode) {
        this.mode = mode;
        this.target = target;
        this.items = items;
    }
    /**
     * which is used as an index into items, so items must be in the same order as the dialog's
     * rows.
     */
    @Override public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        switch (mode) {
            case 0:
                List items = this.items;
                ActivityFormDialog fragment = (ActivityFormDialog) this.target;
                if (isChecked) {
                    ArrayList plantTypes = (ArrayList) fragment.getSelectedPerennials();
                    // An empty list skips the id scan, since nothing in it can match.
                    if (plantTypes == null || plantTypes.isEmpty()) {
                        ((ArrayList) fragment.getSelectedPerennials()).add(items.get(which));
                        return;
                    }
                    // Duplicates are matched by id, not by reference; e.g. with selection [id 3]
                    // and items [id 3, id 7], checking row 1 adds id 7, while checking row 0
                    // returns without change.
                    for (Iterator iterator = plantTypes.iterator(); iterator.hasNext();) {
                        Perennial perennial = (Perennial) iterator.next();
                        if (perennial.getId() == ((Perennial) items.get(which)).getId()) {
                            return;
                        }
                    }
                    ((ArrayList) fragment.getSelectedPerennials()).add(items.get(which));
                    return;
                } else {
                    // Unchecking hands the list to CollectionsKt.removeAll with a predicate matching the clicked
                    // item's recordId.
                    int index = which;
                    // The predicate carries mode 0 so it casts to Perennial, matching this list; a
                    // row whose id is not selected leaves the list unchanged.
                    CollectionsKt.removeAll((ArrayList) fragment.getSelectedPerennials(), new IdMatchPredicate(index, 0, items));
                }
                return;
            case 1:
                items = this.items;
                fragment = (ActivityFormDialog) this.target;
                if (isChecked) {
                    ArrayList seedVarieties = (ArrayList) fragment.getSelectedSeeds();
                    if (seedVarieties == null || seedVarieties.isEmpty()) {
                        ((ArrayList) fragment.getSelectedSeeds()).add(items.get(which));
                        return;
                    }
                    for (Iterator iterator2 = seedVarieties.iterator(); iterator2.hasNext();) {
                        Seed seed = (Seed) iterator2.next();
                        if (seed.getId() == ((Seed) items.get(which)).getId()) {
                            return;
                        }
                    }
                    ((ArrayList) fragment.getSelectedSeeds()).add(items.get(which));
                    return;
                } else {
                    int index = which;
                    // Mode 1 here makes the predicate compare Seed ids.
                    CollectionsKt.removeAll((ArrayList) fragment.getSelectedSeeds(), new IdMatchPredicate(index, 1, items));
                }
                return;
            default:
                PlantPlacementDialog activity = (PlantPlacementDialog) this.target;
                items = this.items;
                // This branch reads the dialog's selectedPerennials field directly rather than
                // through a getter, and the same id rules apply.
                ArrayList selectedItems = (ArrayList) activity.selectedPerennials;
                if (isChecked) {
                    if (selectedItems == null || selectedItems.isEmpty()) {
                        selectedItems.add(items.get(which));
                        return;
                    }
                    for (Iterator iterator3 = selectedItems.iterator(); iterator3.hasNext();) {
                        int length = ((Perennial) iterator3.next()).getId();
                        if (length == ((Perennial) items.get(which)).getId()) {
                            return;
                        }
                    }
                    selectedItems.add(items.get(which));
                    return;
                } else {
                    int index = which;
                    // Mode 2 falls into the predicate's Perennial branch.
                    CollectionsKt.removeAll(selectedItems, new IdMatchPredicate(index, 2, items));
                }
                return;
        }
    }
}
