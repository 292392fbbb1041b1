package app.garden.ui

import android.util.Log
import android.view.Menu
import com.zenvarel.hortuslogbook.MainActivity
import com.zenvarel.hortuslogbook.R
import app.domain.NavigationItemType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * FlowCollector unifié pour gérer à la fois les Boolean (publicité) et les Triple<String, String, String> (navigation).
 *
 * @property activity Instance de MainActivity pour accéder aux propriétés et méthodes liées à l'UI.
 * @property kind Type de collecteur (0 pour la publicité, sinon la navigation).
 */
class AdAndMenuCollector(
    private val activity: MainActivity, // Instance de MainActivity
    private val kind: Int,                   // Type de collecteur
) : FlowCollector<Any?> {

    /**
     * The value's type must match kind: Boolean for 0, otherwise a string Triple. Any other type
     * throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> updateAdBanner(value as Boolean) // Publicité

            else -> {
                val (item1, item2, item3) = value as Triple<String, String, String>

                val nav = activity.binding.bottomNavigation
                val menu: Menu = nav.menu
                // The menu is rebuilt from scratch on every emission.
                menu.clear()

                // boucle unifiée
                for ((index, navKey) in listOf(item1, item2, item3).withIndex()) {
                    try {
                        val navItem = NavigationItemType.findByName(navKey)
                        menu.add(0, navItem.ordinal, index, navItem.label(activity))
                            .setIcon(
                                NavigationItemType.icons[navItem] ?: R.drawable.ic_leaf_bullet
                            )
                    } catch (e: IllegalArgumentException) {
                        Log.e("MainActivity", "Clé de navigation invalide: $navKey")
                    }
                }

                // item "Éditer"
                menu.add(0, 10, 3, activity.getString(R.string.root_navigation_edit))
                    .setIcon(NavigationItemType.icons[NavigationItemType.EDIT_NAV] ?: R.drawable.ic_edit)
            }
        }
    }

    /**
     * Retire la bannière publicitaire si les publicités sont désactivées, sinon la charge si elle n'est pas encore affichée.
     *
     * @param adsDisabled Indique si la bannière doit être retirée.
     */
    private suspend fun updateAdBanner(adsDisabled: Boolean) {
        if (adsDisabled) {
            val adManager = activity.adManager
            // Retire la bannière sur le thread principal.
            adManager.scope.launch(Dispatchers.Main) {
                adManager.removeBannerAndShowInterstitial()
            }
            activity.adView = null
        } else if (null == activity.adView) {
            // Charge et affiche la bannière publicitaire si l'adView est `null`.
            activity.adView = activity.adManager.findAdView(activity.binding.adContainer)
        }
    }
}
