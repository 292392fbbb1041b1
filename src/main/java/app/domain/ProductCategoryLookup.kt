package app.domain

/**
 * Lookup centralisé pour les catégories de produits (PeriodKind).
 */
object ProductCategoryLookup {

    /**
     * Lookup par nom technique d'enum (val.name).
     */
    fun findByName(key: String): PeriodKind {
        // Key must equal the enum name exactly, including case, or this throws.
        return PeriodKind.entries.find { it.name == key }
            ?: throw IllegalArgumentException("Invalid product category: $key")
    }
}
