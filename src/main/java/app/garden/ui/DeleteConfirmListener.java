/*
 * Dialog button handler that closes the fragment's plotDialog and then launches
 * MarkActivityDoneAction for the stored key in the fragment's lifecycle scope.
 */
package app.garden.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final GardenPlanFragment fragment;
    public final long recordKey;
    public DeleteConfirmListener(GardenPlanFragment fragment, long logId) {
        this.fragment = fragment;
        this.recordKey = logId;
    }

    @Override public final void onClick(DialogInterface dialogInterface, int n) {
        GardenPlanFragment instance = this.fragment;

        // The field is read once, and null means no dialog is open; it is cleared either way so
        // later checks see no dialog.
        AlertDialog dialog = instance.plotDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        instance.plotDialog = null;

        // Because it runs in the lifecycle scope, the coroutine is cancelled if the fragment's
        // lifecycle is destroyed. The clicked button index n is ignored.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(instance),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new MarkActivityDoneAction(
                        instance,
                        this.recordKey));
    }
}
