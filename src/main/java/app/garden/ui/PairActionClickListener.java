/*
 * Runs one stored action when a dialog button is clicked: mode picks which entry of actions is
 * used, and the first element of that Pair is invoked as a Function0.
 */
package app.garden.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class PairActionClickListener implements DialogInterface.OnClickListener {
    public final ArrayList actions;
    public final int mode;
    public PairActionClickListener(final ArrayList actions, final int mode) {
        this.mode = mode;
        this.actions = actions;
    }

    @Override public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Modes 0, 1 and 3 run entry 0, modes 2 and 4 run entry 1, and any other mode runs entry
        // 2, so e.g. mode 5 needs at least three entries. The clicked index n is ignored.
        switch (this.mode) {
            case 0: {
                ((Function0) ((Pair) this.actions.get(0)).getFirst()).invoke();
                return;
            }

            case 1: {
                ((Function0) ((Pair) this.actions.get(0)).getFirst()).invoke();
                return;
            }

            case 2: {
                ((Function0) ((Pair) this.actions.get(1)).getFirst()).invoke();
                return;
            }

            case 3: {
                ((Function0) ((Pair) this.actions.get(0)).getFirst()).invoke();
                return;
            }

            case 4: {
                ((Function0) ((Pair) this.actions.get(1)).getFirst()).invoke();
                return;
            }

            default: {
                ((Function0) ((Pair) this.actions.get(2)).getFirst()).invoke();
            }
        }
    }
}
