// Not compiled. Mode 1 of app.garden.ui.PlanChoiceAdapter (first commit), kept here unchanged: it is
// AppCompat's own AlertController.AlertParams multi-choice list adapter (library code, built on
// AlertController internals), which no job calls.
package app.garden.ui

    constructor(
        params: AlertParams,
        context: ContextThemeWrapper,
        resource: Int,
        objects: Array<CharSequence>,
        view: RecycleListView
    ) : super(context, resource, android.R.id.text1, objects) {
        mode = 1
        host = params
        choiceList = view
    }

    override fun getView(position: Int, view: View?, group: ViewGroup): View {
        return when (mode) {
            else -> {
                val itemView = super.getView(position, view, group)
                // Re-applies the dialog's checked state each time a row is bound. A null array
                // means nothing is checked.
                val checked = (host as AlertParams).mCheckedItems
                if (checked != null && checked[position]) {
                    (choiceList as RecycleListView).setItemChecked(position, true)
                }
                itemView
            }
        }
    }
