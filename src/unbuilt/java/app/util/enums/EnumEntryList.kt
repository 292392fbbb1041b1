/*
 * Exposes an array of enum constants as a read-only EnumEntries list, answering membership and
 * index lookups by ordinal rather than scanning.
 */
package app.util.enums

import java.io.Serializable
import kotlin.enums.EnumEntries

@PublishedApi
internal class EnumEntryList<E : Enum<E>>(
    private val entries: Array<E>
) : AbstractList<E>(), EnumEntries<E>, Serializable {

    override val size: Int get() = entries.size

    /**
     * Assumes the array is in ordinal order; a constant matches only if it sits at its own
     * ordinal.
     */
    override fun contains(element: E): Boolean = entries.getOrNull(element.ordinal) == element
    override fun get(index: Int): E {
        // Vérifie l'index avant l'accès au tableau
        if (index < 0 || index >= entries.size) throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        return entries[index]
    }
    override fun indexOf(element: E): Int = element.ordinal.let { if (entries.getOrNull(it) === element) it else -1 }
    override fun lastIndexOf(element: E): Int = indexOf(element)
}
