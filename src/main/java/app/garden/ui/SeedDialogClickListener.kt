/*
 * Click handler for SeedEditDialog's buttons, with kind choosing the action: 0 dismisses, 1
 * validates and saves, 2 to 5 open a date picker for sowing, planting, flowering and harvest, and
 * any other value hands the dialog to a helper of the currently visible fragment. Saving turns the
 * form fields into a Seed and passes it, together with the dialog's savedPhoto, to onResult. It
 * then may show an interstitial ad and dismisses the dialog.
 */
package app.garden.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.domain.PeriodKind
import app.domain.PeriodType
import com.zenvarel.hortuslogbook.MainActivity
import com.zenvarel.hortuslogbook.Seed

class SeedDialogClickListener(
    private val owner: SeedEditDialog,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.kind) {
            0 -> {
                this.owner.dialog.dismiss()
            }
            1 -> {
                // When validation fails, nothing is saved and the dialog stays open.
                if (this.owner.validate()) {
                    if (this.owner.validate()) {
                        val text = this.owner.binding.sortField.text.toString()
                        val context = this.owner.context
                        // Map the label shown in the form back to its enum entry
                        val typeOption =
                            PeriodKind.entries.firstOrNull {
                                it.displayName(context) == text
                            } ?: throw IllegalArgumentException(context.getString(2132017614))

                        // With no seed in the dialog, or no seedId on it, id 0 is used.
                        val initialSeedId = this.owner.seed?.seedId ?: 0
                        val typeName = typeOption.name
                        val speciesName = this.owner.binding.minAmountInput.text.toString()
                        val varietyInput = this.owner.binding.searchInput.text.toString()
                        // An empty optional field becomes null rather than an empty string; notes
                        // below follow the same rule.
                        val strainName = if (varietyInput.length > 0) varietyInput else null
                        // toList takes a copy, so later changes to the dialog's periods do not
                        // reach the built Seed.
                        val periodsList = this.owner.periods.toList()
                        val dueRemindersEnabled = this.owner.binding.includeSwitch.isChecked
                        val constructedSeed =
                            Seed(
                                id = initialSeedId,
                                name = speciesName,
                                variety = strainName,
                                categoryKey = typeName,
                                periods = periodsList,
                                syncToCalendar = dueRemindersEnabled,
                                photoPath = this.owner.currentPhoto,
                                notes = if (this.owner.binding.maxAmountInput.text.toString().length > 0) {
                                    this.owner.binding.maxAmountInput.text.toString()
                                } else {
                                    null
                                },
                            )
                        // onResult gets the Seed paired with savedPhoto. The ad is tried only
                        // after that, and only when the context is a MainActivity.
                        val result = Pair(constructedSeed, this.owner.savedPhoto)
                        this.owner.onResult.invoke(result)
                        val activity = context as? MainActivity
                        activity?.showInterstitialAdIfReady()
                    }
                    // Runs whenever the outer validate() passed, after the result has been
                    // delivered.
                    this.owner.dialog.dismiss()
                }
            }
            2 -> {
                this.owner.pickDate(PeriodType.SOWING)
            }
            3 -> {
                this.owner.pickDate(PeriodType.PLANTING)
            }
            4 -> {
                this.owner.pickDate(PeriodType.FLOWERING)
            }
            5 -> {
                this.owner.pickDate(PeriodType.HARVEST)
            }
            else -> {
                // Each step is null-checked, so no effect follows when the context is not a
                // FragmentActivity or when no fragment is visible.
                val activity = this.owner.context as? FragmentActivity
                if (activity != null) {
                    val fragmentManager = activity.supportFragmentManager
                    if (fragmentManager != null) {
                        val fragments = fragmentManager.fragments
                        if (fragments != null) {
                            // Only the first visible fragment in the manager's list is used.
                            val visibleFragment = fragments.firstOrNull {
                                it != null && it.isVisible()
                            }
                            if (visibleFragment != null) {
                                // Only NotesFragment, SeedsFragment and PerennialListFragment
                                // supply a helper; for any other visible fragment nothing is
                                // started.
                                val calendarBinding =
                                    if (visibleFragment is NotesFragment) {
                                        visibleFragment.lifecycleHelper
                                    } else if (visibleFragment is SeedsFragment) {
                                        visibleFragment.stateHolder
                                    } else if (visibleFragment is PerennialListFragment) {
                                        visibleFragment.pickerHandler
                                    } else {
                                        null
                                    }
                                // callbackTarget is set to this dialog before start is called with
                                // "SEED".
                                calendarBinding?.callbackTarget = this.owner
                                calendarBinding?.start("SEED")
                            }
                        }
                    }
                }
            }
        }
    }
}
