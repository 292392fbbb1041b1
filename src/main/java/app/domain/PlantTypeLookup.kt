package app.domain

/**
 * Lookup centralisé pour les types de plantes (PerennialKeys).
 */
object PlantTypeLookup {

    /**
     * Lookup par nom technique d'enum (val.name).
     */
    fun findByName(key: String): PerennialKeys {
        // Key must equal the enum name exactly, including case, or this throws.
        return PerennialKeys.entries.find { it.name == key }
            ?: throw IllegalArgumentException("Invalid plant type: $key")
    }
}
