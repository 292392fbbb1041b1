/*
 * Runs a query on the given SQLite connection that summarises harvest activities for one category,
 * returning one HarvestSummary per description.
 */
package app.garden.ui

import androidx.sqlite.SQLiteConnection

internal class HarvestLookup(
    private val text: String,
    private val kind: Int
) : Function1<Any?, Any?> {
    /**
     * kind 0 runs the harvest query with text as the category. The other kind (a prefix for the
     * string argument, kotlin's prependIndent) is library code: see HarvestLookup.library.kt.txt.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        else -> {
            val category = text
            // The argument must be a SQLiteConnection, or the cast throws.
            val c = p1 as SQLiteConnection
            // Each group joins its rows as quantity,date pairs separated by '|', so rows of 2 and
            // 3 give two pairs and a total of 5.
            val sql = """
        SELECT 
            description as name,
            category as categoryKey,
            GROUP_CONCAT(quantity || ',' || date, '|') as lastHarvests,
            SUM(quantity) as total
        FROM activities 
        WHERE type = ?
        AND category = ?
        GROUP BY description, category
        ORDER BY description
    """
            val statement = c.prepare(sql)
            val harvests = mutableListOf<HarvestSummary>()
            try {
                // Bind indices start at 1, while the column reads below start at 0.
                statement.bindText(1, "HARVEST")
                statement.bindText(2, category)
                // step() returns true while a result row is available, and the summed total is
                // narrowed from double to float.
                while (statement.step()) {
                    harvests.add(
                        HarvestSummary(
                            name = statement.getText(0),
                            categoryKey = statement.getText(1),
                            lastHarvests = statement.getText(2),
                            total = statement.getDouble(3).toFloat()
                        )
                    )
                }
            } finally {
                // Closing in finally releases the statement even when binding or reading throws.
                statement.close()
            }
            harvests
        }
    }
}
