/*
 * Turns a chart's float axis positions into label text. Kind chooses the source: year keys or
 * month keys from a map, or short month names from the chart's resources.
 */
package app.garden.ui

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.formatter.ValueFormatter
import com.zenvarel.hortuslogbook.R

class AxisLabelFormatter(private val source: Any, private val kind: Int) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return when(kind) {
            // Kind 0 treats the float as an index into the map's key order, so 2.0 on keys 2021,
            // 2022, 2023 gives "2023". Positions outside the keys get an empty label.
            0 -> {
                val yearTotals = source as Map<*, *>
                val years = yearTotals.keys.toList()
                val index = value.toInt()
                if (index >= 0 && index < years.size) {
                    (years[index] as Number).toInt().toString()
                } else {
                    ""
                }
            }
            // Same lookup as kind 0, applied to a map keyed by month.
            1 -> {
                val monthTotals = source as Map<*, *>
                val months = monthTotals.keys.toList()
                val index = value.toInt()
                if (index >= 0 && index < months.size) {
                    (months[index] as Number).toInt().toString()
                } else {
                    ""
                }
            }
            else -> {
                // Here the value is a month number from 1 to 12, so 3.0 picks the third entry of
                // months_short. The source must then be a BarChart.
                val monthIndex = value.toInt()
                if (monthIndex in 1..12) {
                    val chart = source as BarChart
                    chart.resources.getStringArray(R.array.months_short)[monthIndex - 1]
                } else {
                    ""
                }
            }
        }
    }
}
