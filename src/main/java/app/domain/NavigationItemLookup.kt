package app.domain

/**
 * Lookup centralisé pour les items de navigation.
 */
object NavigationItemLookup {

    /**
     * Lookup par nom technique d'enum (val.name).
     */
    fun findByName(key: String): NavigationItemType {
        // Exact, case-sensitive match on the enum name; an unknown key throws rather than
        // returning null.
        return NavigationItemType.entries.find { it.name == key }
            ?: throw IllegalArgumentException("Invalid navigation item type: $key")
    }
}
