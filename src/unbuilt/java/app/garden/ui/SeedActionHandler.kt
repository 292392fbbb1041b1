package app.garden.ui

import android.os.Bundle
import com.zenvarel.hortuslogbook.R
import com.zenvarel.hortuslogbook.Seed

// Callback for the seeds list; action selects which operation is performed
class SeedActionHandler(val fragment: SeedsFragment, val action: Int) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        // Actions 0 and 1 expect a Pair whose first element is a Seed, actions 2 to 6 a Seed, any
        // other value a Set.
        when (action) {
            0 -> {
                val p = p1 as Pair<*, *>
                val seed = p.first as Seed
                u4.J_2.l(androidx.lifecycle.Z_2.f(fragment), null, null,
                    SeedSaveLambda(fragment, seed, null), 3)
            }
            1 -> {
                val p = p1 as Pair<*, *>
                val seed = p.first as Seed
                // The entry may be null and is passed on as is.
                val entry = p.second as String?
                u4.J_2.l(androidx.lifecycle.Z_2.f(fragment), null, null,
                    SeedEditLambda(fragment, seed, entry, null), 3)
            }
            2 -> {
                val s = p1 as Seed
                val dlg = SeedEditDialog(fragment.requireContext(), s,
                    SeedActionHandler(fragment, 1))
                fragment.stateHolder.dialog = dlg
                dlg.show()
            }
            3 -> {
                val s = p1 as Seed
                val b = j2.b_2(fragment.requireContext())
                val params = b.m as i.e_2
                params.d = fragment.getString(R.string.message)
                params.f = fragment.getString(R.string.advisory_endorsement_pending_body)
                b.r(fragment.getString(R.string.delete_entry), DeletePlanClickListener(fragment, s, 4))
                b.o(fragment.getString(R.string.cancel), null)
                b.j()
            }
            4 -> {
                val s = p1 as Seed
                val type = s.seedName
                val logFrag = ActivityListFragment()
                val a = Bundle()
                // The seed id goes under "seed_id" here but under "plant_id" in action 5.
                a.putInt("seed_id", s.seedId)
                a.putString("plant_name", type)
                logFrag.arguments = a
                val tx = androidx.fragment.app.a_2(fragment.requireActivity().supportFragmentManager)
                tx.e(logFrag, R.id.fragment_container)
                tx.c()
                tx.h()
            }
            5 -> {
                val s = p1 as Seed
                val df = PlotDetailFragment()
                val a = Bundle()
                a.putInt("plant_id", s.seedId)
                a.putString("plant_name", s.seedName)
                a.putString("plant_variety", s.varietyName)
                a.putString("plant_photo_path", s.photoPath)
                // Seeds always open the detail view as non-perennial.
                a.putBoolean("is_perennial", false)
                a.putString("product_category_key", s.categoryKey)
                df.arguments = a
                val tx = androidx.fragment.app.a_2(fragment.requireActivity().supportFragmentManager)
                tx.e(df, R.id.fragment_container)
                tx.c()
                tx.h()
            }
            6 -> {
                val s = p1 as Seed
                val dlg = SeedEditDialog(fragment.requireContext(), s,
                    SeedActionHandler(fragment, 1))
                fragment.stateHolder.dialog = dlg
                dlg.show()
            }
            else -> {
                // Every unlisted action code lands here.
                val set = p1 as Set<*>
                val vm = fragment.viewModel.value as SeedViewModel
                // The set goes into plantsState before the reload is launched.
                vm.plantsState.i(null, set)
                u4.J_2.l(androidx.lifecycle.Z_2.h(vm), u4.V_2.a,
                    null, LoadPlantsLambda(vm, null), 2)
            }
        }
    }
}
