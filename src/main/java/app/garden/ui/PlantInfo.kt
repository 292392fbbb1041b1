/*
 * Holds a plant name and an optional variety; displayName gives "Tomato - Roma" for ("Tomato",
 * "Roma") and just "Tomato" when variety is null, and equality and hashing use both fields.
 */
package app.garden.ui

data class PlantInfo(
    val name: String,
    val variety: String?
) {
    fun displayName(): String = if (variety != null) "$name - $variety" else name

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlantInfo) return false

        if (name != other.name) return false
        if (variety != other.variety) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (variety?.hashCode() ?: 0)
        return result
    }
}
