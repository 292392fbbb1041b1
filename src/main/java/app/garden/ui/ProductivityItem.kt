/*
 * List entry pairing a plant productivity ranking with its list position.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.PlantProductivityRanking

data class ProductivityItem(
    val ranking: PlantProductivityRanking,
    override val position: Int,
) : ListItem()
