/*
 * On dismissal, casts the binding's dismissCallback to GardenPlanCallback and invokes it; any
 * other type throws ClassCastException.
 */
package app.garden.ui

import android.content.DialogInterface
import binding.TextItemBinding

class DialogDismissListener(val host: TextItemBinding) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        (host.dismissCallback as GardenPlanCallback).invoke()
    }
}
