/*
 * Writes three kinds of PDF report with iText: a yearly harvest table grouped by category, and
 * month-by-month calendars for perennials and for seeds. Each writer opens a Document on a file
 * path, adds the same scaled logo, builds a PdfPTable whose rows sit under gray group header
 * cells, and then closes the document. The two calendar writers share the companion helpers.
 * isActiveInMonth decides which periods touch a month, and buildPeriodCell turns those periods
 * into a cell of stacked colour stripes. The stripe colours repeat those in each report's legend,
 * so the two must be changed together.
 */
package app.garden.ui

import android.content.Context
import app.domain.ActivityCategory
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PerennialPeriod
import com.zenvarel.hortuslogbook.R
import com.zenvarel.hortuslogbook.Seed
import com.zenvarel.hortuslogbook.SeedPeriod
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Document
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.Image
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter
import java.io.FileOutputStream
import java.time.LocalDate
import java.util.Locale

class PdfExporter(private val context: Context) {

    /**
     * Each HarvestSummary goes under the category whose enum name equals its categoryKey; a
     * summary that matches none of the four categories is left out of the PDF.
     */
    fun writeHarvestPdf(
        year: Int,
        path: String,
        harvests: List<HarvestSummary>
    ) {
        val document = Document()
        // The writer must be attached before document.open() so that later content reaches the
        // file; an existing file at path is overwritten.
        PdfWriter.getInstance(document, FileOutputStream(path))
        document.open()

        // Load logo
        val logoStream = context.resources.openRawResource(R.raw.ic_sprout)
        // use closes the raw resource stream once its bytes are read, even if reading fails.
        val logoBytes = logoStream.use { it.readBytes() }
        val logo = Image.getInstance(logoBytes).apply {
            // Scales the logo proportionally to fit inside a 120 by 120 point box.
            scaleToFit(120f, 120f)
            alignment = Element.ALIGN_CENTER
        }
        document.add(logo)

        // Title
        val title = Paragraph(
            context.getString(R.string.harvests_of_year, year),
            Font(Font.FontFamily.HELVETICA, 16f, Font.BOLD)
        ).apply {
            alignment = Element.ALIGN_CENTER
            spacingAfter = 20f
        }
        document.add(title)

        // Table
        val table = PdfPTable(2).apply {
            widthPercentage = 100f
            // These are relative widths: the name column takes 70% and the quantity column 30% of
            // the page-wide table.
            setWidths(floatArrayOf(70f, 30f))
            // These two cells form the first row, which serves as the column headings.
            addCell(context.getString(R.string.harvest_name))
            addCell(context.getString(R.string.harvest_quantity))
        }

        // Groups & Rows
        val categoryGroups: Map<ActivityCategory, String> = mapOf(
            ActivityCategory.VEGETABLE to context.getString(R.string.category_vegetables),
            ActivityCategory.FRUIT to context.getString(R.string.category_fruits),
            ActivityCategory.HERB to context.getString(R.string.category_herbs),
            ActivityCategory.OTHER to context.getString(R.string.category_other)
        )
        for ((cat, label) in categoryGroups) {

            val header = PdfPCell(Phrase(label)).apply {
                backgroundColor = BaseColor.LIGHT_GRAY
                // Spanning both columns makes the group header a full-width row.
                colspan = 2
            }
            table.addCell(header)

            harvests.filter { it.categoryKey == cat.name }.forEach { h ->
                table.addCell(h.name)
                // The quantity gets three decimals in the device locale, so 2.5 becomes 2.500 or
                // 2,500 depending on the decimal separator.
                table.addCell("%.3f".format(Locale.getDefault(), h.total))
            }
        }

        document.add(table)
        // Closing the document completes the PDF and writes it out; without this the file is left
        // incomplete.
        document.close()
    }

    /**
     * Perennials are listed under their type group; a perennial whose typeKey matches none of the
     * six keys is left out.
     */
    fun writePerennialPdf(
        path: String,
        perennials: List<Perennial>
    ) {
        val document = Document()
        PdfWriter.getInstance(document, FileOutputStream(path))
        document.open()

        // Logo
        val logoStream = context.resources.openRawResource(R.raw.ic_sprout)
        val logoBytes = logoStream.use { it.readBytes() }
        val logo = Image.getInstance(logoBytes).apply {
            scaleToFit(120f, 120f)
            alignment = Element.ALIGN_CENTER
        }
        document.add(logo)

        // Table
        val table = PdfPTable(13).apply {
            widthPercentage = 100f
            // One 30-unit name column plus twelve month columns of 5.8 units each, 99.6 units in
            // all, scaled to the full page width.
            setWidths(
                floatArrayOf(
                    30f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f
                )
            )
        }

        // Header
        table.addCell(context.getString(R.string.perennial_name))
        // The month numbers 1 to 12 head the columns filled by the per-plant month loop below,
        // which uses the same range.
        for (month in 1..12) {
            table.addCell(month.toString())
        }

        // Groups & Rows
        val groups = mapOf(
            context.getString(R.string.perennial_type_tree) to perennials.filter { it.typeKey == "TREE" },
            context.getString(R.string.perennial_type_shrub) to perennials.filter { it.typeKey == "SHRUB" },
            context.getString(R.string.perennial_type_bush) to perennials.filter { it.typeKey == "BUSH" },
            context.getString(R.string.perennial_type_liana) to perennials.filter { it.typeKey == "CLIMBING" },
            context.getString(R.string.perennial_type_ground_cover) to perennials.filter { it.typeKey == "GROUND_COVER" },
            context.getString(R.string.perennial_type_other) to perennials.filter { it.typeKey == "OTHER" }
        )

        for ((label, plants) in groups) {
            // Group header (fond gris clair)
            val headerCell = PdfPCell(Phrase(label)).apply {
                backgroundColor = BaseColor(230, 230, 230) // gris clair
                // A colspan of 13 makes the group header span the name column and all twelve month
                // columns.
                colspan = 13
            }
            table.addCell(headerCell)

            // Plants rows
            plants.forEach { plant ->
                val plantName = plant.name + (
                        if (!plant.variety.isNullOrBlank()) " (${plant.variety})" else ""
                        )
                // A non-blank variety is added in parentheses, so name Apple with variety Reinette
                // gives Apple (Reinette); a null or blank variety leaves only the name.
                table.addCell(plantName)

                for (month in 1..12) {
                    // Every period that touches the month adds one stripe, so overlapping periods
                    // share the cell.
                    val periodsInMonth = plant.periods.filter { isActiveInMonth(month, it) }
                    table.addCell(buildPeriodCell(periodsInMonth))
                }
            }
        }

        // --- Add legend above the table ---
        val legendTable = PdfPTable(4).apply {
            // The four entries fill exactly one row of the four-column legend table; their colours
            // are the ones buildPeriodCell gives PerennialPeriod ordinals 2 to 5, in the same
            // order.
            val legendItems = listOf(
                context.getString(R.string.perennial_period_fertilization) to BaseColor(0xD7, 0xC5, 0xAB),
                context.getString(R.string.seed_period_type_growing) to BaseColor(0xE4, 0x8B, 0xA9),
                context.getString(R.string.seed_period_type_harvesting) to BaseColor(0xA8, 0xC6, 0xA9),
                context.getString(R.string.perennial_period_harvest) to BaseColor(0xB1, 0x94, 0xB6)
            )
            for ((text, color) in legendItems) {
                val cell = PdfPCell(Phrase(text)).apply {
                    backgroundColor = color
                }
                addCell(cell)
            }
        }
        document.add(legendTable)
        document.add(table)
        document.close()
    }

    /**
     * Seeds are grouped by categoryKey into four groups; a seed with any other key is left out.
     */
    fun writeSeedPdf(
        path: String,
        seeds: List<Seed>
    ) {
        val document = Document()
        PdfWriter.getInstance(document, FileOutputStream(path))
        document.open()

        // Logo
        val logoStream = context.resources.openRawResource(R.raw.ic_sprout)
        val logoBytes = logoStream.use { it.readBytes() }
        val logo = Image.getInstance(logoBytes).apply {
            scaleToFit(120f, 120f)
            alignment = Element.ALIGN_CENTER
        }
        document.add(logo)

        // Table
        val table = PdfPTable(13).apply {
            widthPercentage = 100f
            setWidths(
                floatArrayOf(
                    30f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f,
                    5.8f
                )
            )
        }

        // Header
        table.addCell(context.getString(R.string.seed_name))
        for (month in 1..12) {
            table.addCell(month.toString())
        }

        // Groups & Rows
        val groups = mapOf(
            context.getString(R.string.category_vegetables) to seeds.filter { it.categoryKey == "VEGETABLE" },
            context.getString(R.string.category_flowers) to seeds.filter { it.categoryKey == "FLOWER" },
            context.getString(R.string.category_herbs) to seeds.filter { it.categoryKey == "HERB" },
            context.getString(R.string.seed_category_green_manure) to seeds.filter { it.categoryKey == "GREEN_MANURE" }
        )

        for ((label, plants) in groups) {
            // Group header (fond gris clair)
            val headerCell = PdfPCell(Phrase(label)).apply {
                backgroundColor = BaseColor(230, 230, 230) // gris clair
                colspan = 13
            }
            table.addCell(headerCell)

            // Plants rows
            plants.forEach { plant ->
                val plantName = plant.name + (
                        if (!plant.variety.isNullOrBlank()) " (${plant.variety})" else ""
                        )
                table.addCell(plantName)

                for (month in 1..12) {
                    val periodsInMonth = plant.periods.filter { isActiveInMonth(month, it) }
                    table.addCell(buildPeriodCell(periodsInMonth))
                }
            }
        }

        // --- Add legend above the table ---
        val legendTable = PdfPTable(4).apply {
            // These use the same order and colours as the SeedPeriod stripes for ordinals 0 to 3
            // in buildPeriodCell.
            val legendItems = listOf(
                context.getString(R.string.seed_period_type_sowing) to BaseColor(112, 160, 208),
                context.getString(R.string.seed_period_type_transplanting) to BaseColor(221, 172, 81),
                context.getString(R.string.seed_period_type_growing) to BaseColor(228, 139, 169),
                context.getString(R.string.seed_period_type_harvesting) to BaseColor(168, 198, 169)
            )
            for ((text, color) in legendItems) {
                val cell = PdfPCell(Phrase(text)).apply {
                    backgroundColor = color
                }
                addCell(cell)
            }
        }
        document.add(legendTable)
        document.add(table)
        document.close()
    }

    companion object {

        /**
         * Creates a cell for PDF period with optional equal-height colored stripes.
         */
        fun buildPeriodCell(
            periods: List<Any>
        ): PdfPCell {
            // Periods of a type other than SeedPeriod or PerennialPeriod still get a white stripe
            // here. The writers never pass such periods, because isActiveInMonth throws on them
            // first.
            val cell = PdfPCell()

            // An empty list returns a bordered blank cell, which also avoids dividing the height
            // by zero below.
            if (periods.isEmpty()) {
                // Empty cell with all borders
                cell.border = Rectangle.BOX
                return cell
            }

            // Nested table to create full-height colored stripes
            val nestedTable = PdfPTable(1).apply {
                widthPercentage = 100f
                totalWidth = 100f
            }

            val totalHeight = 20f
            // Stripes split a fixed 20-point height evenly: three periods give stripes of about
            // 6.67 points each, and one period fills all 20.
            val stripeHeight = totalHeight / periods.size

            for (period in periods) {
                val stripeCell = PdfPCell().apply {
                    fixedHeight = stripeHeight
                    // With no border and no vertical padding, the stripes sit flush against each
                    // other.
                    border = 0
                    paddingTop = 0f
                    paddingBottom = 0f
                    // Stripe colour chosen by the position of the period type in its enum
                    backgroundColor = when (period) {
                        is SeedPeriod -> when (period.type.ordinal) {
                            0 -> BaseColor(112, 160, 208)
                            1 -> BaseColor(221, 172, 81)
                            2 -> BaseColor(228, 139, 169)
                            3 -> BaseColor(168, 198, 169)
                            else -> BaseColor.WHITE
                        }

                        is PerennialPeriod -> when (period.type.ordinal) {
                            // PerennialPeriod ordinals 0 and 1, and any ordinal past 5, get white,
                            // as an unknown period type does.
                            2 -> BaseColor(0xD7, 0xC5, 0xAB)
                            3 -> BaseColor(0xE4, 0x8B, 0xA9)
                            4 -> BaseColor(0xA8, 0xC6, 0xA9)
                            5 -> BaseColor(0xB1, 0x94, 0xB6)
                            else -> BaseColor.WHITE
                        }

                        else -> BaseColor.WHITE
                    }
                }
                nestedTable.addCell(stripeCell)
            }

            cell.addElement(nestedTable)
            // The outer cell keeps a full box border so that filled and empty months line up in
            // the same grid.
            cell.border = Rectangle.BOX

            return cell
        }



        /** Renvoie true si ce planting est actif (semis/levée/récolte) ce mois-là ou pas.*/
        private fun isActiveInMonth(month: Int, period: Any): Boolean {
            val sowingMonth: LocalDate
            val harvestMonth: LocalDate
            val plantingMonth: String
            // Any other period type throws IllegalArgumentException, so callers may pass only
            // SeedPeriod or PerennialPeriod values.
            when (period) {
                is SeedPeriod -> {
                    sowingMonth = period.startDate
                    harvestMonth = period.endDate
                    // Both period types set the mode to both, so the result comes from the
                    // inclusive month range below, and day of month plays no part.
                    plantingMonth = "both"
                }
                is PerennialPeriod -> {
                    sowingMonth = period.startDate
                    harvestMonth = period.endDate
                    plantingMonth = "both"
                }
                else -> throw IllegalArgumentException("Type de période non supporté")
            }

            return when {
                // Début : le mois de début compte si la période commence au plus tard le 15
                plantingMonth == "start" -> month > sowingMonth.monthValue ||
                        (month == sowingMonth.monthValue && sowingMonth.dayOfMonth <= 15)

                // Fin : le mois de fin compte si la période finit après le 15
                plantingMonth == "end" ->
                    month < harvestMonth.monthValue ||
                            (month == harvestMonth.monthValue && harvestMonth.dayOfMonth > 15)

                // Sinon : actif entre semis et récolte (bornes incluses)
                else -> if (sowingMonth.monthValue <= harvestMonth.monthValue) {
                    // Within one calendar year, a start in March and an end in June make months 3
                    // to 6 active, both ends included.
                    month in sowingMonth.monthValue..harvestMonth.monthValue
                } else {
                    // This range wraps past the year end: a start in November (11) and an end in
                    // February (2) make months 11, 12, 1 and 2 active. The year is ignored, so
                    // only the two month numbers decide the result.
                    month >= sowingMonth.monthValue || month <= harvestMonth.monthValue
                }
            }
        }
    }
}
