package app.garden.ui;

import android.content.DialogInterface;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final GardenPlanFragment fragment;
    public final long recordKey;
    public DeleteConfirmListener(GardenPlanFragment fragment, long logId) {
        this.fragment = fragment;
        this.recordKey = logId;
    }

    /**
     * The plot dialog is dismissed and its reference cleared before MarkActivityDoneAction runs
     * with recordKey, so no stale dialog stays referenced. n is ignored.
     */
    @Override public final void onClick(DialogInterface dialogInterface, int n) {
        GardenPlanFragment instance = this.fragment;

        i.C_2 dialog = instance.plotDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        instance.plotDialog = null;

        u4.J_2.l(androidx.lifecycle.Z_2.f(instance),
                null, null,
                new MarkActivityDoneAction(
                        instance,
                        this.recordKey,
                        null),
                3);
    }
}
