/*
 * A list item that pairs a yield ranking with its position. Equality and the hash combine both
 * fields, so items with equal rankings but different positions are not equal.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.PlantYieldRanking

class YieldItem(val ranking: PlantYieldRanking, override val position: Int) : ListItem() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is YieldItem) return false
        if (ranking != other.ranking) return false
        return position == other.position
    }

    override fun hashCode(): Int {
        return ranking.hashCode() * 31 + position.hashCode()
    }

    override fun toString(): String {
        return "YieldItem(ranking=$ranking, position=$position)"
    }
}
