/*
 * Predicate that is true when an element's id equals the id of items at index. Mode chooses the
 * cast: 1 treats both as Seed, and any other mode treats them as Perennial.
 */
package app.garden.ui;

import com.zenvarel.hortuslogbook.Perennial;
import com.zenvarel.hortuslogbook.Seed;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class IdMatchPredicate implements Function1 {
    public final int mode;
    public final List items;
    public final int index;
    public IdMatchPredicate(int index, int mode, List items) {
        this.mode = mode;
        this.items = items;
        this.index = index;
    }

    @Override public final Object invoke(final Object obj) {
        switch (mode) {
            case 0: {
                // The reference item is fetched on every call, so index must stay valid for items
                // while the predicate is in use.
                return ((Perennial) obj).getId() == ((Perennial) items.get(index)).getId();
            }

            case 1: {
                return ((Seed) obj).getId() == ((Seed) items.get(index)).getId();
            }

            default: {
                return ((Perennial) obj).getId() == ((Perennial) items.get(index)).getId();
            }
        }
    }
}
