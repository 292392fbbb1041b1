package app.domain

import android.content.Context
import com.zenvarel.hortuslogbook.R

/**
 * Lookup centralisé pour les types d'activités.
 */
object ActivityTypeLookup {

    /**
     * Recherche un type d'activité par sa valeur localisée.
     * Les valeurs de bouturage et de greffage sont ramenées à MULTIPLICATION.
     */
    fun findByLocalizedName(context: Context, value: String): ActivityType {
        // Literal names in other languages are accepted whatever the current locale, alongside the
        // localized resource string.
        val cuttingValues = listOf(
            context.getString(R.string.plant_multiplication_cutting),
            "Cutting",
            "Bouture",
            "Stecklinge",   // allemand
            "Talea"         // italien
        )
        val graftingValues = listOf(
            context.getString(R.string.plant_multiplication_grafting),
            "Grafting",
            "Greffe",
            "Veredeln",     // allemand
            "Innesto"       // italien
        )

        // Cutting and grafting are checked before the enum scan, so they become MULTIPLICATION
        // even if a type's localized name matches them. Matching is exact and case-sensitive.
        return when {
            value in cuttingValues -> ActivityType.MULTIPLICATION
            value in graftingValues -> ActivityType.MULTIPLICATION
            else -> ActivityType.entries.find { type ->
                type.label(context) == value
            } ?: throw IllegalArgumentException(context.getString(R.string.invalid_activity_type))
        }
    }

    /**
     * Lookup par nom technique d'enum (val.name).
     * Les clés CUTTING et GRAFTING sont ramenées à MULTIPLICATION.
     */
    fun findByName(key: String): ActivityType {
        // CUTTING and GRAFTING are mapped before the name lookup; any other key must equal an enum
        // name exactly, or this throws.
        return when (key) {
            "CUTTING", "GRAFTING" -> ActivityType.MULTIPLICATION
            else -> ActivityType.entries.find { it.name == key }
                ?: throw IllegalArgumentException("Invalid activity type: $key")
        }
    }
}
