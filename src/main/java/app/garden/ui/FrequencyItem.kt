/*
 * Pairs a plant frequency ranking with its position in the list.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.PlantFrequencyRanking

data class FrequencyItem(val ranking: PlantFrequencyRanking, override val position: Int) :
    ListItem()
