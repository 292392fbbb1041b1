package app.domain

import android.content.Context

/**
 * Lookup centralisé pour les méthodes de multiplication (MultiplicationMethod).
 * Gère la récupération depuis les valeurs localisées.
 */
object MultiplicationMethodLookup {

    /**
     * Recherche une méthode de multiplication par sa valeur localisée.
     */
    fun findByLocalizedName(context: Context, value: String): MultiplicationMethod {
        // First exact match in declaration order wins. No match throws with an unlocalized
        // message.
        return MultiplicationMethod.entries.find { method ->
            method.label(context) == value
        } ?: throw IllegalArgumentException("Invalid multiplication method")
    }
}
