/*
 * Turns stored garden data into advice items and per-plot crop rotation tips. A plot's activity
 * history is scanned for plant keywords in several languages, and each planting is given a plant
 * family. The result is summarised as a PlotRotationHistory with a rotation score. buildTip turns
 * that summary into a titled tip whose leading emoji later decides its rank and priority. The
 * seasonal builders compare each seed's or perennial's periods with today's month and day, then
 * split the matches into pending and already-done groups using activity records from a lookback
 * window. buildAllAdvice passes one shared date to the six date-based builders and sorts the
 * combined list.
 */
package app.garden.ui

import android.app.Application
import app.domain.FeederLevel
import app.domain.PeriodType
import app.domain.PlantFamily
import app.support.MultiRoleAdapter
import com.zenvarel.hortuslogbook.GardenActivityDao
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.R
import java.time.LocalDate
import java.time.Month
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

/**
 * This class keeps no results between calls. Each builder takes the first emission of the DAO
 * flows it needs at the moment it is called, so advice reflects the stored state at that time.
 */
class GardenAdvisor(
    private val context: Application,
    private val activityData: MultiRoleAdapter,
    private val dispatchers: SeedFileRepository,
    private val plantRepository: PerennialRepository
) {
    /**
     * Obtained once at construction. It serves plot names, activity lookups by type and date
     * range, and activity-to-plant associations; the plot planting history comes from activityData
     * instead.
     */
    private val database = GardenDatabase.getInstance(context)

    /**
     * Maps raw seed and perennial names to a normalized key and back to a display name, and
     * exposes the companionship profiles that buildCompanionAdvice searches by normalized name.
     */
    private val nameNormalizer = PlantNameNormalizer(context)

    /**
     * Builds the rotation summary for one plot. The second argument goes straight to the DAO
     * plantings query; buildSowingAlerts passes an epoch-millisecond instant five years back.
     * Activity dates are treated as epoch milliseconds throughout this method.
     */
    suspend fun buildPlotSummary(plotId: Long, duration: Long): PlotRotationHistory {
        // The cast requires activityData.target to be a GardenActivityDao; any other target throws
        // ClassCastException before anything is computed.
        val archiveEntries = (activityData.target as GardenActivityDao).getPlantingsForPlotSince(plotId, duration)

        // A missing plot row, or any exception while reading it, falls back to the formatted
        // plot_format string, so the summary still gets a name.
        val plotName = try {
            // first() suspends until the flow emits once and then stops collecting; plotId is
            // narrowed to Int for this lookup.
            database.gardenPlotDao().observeById(plotId.toInt()).first()?.name
                ?: context.getString(R.string.plot_format, plotId)
        } catch (e: Exception) {
            context.getString(R.string.plot_format, plotId)
        }

        // Holds the latest activity timestamp per detected family, OTHER included for descriptions
        // with no keyword hit. It feeds the score below and is returned as lastUsedFamilies.
        val lastUsedDates = mutableMapOf<PlantFamily, Long>()
        // Read once so every year difference in this call uses the same current year.
        val currentDate = LocalDate.now()

        val allPlantings = mutableListOf<PlantingRecord>()

        for (activity in archiveEntries) {
            // Can collect several keywords for the same family; they are reduced to one per family
            // below.
            val detectedPlants = mutableListOf<Pair<String, PlantFamily>>()

            for (family in PlantFamily.entries) {
                // OTHER is the fallback family, and its keywords are never tested.
                if (family == PlantFamily.OTHER) continue

                for (keyword in family.keywords) {
                    if (keywordMatches(activity.description, keyword)) {
                        // Resolves the family as the first entry, in declaration order, whose
                        // keyword list contains the matched keyword ignoring case. When two
                        // families list the same keyword, the earlier family wins even while the
                        // later one is being iterated. The same pair can then be added twice, and
                        // distinctBy below removes the repeat.
                        val actualFamily = PlantFamily.entries
                            .firstOrNull { fam ->
                                fam.keywords.any {
                                    it.lowercase() == keyword.lowercase()
                                }
                            } ?: PlantFamily.OTHER

                        // actualFamily is OTHER only when OTHER is declared earlier and lists the
                        // same keyword; such hits are dropped.
                        if (actualFamily != PlantFamily.OTHER) {
                            detectedPlants.add(keyword to actualFamily)
                        }
                    }
                }
            }

            // Keeps the first keyword found for each family, in PlantFamily declaration order and
            // then keyword order.
            val uniquePlants = detectedPlants
                .distinctBy { it.second }

            // Each activity yields exactly one plant/family pair. Example: hits in SOLANACEAE and
            // APIACEAE keep SOLANACEAE, because its familyOrder index is 0 against 8.
            val plantsToAdd = when {
                uniquePlants.size > 1 -> {
                    // A family missing from familyOrder gets indexOf -1 and so sorts ahead of
                    // every listed family. sortedBy is stable, so ties keep declaration order.
                    listOf(
                        uniquePlants
                            .sortedBy { familyOrder.indexOf(it.second) }
                            .first()
                    )
                }

                uniquePlants.isEmpty() -> {
                    // With no hit, the whole description becomes the plant name under OTHER.
                    // Unrecognised activities still appear in the history and still count in
                    // lastUsedDates.
                    listOf(activity.description to PlantFamily.OTHER)
                }

                else -> uniquePlants
            }

            // Used both as the record's plantingDate and as the candidate latest timestamp for its
            // family.
            val completionDate = activity.date
            // This is a calendar-year difference, not elapsed years. The millisecond date is
            // divided down to an epoch day counted in UTC, and only its year is compared with
            // today's. A planting in December of last year gives 1 even if it was days ago; a
            // future-dated planting gives a negative value.
            val yearsAgo =
                currentDate.year -
                        java.time.LocalDate.ofEpochDay(
                            completionDate / (1000L * 60 * 60 * 24)
                        ).year

            // plantsToAdd holds exactly one pair, so each activity adds one PlantingRecord.
            for ((plantName, family) in plantsToAdd) {
                allPlantings.add(
                    PlantingRecord(
                        plantName = plantName,
                        family = family,
                        plantingDate = completionDate,
                        yearsSinceNow = yearsAgo
                    )
                )

                // Keeps the newest timestamp per family whatever order the DAO returns activities
                // in.
                val currentTimestamp = lastUsedDates[family]

                if (currentTimestamp == null ||
                    completionDate > currentTimestamp
                ) {
                    lastUsedDates[family] = completionDate
                }
            }
        }

        // Scores how recently families were used, from 0 to 100. Each family adds 50 if last used
        // this calendar year, 30 for last year and 15 for two years ago; older or future-dated use
        // adds nothing. Another 25 is added if any family repeats three or more times among recent
        // plantings. Example: FABACEAE last year (30) plus OTHER this year (50), with three
        // FABACEAE records within three years, gives 105, which is capped to 100.
        val rotationScore: Int =
            if (lastUsedDates.isNotEmpty()) {
                var score = 0

                for ((_, timestamp) in lastUsedDates) {
                    // Uses the same UTC epoch-day conversion as the records, so the score and the
                    // history agree on years.
                    val localDate =
                        java.time.LocalDate.ofEpochDay(
                            timestamp / (1000L * 60 * 60 * 24)
                        )
                    val yearsAgo = currentDate.year - localDate.year

                    when (yearsAgo) {
                        0 -> score += 50
                        1 -> score += 30
                        2 -> score += 15
                    }
                }

                // yearsSinceNow <= 3 covers four calendar years, 0 to 3, and also any negative,
                // future-dated values.
                val recentFamilies =
                    allPlantings
                        .filter { it.yearsSinceNow <= 3 }
                        .map { it.family }

                // The highest number of records sharing one family; 0 only when the filter left
                // nothing.
                val maxRepetition =
                    recentFamilies
                        .groupingBy { it }
                        .eachCount()
                        .maxOfOrNull { it.value } ?: 0

                if (maxRepetition >= 3) {
                    score += 25
                }

                // Caps the sum, which can pass 100, for example 50 + 50 + 25.
                minOf(100, score)
            } else {
                // No activities means no families and a score of 0.
                0
            }

        // buildTip and buildSowingAlerts take the first element of this list as the most recent
        // planting. The order SortingComparator(0) applies therefore decides which record drives
        // the tip.
        val sortedPlantingHistory =
            allPlantings.sortedWith(
                SortingComparator(0)
            )

        return PlotRotationHistory(
            plotId = plotId,
            plotName = plotName,
            plantingHistory = sortedPlantingHistory,
            lastUsedFamilies = lastUsedDates,
            rotationScore = rotationScore
        )
    }

    /**
     * Tests whether a date falls in a yearly window using month and day only, ignoring the years
     * of all three dates. Each date becomes month*100+day, which keeps calendar order within a
     * year. When start is later than end, the window wraps over the new year. Example: start 15
     * November gives 1115, end 10 February gives 210, and 5 January gives 105. Since 1115 > 210,
     * the test is 105 >= 1115 or 105 <= 210, which is true. Both ends are inclusive.
     */
    private fun isDateInWindow(
        date: java.time.LocalDate,
        start: java.time.LocalDate,
        end: java.time.LocalDate
    ): Boolean {
        val d = date.monthValue * 100 + date.dayOfMonth
        val s = start.monthValue * 100 + start.dayOfMonth
        val e = end.monthValue * 100 + end.dayOfMonth
        return if (s > e) {
            d >= s || d <= e
        } else {
            d >= s && d <= e
        }
    }

    /**
     * Sets the priority order for picking one family when several compete, both for multi-family
     * descriptions and for ties in buildTip. OTHER, like any family not listed, is absent and
     * yields indexOf -1.
     */
    private val familyOrder = listOf(
        PlantFamily.SOLANACEAE,
        PlantFamily.BRASSICACEAE,
        PlantFamily.CUCURBITACEAE,
        PlantFamily.CHENOPODIACEAE,
        PlantFamily.POACEAE,
        PlantFamily.FABACEAE,
        PlantFamily.AMARANTHACEAE,
        PlantFamily.POLYGONACEAE,
        PlantFamily.APIACEAE,
        PlantFamily.ALLIUM,
        PlantFamily.LAMIACEAE,
        PlantFamily.ROSACEAE,
        PlantFamily.ASTERACEAE
    )

    /**
     * Matches the word with a word boundary on both sides and an optional trailing s, so bean also
     * matches beans. The word is escaped, so its spaces and punctuation match literally. The regex
     * is case-sensitive, so callers lowercase both sides first.
     */
    private fun wordRegex(word: String) = Regex("""\b${Regex.escape(word)}s?\b""")

    /**
     * Returns the forms of one vegetable across several languages for a key, the key included; the
     * key is lowercased before lookup. Any other input, including plurals not used as keys,
     * returns a list holding just itself. Each form still goes through wordRegex, so a trailing s
     * is accepted on top of the listed plurals.
     */
    private fun synonymsOf(current: String): List<String> = when(current.lowercase()) {
        // Potato
        "pomme de terre" -> listOf("pomme de terre", "pommes de terre", "potato", "potatoes", "patata", "patate", "kartoffel", "kartoffeln", "papa", "papas", "batata", "batatas")
        "potato" -> listOf("potato", "potatoes", "pomme de terre", "pommes de terre", "patata", "patate", "kartoffel", "kartoffeln", "papa", "papas", "batata", "batatas")
        "kartoffel" -> listOf("kartoffel", "kartoffeln", "pomme de terre", "pommes de terre", "potato", "potatoes", "patata", "patate", "papa", "papas", "batata", "batatas")
        "patata" -> listOf("patata", "patate", "pomme de terre", "pommes de terre", "potato", "potatoes", "kartoffel", "kartoffeln", "papa", "papas", "batata", "batatas")
        "papa" -> listOf("papa", "papas", "pomme de terre", "pommes de terre", "potato", "potatoes", "patata", "patate", "kartoffel", "kartoffeln", "batata", "batatas")
        "batata" -> listOf("batata", "batatas", "pomme de terre", "pommes de terre", "potato", "potatoes", "patata", "patate", "kartoffel", "kartoffeln", "papa", "papas")
        // Spinach
        "spinach" -> listOf("spinach", "épinard", "épinards", "spinaci", "spinat", "espinaca", "espinacas", "espinafre", "espinafres")
        "espinaca" -> listOf("espinaca", "espinacas", "épinard", "épinards", "spinach", "spinaci", "spinat", "espinafre", "espinafres")
        "spinaci" -> listOf("spinaci", "épinard", "épinards", "spinach", "spinat", "espinaca", "espinacas", "espinafre", "espinafres")
        "spinat" -> listOf("spinat", "épinard", "épinards", "spinach", "spinaci", "espinaca", "espinacas", "espinafre", "espinafres")
        "espinafre" -> listOf("espinafre", "espinafres", "épinard", "épinards", "spinach", "spinaci", "spinat", "espinaca", "espinacas")
        "épinard" -> listOf("épinard", "épinards", "spinach", "spinaci", "spinat", "espinaca", "espinacas", "espinafre", "espinafres")
        // Courgette / Zucchini / Calabacín
        "courgette" -> listOf("courgette", "courgettes", "zucchini", "zucchinis", "zucchina", "zucchine", "calabacín", "calabacines", "abobrinha", "abobrinhas")
        "zucchini" -> listOf("zucchini", "zucchinis", "courgette", "courgettes", "zucchina", "zucchine", "calabacín", "calabacines", "abobrinha", "abobrinhas")
        "zucchina" -> listOf("zucchina", "zucchine", "courgette", "courgettes", "zucchini", "zucchinis", "calabacín", "calabacines", "abobrinha", "abobrinhas")
        "calabacín" -> listOf("calabacín", "calabacines", "courgette", "courgettes", "zucchini", "zucchinis", "zucchina", "zucchine", "abobrinha", "abobrinhas")
        "abobrinha" -> listOf("abobrinha", "abobrinhas", "courgette", "courgettes", "zucchini", "zucchinis", "zucchina", "zucchine", "calabacín", "calabacines")
        // Eggplant / Aubergine
        "eggplant" -> listOf("eggplant", "eggplants", "aubergine", "aubergines", "melanzana", "melanzane", "berenjena", "berenjenas", "berinjela", "berinjelas")
        "aubergine" -> listOf("aubergine", "aubergines", "eggplant", "eggplants", "melanzana", "melanzane", "berenjena", "berenjenas", "berinjela", "berinjelas")
        "melanzana" -> listOf("melanzana", "melanzane", "aubergine", "aubergines", "eggplant", "eggplants", "berenjena", "berenjenas", "berinjela", "berinjelas")
        "berenjena" -> listOf("berenjena", "berenjenas", "aubergine", "aubergines", "eggplant", "eggplants", "melanzana", "melanzane", "berinjela", "berinjelas")
        "berinjela" -> listOf("berinjela", "berinjelas", "aubergine", "aubergines", "eggplant", "eggplants", "melanzana", "melanzane", "berenjena", "berenjenas")
        // Watermelon / Wassermelone / Sandía
        "watermelon" -> listOf("watermelon", "watermelons", "pastèque", "pastèques", "anguria", "angurie", "wassermelone", "wassermelonen", "sandía", "sandías", "melancia", "melancias")
        "anguria" -> listOf("anguria", "angurie", "pastèque", "pastèques", "watermelon", "watermelons", "wassermelone", "wassermelonen", "sandía", "sandías", "melancia", "melancias")
        "wassermelone" -> listOf("wassermelone", "wassermelonen", "pastèque", "pastèques", "watermelon", "watermelons", "anguria", "angurie", "sandía", "sandías", "melancia", "melancias")
        "pastèque" -> listOf("pastèque", "pastèques", "watermelon", "watermelons", "anguria", "angurie", "wassermelone", "wassermelonen", "sandía", "sandías", "melancia", "melancias")
        "melancia" -> listOf("melancia", "melancias", "pastèque", "pastèques", "watermelon", "watermelons", "anguria", "angurie", "wassermelone", "wassermelonen", "sandía", "sandías")
        "sandía" -> listOf("sandía", "sandías", "pastèque", "pastèques", "watermelon", "watermelons", "anguria", "angurie", "wassermelone", "wassermelonen", "melancia", "melancias")
        // Garlic / Ail / Knoblauch / Ajo
        "garlic" -> listOf("garlic", "ail", "aglio", "knoblauch", "ajo", "alho")
        "ail" -> listOf("ail", "garlic", "aglio", "knoblauch", "ajo", "alho")
        "knoblauch" -> listOf("knoblauch", "ail", "garlic", "aglio", "ajo", "alho")
        "aglio" -> listOf("aglio", "ail", "garlic", "knoblauch", "ajo", "alho")
        "ajo" -> listOf("ajo", "ail", "garlic", "aglio", "knoblauch", "alho")
        "alho" -> listOf("alho", "ail", "garlic", "aglio", "knoblauch", "ajo")
        // Lettuce / Laitue / Lattuga / Salat
        "lettuce" -> listOf("lettuce", "lettuces", "laitue", "laitues", "salade", "salades", "lattuga", "lattughe", "salat", "lechuga", "lechugas", "alface", "alfaces")
        "laitue" -> listOf("laitue", "laitues", "lettuce", "lettuces", "salade", "salades", "lattuga", "lattughe", "salat", "lechuga", "lechugas", "alface", "alfaces")
        "lattuga" -> listOf("lattuga", "lattughe", "laitue", "laitues", "lettuce", "lettuces", "salade", "salades", "salat", "lechuga", "lechugas", "alface", "alfaces")
        "salat" -> listOf("salat", "laitue", "laitues", "lettuce", "lettuces", "salade", "salades", "lattuga", "lattughe", "lechuga", "lechugas", "alface", "alfaces")
        "lechuga" -> listOf("lechuga", "lechugas", "laitue", "laitues", "lettuce", "lettuces", "salade", "salades", "lattuga", "lattughe", "salat", "alface", "alfaces")
        "alface" -> listOf("alface", "alfaces", "laitue", "laitues", "lettuce", "lettuces", "salade", "salades", "lattuga", "lattughe", "salat", "lechuga", "lechugas")
        // Cabbage / Chou / Kohl / Cavolo / Col / Repolho
        "cabbage" -> listOf("cabbage", "cabbages", "chou", "choux", "cavolo", "cavoli", "kohl", "col", "coles", "repolho", "repolhos")
        "chou" -> listOf("chou", "choux", "cabbage", "cabbages", "cavolo", "cavoli", "kohl", "col", "coles", "repolho", "repolhos")
        "kohl" -> listOf("kohl", "chou", "choux", "cabbage", "cabbages", "cavolo", "cavoli", "col", "coles", "repolho", "repolhos")
        "cavolo" -> listOf("cavolo", "cavoli", "chou", "choux", "cabbage", "cabbages", "kohl", "col", "coles", "repolho", "repolhos")
        "col" -> listOf("col", "coles", "chou", "choux", "cabbage", "cabbages", "cavolo", "cavoli", "kohl", "repolho", "repolhos")
        "repolho" -> listOf("repolho", "repolhos", "chou", "choux", "cabbage", "cabbages", "cavolo", "cavoli", "kohl", "col", "coles")
        // Peas / Petit pois / Pisello / Erbse / Guisante / Ervilha
        "pea" -> listOf("pea", "peas", "petit pois", "petits pois", "pois", "pisello", "piselli", "erbse", "erbsen", "guisante", "guisantes", "ervilha", "ervilhas")
        "petit pois" -> listOf("petit pois", "petits pois", "pois", "pea", "peas", "pisello", "piselli", "erbse", "erbsen", "guisante", "guisantes", "ervilha", "ervilhas")
        "pisello" -> listOf("pisello", "piselli", "petit pois", "petits pois", "pois", "pea", "peas", "erbse", "erbsen", "guisante", "guisantes", "ervilha", "ervilhas")
        "erbse" -> listOf("erbse", "erbsen", "petit pois", "petits pois", "pois", "pea", "peas", "pisello", "piselli", "guisante", "guisantes", "ervilha", "ervilhas")
        "guisante" -> listOf("guisante", "guisantes", "petit pois", "petits pois", "pois", "pea", "peas", "pisello", "piselli", "erbse", "erbsen", "ervilha", "ervilhas")
        "ervilha" -> listOf("ervilha", "ervilhas", "petit pois", "petits pois", "pois", "pea", "peas", "pisello", "piselli", "erbse", "erbsen", "guisante", "guisantes")
        // Beans / Feijão / Haricot / Fagiolo / Bohne / Judía / Alubia
        "bean" -> listOf("bean", "beans", "haricot", "haricots", "fagiolo", "fagioli", "bohne", "bohnen", "judía", "judías", "alubia", "alubias", "feijão", "feijões")
        "haricot" -> listOf("haricot", "haricots", "bean", "beans", "fagiolo", "fagioli", "bohne", "bohnen", "judía", "judías", "alubia", "alubias", "feijão", "feijões")
        "fagiolo" -> listOf("fagiolo", "fagioli", "haricot", "haricots", "bean", "beans", "bohne", "bohnen", "judía", "judías", "alubia", "alubias", "feijão", "feijões")
        "bohne" -> listOf("bohne", "bohnen", "haricot", "haricots", "bean", "beans", "fagiolo", "fagioli", "judía", "judías", "alubia", "alubias", "feijão", "feijões")
        "judía" -> listOf("judía", "judías", "haricot", "haricots", "bean", "beans", "fagiolo", "fagioli", "bohne", "bohnen", "alubia", "alubias", "feijão", "feijões")
        "alubia" -> listOf("alubia", "alubias", "haricot", "haricots", "bean", "beans", "fagiolo", "fagioli", "bohne", "bohnen", "judía", "judías", "feijão", "feijões")
        "feijão" -> listOf("feijão", "feijões", "haricot", "haricots", "bean", "beans", "fagiolo", "fagioli", "bohne", "bohnen", "judía", "judías", "alubia", "alubias")
        // Cucumber / Cetriolo / Concombre / Gurke / Pepino
        "cucumber" -> listOf("cucumber", "cucumbers", "concombre", "concombres", "cetriolo", "cetrioli", "gurke", "gurken", "pepino", "pepinos")
        "concombre" -> listOf("concombre", "concombres", "cucumber", "cucumbers", "cetriolo", "cetrioli", "gurke", "gurken", "pepino", "pepinos")
        "cetriolo" -> listOf("cetriolo", "cetrioli", "concombre", "concombres", "cucumber", "cucumbers", "gurke", "gurken", "pepino", "pepinos")
        "gurke" -> listOf("gurke", "gurken", "concombre", "concombres", "cucumber", "cucumbers", "cetrioli", "cetrioli", "pepino", "pepinos")
        "pepino" -> listOf("pepino", "pepinos", "concombre", "concombres", "cucumber", "cucumbers", "cetriolo", "cetrioli", "gurke", "gurken")
        // Tomato / Tomate / Pomodoro
        "tomato" -> listOf("tomato", "tomatoes", "tomate", "tomates", "pomodoro", "pomodori")
        "tomate" -> listOf("tomate", "tomates", "tomato", "tomatoes", "pomodoro", "pomodori", "tomate")
        "pomodoro" -> listOf("pomodoro", "pomodori", "tomate", "tomates", "tomato", "tomatoes")
        // Radish / Radis / Ravanello / Radieschen / Rábano / Rabanete
        "radish" -> listOf("radish", "radishes", "radis", "ravanello", "ravanelli", "radieschen", "rábano", "rábanos", "rabanete", "rabanetes")
        "radis" -> listOf("radis", "radish", "radishes", "ravanello", "ravanelli", "radieschen", "rábano", "rábanos", "rabanete", "rabanetes")
        "ravanello" -> listOf("ravanello", "ravanelli", "radis", "radish", "radishes", "radieschen", "rábano", "rábanos", "rabanete", "rabanetes")
        "radieschen" -> listOf("radieschen", "radis", "radish", "radishes", "ravanello", "ravanelli", "rábano", "rábanos", "rabanete", "rabanetes")
        "rabanete" -> listOf("rabanete", "rabanetes", "radis", "radish", "radishes", "ravanello", "ravanelli", "radieschen", "rábano", "rábanos")
        "rábano" -> listOf("rábano", "rábanos", "radis", "radish", "radishes", "ravanello", "ravanelli", "radieschen", "rabanete", "rabanetes")
        // Carrot / Carotte / Carota / Karotte / Zanahoria / Cenoura
        "carrot" -> listOf("carrot", "carrots", "carotte", "carottes", "carota", "carote", "karotte", "karotten", "zanahoria", "zanahorias", "cenoura", "cenouras")
        "carotte" -> listOf("carotte", "carottes", "carrot", "carrots", "carota", "carote", "karotte", "karotten", "zanahoria", "zanahorias", "cenoura", "cenouras")
        "carota" -> listOf("carota", "carote", "carotte", "carottes", "carrot", "carrots", "karotte", "karotten", "zanahoria", "zanahorias", "cenoura", "cenouras")
        "karotte" -> listOf("karotte", "karotten", "carotte", "carottes", "carrot", "carrots", "carota", "carote", "zanahoria", "zanahorias", "cenoura", "cenouras")
        "zanahoria" -> listOf("zanahoria", "zanahorias", "carotte", "carottes", "carrot", "carrots", "carota", "carote", "karotte", "karotten", "cenoura", "cenouras")
        "cenoura" -> listOf("cenoura", "cenouras", "carotte", "carottes", "carrot", "carrots", "carota", "carote", "karotte", "karotten", "zanahoria", "zanahorias")
        // Onion / Oignon / Zwiebel / Cipolla / Cebolla
        "onion" -> listOf("onion", "onions", "oignon", "oignons", "cipolla", "cipolle", "zwiebel", "zwiebeln", "cebolla", "cebollas", "cebola", "cebolas")
        "oignon" -> listOf("oignon", "oignons", "onion", "onions", "cipolla", "cipolle", "zwiebel", "zwiebeln", "cebolla", "cebollas", "cebola", "cebolas")
        "cipolla" -> listOf("cipolla", "cipolle", "oignon", "oignons", "onion", "onions", "zwiebel", "zwiebeln", "cebolla", "cebollas", "cebola", "cebolas")
        "zwiebel" -> listOf("zwiebel", "zwiebeln", "oignon", "oignons", "onion", "onions", "cipolla", "cipolle", "cebolla", "cebollas", "cebola", "cebolas")
        "cebolla" -> listOf("cebolla", "cebollas", "oignon", "oignons", "onion", "onions", "cipolla", "cipolle", "zwiebel", "zwiebeln", "cebola", "cebolas")
        "cebola" -> listOf("cebola", "cebolas", "oignon", "oignons", "onion", "onions", "cipolla", "cipolle", "zwiebel", "zwiebeln", "cebolla", "cebollas")
        // Pepper / Poivron / Paprika / Peperone / Pimiento / Pimentão
        "pepper" -> listOf("pepper", "peppers", "poivron", "poivrons", "peperone", "peperoni", "paprika", "pimiento", "pimientos", "pimentão", "pimentões")
        "poivron" -> listOf("poivron", "poivrons", "pepper", "peppers", "peperone", "peperoni", "paprika", "pimiento", "pimientos", "pimentão", "pimentões")
        "peperone" -> listOf("peperone", "peperoni", "poivron", "poivrons", "pepper", "peppers", "paprika", "pimiento", "pimientos", "pimentão", "pimentões")
        "paprika" -> listOf("paprika", "poivron", "poivrons", "pepper", "peppers", "peperone", "peperoni", "pimiento", "pimientos", "pimentão", "pimentões")
        "pimiento" -> listOf("pimiento", "pimientos", "poivron", "poivrons", "pepper", "peppers", "peperone", "peperoni", "paprika", "pimentão", "pimentões")
        "pimentão" -> listOf("pimentão", "pimentões", "poivron", "poivrons", "pepper", "peppers", "peperone", "peperoni", "paprika", "pimiento", "pimientos")
        else -> listOf(current)
    }

    /**
     * Returns on the first of three stages that succeeds. Both inputs are lowercased and trimmed
     * so that case and surrounding spaces do not matter.
     */
    private fun keywordMatches(description: String, keyword: String): Boolean {
        val textLower = description.lowercase().trim()
        val keywordLower = keyword.lowercase().trim()
        // Direct match first
        if (wordRegex(keywordLower).containsMatchIn(textLower)) return true
        // Multi-word keywords: all words must appear in order
        if (keywordLower.contains(" ")) {
            // Example: keyword petit pois against the text petit jardin de pois fails the direct
            // match but passes here. petit ends at index 4, so pois is searched from index 5 and
            // found.
            val parts = keywordLower.split(" ")
            // Holds the index of the last character of the previous word's match; -1 makes the
            // first search start at 0.
            var last = -1
            // all stops at the first word with no match after the previous one, so words that
            // appear out of order fail this stage.
            if (parts.all { word ->
                (wordRegex(word).find(textLower, last + 1)?.also { last = it.range.last }) != null
            }) return true
        }
        // Synonym match: allows translation support
        return synonymsOf(keywordLower).any { wordRegex(it).containsMatchIn(textLower) }
    }

    /**
     * Calls each builder one after another. An exception from any builder except
     * buildSowingAlerts, which catches its own, ends the whole call. Items are ordered by
     * SortingComparator(1), and because sortedWith is stable, ties keep the insertion order below.
     */
    suspend fun buildAllAdvice(): List<AdviceItem> {
        // One date serves all six date-based builders, so a call that spans midnight still uses a
        // single day.
        val today = LocalDate.now()
        val allAdvice = mutableListOf<AdviceItem>()
        allAdvice.addAll(buildSowingAdvice(today))
        allAdvice.addAll(buildPlantingAdvice(today))
        allAdvice.addAll(buildFloweringAdvice(today))
        allAdvice.addAll(buildHarvestAdvice(today))
        allAdvice.addAll(buildPruningAdvice(today))
        allAdvice.addAll(buildMultiplicationAdvice(today))
        allAdvice.addAll(buildCompanionAdvice())
        allAdvice.addAll(buildSowingAlerts())
        return allAdvice.sortedWith(SortingComparator(1))
    }

    /**
     * Turns one plot summary into a titled tip, or returns null when the history is empty or its
     * first record is future-dated. The title's leading emoji marks the tip's kind.
     * buildSowingAlerts reads it back to rank and prioritise the tip, so changing a prefix here
     * changes that ranking.
     */
    fun buildTip(plot: PlotRotationHistory): PlantInfo? {
        val history = plot.plantingHistory
        if (history.isEmpty()) return null

        // Treated as the latest planting, which relies on the order buildPlotSummary sorted the
        // history into.
        val lastPlant = history.first()
        val currentMonth = LocalDate.now().month
        // Seasons follow calendar quarters here, with January to March as SPRING, and so on. All
        // twelve months are listed, so the else branch is never taken.
        val currentSeason = when (currentMonth) {
            Month.JANUARY, Month.FEBRUARY, Month.MARCH -> MonthEnum.SPRING
            Month.APRIL, Month.MAY, Month.JUNE -> MonthEnum.SUMMER
            Month.JULY, Month.AUGUST, Month.SEPTEMBER -> MonthEnum.AUTUMN
            Month.OCTOBER, Month.NOVEMBER, Month.DECEMBER -> MonthEnum.WINTER
            else -> MonthEnum.SPRING
        }
        val lastYears = lastPlant.yearsSinceNow

        // All records that share the first record's calendar-year offset compete to name the
        // dominant family.
        val nearbyPlants = history.filter { it.yearsSinceNow == lastYears }
        val familyCount = nearbyPlants.groupBy { it.family }
        val cleanedFamilyCount = familyCount.mapValues { it.value.size }
        // OTHER is dropped only when another family is present, so a year of unrecognised
        // activities alone still yields OTHER.
        val filteredFamilies = if (cleanedFamilyCount.size > 1) cleanedFamilyCount.filterKeys { it != PlantFamily.OTHER } else cleanedFamilyCount
        // Example: counts {APIACEAE: 3, SOLANACEAE: 1} give SOLANACEAE, because familyOrder is
        // checked before counts. The count maximum is used only when no present family is in
        // familyOrder.
        val dominantLastFamily = when {
            filteredFamilies.isEmpty() -> PlantFamily.OTHER
            filteredFamilies.size == 1 -> filteredFamilies.keys.first()
            else -> familyOrder.firstOrNull { it in filteredFamilies.keys } ?: filteredFamilies.maxByOrNull { it.value }?.key ?: PlantFamily.OTHER
        }
        val plotName = plot.plotName

        return when {
            // The latest planting is in this calendar year, so recommendations use the SPRING
            // season whatever the current month is.
            lastYears == 0 -> {
                // Serves both as the whole tip for OTHER and as the recommendation text when the
                // catalog yields no plants.
                val cantConf = context.getString(R.string.err_cant_conf)

                if (dominantLastFamily == PlantFamily.OTHER) {
                    // The 💡 prefix makes buildSowingAlerts rank this tip 7th with MEDIUM priority.
                    PlantInfo(
                        "💡 ${context.getString(R.string.spring_adv_title, plotName)}",
                        cantConf
                    )
                } else {
                    val family = dominantLastFamily
                    // Takes the first three plant names across the successor families in catalog
                    // order, or fewer if the catalog has fewer.
                    val recommendations = RotationCatalog.successorsOf(family)
                        .flatMap { RotationCatalog.plantsFor(it, MonthEnum.SPRING, context) }
                        .take(3)
                    val springRecommendation = if (recommendations.isNotEmpty()) recommendations.joinToString(", ") else cantConf
                    val springTitle = context.getString(R.string.spring_adv_title, plotName)
                    val familyName = dominantLastFamily.label(context)
                    // Indexed by PlantFamily declaration order
                    val heaviness = when (dominantLastFamily.ordinal) {
                        0 -> FeederLevel.HEAVY_FEEDER
                        1 -> FeederLevel.HEAVY_FEEDER
                        2 -> FeederLevel.LIGHT_FEEDER
                        3 -> FeederLevel.SOIL_IMPROVER
                        4 -> FeederLevel.HEAVY_FEEDER
                        5 -> FeederLevel.LIGHT_FEEDER
                        6 -> FeederLevel.LIGHT_FEEDER
                        7 -> FeederLevel.MEDIUM_FEEDER
                        8 -> FeederLevel.MEDIUM_FEEDER
                        9 -> FeederLevel.LIGHT_FEEDER
                        10 -> FeederLevel.MEDIUM_FEEDER
                        11 -> FeederLevel.MEDIUM_FEEDER
                        12 -> FeederLevel.LIGHT_FEEDER
                        13 -> FeederLevel.MEDIUM_FEEDER
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // This when is exhaustive over FeederLevel, so a new level stops compilation
                    // here until it is handled.
                    val feederText = when (heaviness) {
                        FeederLevel.HEAVY_FEEDER -> context.getString(R.string.heavy_feeder)
                        FeederLevel.MEDIUM_FEEDER -> context.getString(R.string.medium_feeder)
                        FeederLevel.LIGHT_FEEDER -> context.getString(R.string.light_feeder)
                        FeederLevel.SOIL_IMPROVER -> context.getString(R.string.soil_improver)
                    }
                    // The feeder note goes on its own line after the recommendation text.
                    val springTip = context.getString(R.string.spring_recommendation, familyName, springRecommendation) + "\n" + "💡 $feederText"
                    // The 🗓️ prefix makes buildSowingAlerts rank this tip 8th with LOW priority.
                    PlantInfo("🗓️ $springTitle", springTip)
                }
            }
            // The latest planting is one or more calendar years back, so this branch adds warnings
            // and recommendations for the current season.
            lastYears >= 1 -> {
                val warnings = mutableListOf<String>()
                // Takes the first three records in history order; unlike nearbyPlants, these can
                // span several years.
                val recentPlants = history.take(3)
                val recentFamilyCount = recentPlants.groupingBy { it.family }.eachCount()
                // Example: families [SOLANACEAE, SOLANACEAE, FABACEAE] give one fatigue warning,
                // for SOLANACEAE.
                for ((fam, count) in recentFamilyCount) {
                    if (count >= 2) warnings.add(context.getString(R.string.warn_fatigue, fam.label(context)))
                }
                if (recentPlants.size >= 2) {
                    // recentPlants[1] is the record just before the latest one in history order.
                    val previousFam = recentPlants[1].family
                    val currentFam = recentPlants[0].family
                    // Indexed by PlantFamily declaration order
                    val optimalChoices = when (previousFam.ordinal) {
                        0 -> listOf(PlantFamily.SOLANACEAE)
                        1 -> listOf(PlantFamily.BRASSICACEAE)
                        2 -> listOf(PlantFamily.APIACEAE)
                        3 -> listOf(PlantFamily.FABACEAE)
                        4 -> listOf(PlantFamily.CUCURBITACEAE)
                        5 -> listOf(PlantFamily.ALLIUM)
                        6 -> listOf(PlantFamily.ASTERACEAE)
                        7 -> listOf(PlantFamily.POACEAE)
                        8 -> listOf(PlantFamily.AMARANTHACEAE)
                        9 -> listOf(PlantFamily.LAMIACEAE)
                        10 -> listOf(PlantFamily.CHENOPODIACEAE)
                        11 -> listOf(PlantFamily.POLYGONACEAE)
                        12 -> listOf(PlantFamily.ROSACEAE)
                        else -> emptyList()
                    }
                    // A matching pair adds the rot_optimal text to warnings, so it also sets
                    // isCritical and the critical title.
                    if (currentFam in optimalChoices) {
                        warnings.add(context.getString(R.string.rot_optimal, previousFam.label(context), currentFam.label(context)))
                    }
                }
                // Any entry in warnings, whether fatigue or rot_optimal, switches the title to
                // critical_title and the icon to 🚨.
                val isCritical = warnings.isNotEmpty()
                val seasonIcon = when (currentSeason) {
                    MonthEnum.SPRING -> "🌱"
                    MonthEnum.SUMMER -> "☀️"
                    MonthEnum.AUTUMN -> "🍂"
                    MonthEnum.WINTER -> "❄️"
                }
                // The non-critical title embeds the plot name and the localized name of the
                // current season.
                val title = if (isCritical) context.getString(R.string.critical_title, plotName)
                            else context.getString(R.string.standard_adv_title, plotName,
                            context.getString(when (currentSeason) {
                                MonthEnum.SPRING -> R.string.season_spring
                                MonthEnum.SUMMER -> R.string.season_summer
                                MonthEnum.AUTUMN -> R.string.season_autumn
                                MonthEnum.WINTER -> R.string.season_winter
                            }))
                // For OTHER only err_cant_conf is shown, with the warnings appended on a new line
                // when there are any.
                val tip = if (dominantLastFamily == PlantFamily.OTHER) {
                    val miscTip = context.getString(R.string.err_cant_conf)
                    if (warnings.isNotEmpty()) "$miscTip\n${context.getString(R.string.warnings_prefix, warnings.joinToString(", "))}" else miscTip
                } else {
                    val family = dominantLastFamily
                    // Unlike the this-year branch, recommendations here use the current season.
                    val topRecommendations = RotationCatalog.successorsOf(family)
                        .flatMap { RotationCatalog.plantsFor(it, currentSeason, context) }
                        .take(3)
                    var details = if (topRecommendations.isNotEmpty()) {
                        context.getString(R.string.plot_tip_format, family.label(context), topRecommendations.joinToString(", "))
                    } else {
                        // err_custom replaces the tip when the successor families offer no plants
                        // for this season.
                        context.getString(R.string.err_custom)
                    }
                    if (warnings.isNotEmpty()) details += "\n" + context.getString(R.string.warnings_prefix, warnings.joinToString(", "))
                    details
                }
                // 🚨 gives rank 1 and HIGH priority in buildSowingAlerts; the season icons give
                // ranks 3 to 6 and LOW priority.
                PlantInfo("${if (isCritical) "🚨" else seasonIcon} $title", tip)
            }
            else -> null
        }
    }

    /**
     * Checks which companion and antagonist plants are present in the garden
     * and generates actionable advice about them.
     */
    suspend fun buildCompanionAdvice(): List<AdviceItem> {
        // Adds up to three grouped items: companions present together at MEDIUM, antagonists
        // present together at HIGH, and companions not yet in the garden at MEDIUM. Each item is
        // added only when its map is non-empty.
        val items = mutableListOf<AdviceItem>()

        // Seeds and perennials are merged by name only, so a plant stored as both appears once.
        val allSeeds = dispatchers.seedDao.observeAll().first()
        val allPerennials = plantRepository.dao.observeAll().first()

        // Names are deduplicated twice, first by normalized key and then by display name, because
        // two keys can share a display name.
        val gardenPlants = (allSeeds.map { it.name } + allPerennials.map { it.name })
            .map { nameNormalizer.normalize(it) }
            .distinct()
            .map { nameNormalizer.toDisplayName(it) }
            .distinct()

        // When nothing is stored, no companion advice is given at all.
        if (gardenPlants.isEmpty()) return emptyList()

        // Display names are normalized again so they can be compared with profile lists, which are
        // checked against normalized names here and in the missing-companion pass.
        val normalizedGarden = gardenPlants
            .map { nameNormalizer.normalize(it) }
            .distinct()

        // Maps each plant's display name to the display names of other garden plants that
        // relationSelector lists in its profile. Plants without a profile are skipped, and a plant
        // is never related to itself.
        fun findRelations(
            gardenPlants: List<String>,
            normalizedGarden: List<String>,
            relationSelector: (PlantCompanionship) -> List<String>
        ): Map<String, List<String>> {

            // Sets keep each related plant once when two garden entries reach the same display
            // key.
            val result = mutableMapOf<String, MutableSet<String>>()

            for (plant in gardenPlants) {
                val normalizedPlant = nameNormalizer.normalize(plant)

                // Profiles are matched by exact equality with the normalized name.
                val profile =
                    nameNormalizer.companionships.find {
                        it.name == normalizedPlant
                    } ?: continue

                val relations = mutableSetOf<String>()

                for (other in normalizedGarden) {
                    if (other == normalizedPlant) continue

                    if (
                        relationSelector(profile).contains(other)
                    ) {
                        relations.add(
                            nameNormalizer.toDisplayName(other)
                        )
                    }
                }

                if (relations.isNotEmpty()) {
                    val displayPlant =
                        nameNormalizer.toDisplayName(normalizedPlant)

                    // getOrPut merges the relations of different garden names that share a display
                    // name.
                    result
                        .getOrPut(displayPlant) { mutableSetOf() }
                        .addAll(relations)
                }
            }

            return result.mapValues {
                it.value.toList()
            }
        }

        // Companions and antagonists are found the same way; only the profile list chosen by the
        // lambda differs.
        val companions = findRelations(
            gardenPlants,
            normalizedGarden
        ) { it.companions }

        if (companions.isNotEmpty()) {
            items.add(
                AdviceItem(
                    title = context.getString(R.string.companion_title),
                    description = context.getString(R.string.companion_desc),
                    priority = AdvicePriority.MEDIUM,
                    type = AdviceCategory.COMPANION_PLANTING,
                    plants = companions.map {
                        PlantInfo(it.key, it.value.joinToString(", "))
                    },
                    isGroupedPlantActivity = true
                )
            )
        }

        val antagonists = findRelations(
            gardenPlants,
            normalizedGarden
        ) { it.antagonists }

        if (antagonists.isNotEmpty()) {
            items.add(
                AdviceItem(
                    title = context.getString(R.string.antagonist_title),
                    description = context.getString(R.string.antagonist_desc),
                    priority = AdvicePriority.HIGH,
                    type = AdviceCategory.COMPANION_PLANTING,
                    plants = antagonists.map {
                        PlantInfo(it.key, it.value.joinToString(", "))
                    },
                    isGroupedPlantActivity = true
                )
            )
        }

        // Maps a display name to the companions in its profile that are absent from the garden. A
        // later plant with the same display name replaces the earlier entry.
        val missingCompanions = mutableMapOf<String, List<String>>()

        for (rawPlant in gardenPlants) {
            val normalizedPlant =
                nameNormalizer.normalize(rawPlant)

            // The lookup key is the normalized name passed through normalize a second time.
            val lookupName =
                nameNormalizer.normalize(normalizedPlant)

            val profile =
                nameNormalizer.companionships
                    .find { it.name == lookupName }

            // A plant without a profile gets no suggestions.
            val companionList =
                profile?.companions ?: emptyList()

            val missing =
                companionList.filter {
                    // The check runs against normalizedGarden, so a companion stored under any
                    // name that normalizes to the same key counts as present.
                    it !in normalizedGarden
                }

            if (missing.isNotEmpty()) {
                val displayName =
                    nameNormalizer.toDisplayName(
                        normalizedPlant
                    )

                missingCompanions[displayName] =
                    missing.map {
                        nameNormalizer.toDisplayName(it)
                    }
            }
        }

        if (missingCompanions.isNotEmpty()) {
            items.add(
                AdviceItem(
                    title = context.getString(R.string.missing_companion_title),
                    description = context.getString(R.string.missing_companion_desc),
                    priority = AdvicePriority.MEDIUM,
                    type = AdviceCategory.COMPANION_PLANTING,
                    plants = missingCompanions.map {
                        PlantInfo(
                            name = it.key,
                            variety = it.value.take(3)
                                .joinToString(", ")
                        )
                    },
                    isGroupedPlantActivity = true
                )
            )
        }

        return items
    }

    /** Generates flowering period advice: which plants to flower and which have flowered. */
    suspend fun buildFloweringAdvice(today: LocalDate): List<AdviceItem> =
        buildPerennialAdvice(today, PeriodType.FLOWERING, "FLOWERING", 2,
            AdviceCategory.FLOWERING,
            R.string.flowering_advice_title, R.string.flowering_advice_desc,
            R.string.flowered_advice_title, R.string.flowered_advice_desc, 2, 3)

    /** Generates multiplication period advice: which perennials to multiply and which have been. */
    suspend fun buildMultiplicationAdvice(today: LocalDate): List<AdviceItem> =
        buildPerennialAdvice(today, PeriodType.MULTIPLICATION, "MULTIPLICATION", 6,
            AdviceCategory.MULTIPLICATION,
            R.string.multi_advice_title, R.string.multi_advice_desc,
            R.string.multi_done_title, R.string.multi_done_desc, 6, 7)

    /** Generates pruning advice: which plants to prune and which have already been pruned. */
    suspend fun buildPruningAdvice(today: LocalDate): List<AdviceItem> =
        buildPerennialAdvice(today, PeriodType.PRUNING, "PRUNING", 3,
            AdviceCategory.PRUNING,
            R.string.pruning_advice_title, R.string.pruning_advice_desc,
            R.string.pruning_done_title, R.string.pruning_done_desc, 10, 11)

    /** Generates sowing advice: which plants to sow and which have already been sown. */
    suspend fun buildSowingAdvice(today: LocalDate): List<AdviceItem> =
        buildSeedAdvice(today, PeriodType.SOWING, "SOWING", 3,
            AdviceCategory.SOWING,
            R.string.sowing_advice_title, R.string.sowing_advice_desc,
            R.string.sown_advice_title, R.string.sown_advice_desc, 13, 14)

    /**
     * Shared engine for perennial-based advice (flowering, pruning, multiplication).
     * [upcomingTitleRes]/[upcomingDescRes]: HIGH-priority "plant X needs this activity".
     * [doneTitleRes]/[doneDescRes]: LOW-priority "plant X already got this activity".
     */
    private suspend fun buildPerennialAdvice(
        today: LocalDate,
        periodType: PeriodType,
        activityType: String,
        lookbackMonths: Long,
        category: AdviceCategory,
        upcomingTitleRes: Int,
        upcomingDescRes: Int,
        doneTitleRes: Int,
        doneDescRes: Int,
        upcomingSortBy: Int,
        doneSortBy: Int,
    ): List<AdviceItem> {
        // First picks perennials whose period of the given type covers today's month and day. It
        // then collects the ids linked to activityType activities in the lookback window, and
        // splits the picked plants into a pending HIGH item and a done LOW item. Either item is
        // left out when its list is empty.
        val items = mutableListOf<AdviceItem>()

        val allPerennials = plantRepository.dao.observeAll().first()
        val upcoming = allPerennials.filter { plant ->
            plant.periods.any { period ->
                period.type == periodType && isDateInWindow(today, period.startDate, period.endDate)
            }
        }

        // Gives UTC midnight, in epoch milliseconds, of the date lookbackMonths back. minusMonths
        // clamps to the last valid day, so three months before 31 May gives 28 or 29 February.
        val lookbackStart = today.minusMonths(lookbackMonths).toEpochDay() * 86_400_000L
        // The window ends at the current instant rather than the end of today, and activityType
        // must equal the type string stored on activities.
        val activities = database.gardenActivityDao().findActivitiesByTypeAndDateRange(
            activityType, lookbackStart, System.currentTimeMillis()
        )
        val doneIds = mutableSetOf<Int>()
        val donePlants = mutableListOf<PlantInfo>()

        for (activity in activities) {
            // Runs one association query per activity, and first() takes its current list.
            val perennialIds = database.activityPlantAssociationDao().perennialsForActivity(activity.id).first().map { it.id }
            // doneIds holds every perennial linked to a matching activity, including plants
            // outside their window; only ids from upcoming are tested against it below.
            doneIds.addAll(perennialIds)
            perennialIds.forEach { id ->
                val p = allPerennials.firstOrNull { it.id == id }
                // Only plants currently in their window are reported as done; the in check uses
                // equality of the loaded objects.
                if (p != null && p in upcoming) donePlants.add(PlantInfo(p.name, p.variety))
            }
        }

        // A plant counts as done when it is linked to at least one matching activity since
        // lookbackStart. The activity's date is not compared with the plant's window.
        val pendingPlants = upcoming.filter { it.id !in doneIds }
        if (pendingPlants.isNotEmpty()) {
            items.add(AdviceItem(
                title = context.getString(upcomingTitleRes),
                description = context.getString(upcomingDescRes),
                priority = AdvicePriority.HIGH,
                type = category,
                plants = pendingPlants.map { PlantInfo(it.name, it.variety) }.sortedWith(SortingComparator(upcomingSortBy)),
                isGroupedPlantActivity = true
            ))
        }

        // A plant linked to several activities is listed once, keyed by name and variety.
        if (donePlants.isNotEmpty()) {
            items.add(AdviceItem(
                title = context.getString(doneTitleRes),
                description = context.getString(doneDescRes),
                priority = AdvicePriority.LOW,
                type = category,
                plants = donePlants.distinctBy { "${it.name}-${it.variety}" }.sortedWith(SortingComparator(doneSortBy)),
                isGroupedPlantActivity = true
            ))
        }

        return items
    }

    /**
     * Shared engine for seed-based advice (sowing).
     * [upcomingTitleRes]/[upcomingDescRes]: HIGH-priority "seed X needs to be sown".
     * [doneTitleRes]/[doneDescRes]: LOW-priority "seed X already sown".
     */
    private suspend fun buildSeedAdvice(
        today: LocalDate,
        periodType: PeriodType,
        activityType: String,
        lookbackMonths: Long,
        category: AdviceCategory,
        upcomingTitleRes: Int,
        upcomingDescRes: Int,
        doneTitleRes: Int,
        doneDescRes: Int,
        upcomingSortBy: Int,
        doneSortBy: Int,
    ): List<AdviceItem> {
        // Follows the same steps as buildPerennialAdvice, but uses seeds from the seed DAO and the
        // seed associations.
        val items = mutableListOf<AdviceItem>()

        val allSeeds = dispatchers.seedDao.observeAll().first()
        val upcoming = allSeeds.filter { seed ->
            seed.periods.any { period ->
                period.type == periodType && isDateInWindow(today, period.startDate, period.endDate)
            }
        }

        // Gives UTC midnight, in epoch milliseconds, of the date lookbackMonths back.
        val lookbackStart = today.minusMonths(lookbackMonths).toEpochDay() * 86_400_000L
        val activities = database.gardenActivityDao().findActivitiesByTypeAndDateRange(
            activityType, lookbackStart, System.currentTimeMillis()
        )
        val doneIds = mutableSetOf<Int>()
        val donePlants = mutableListOf<PlantInfo>()

        for (activity in activities) {
            val seedIds = database.activityPlantAssociationDao().seedsForActivity(activity.id).first().map { it.id }
            doneIds.addAll(seedIds)
            seedIds.forEach { id ->
                val s = allSeeds.firstOrNull { it.id == id }
                if (s != null && s in upcoming) donePlants.add(PlantInfo(s.name, s.variety))
            }
        }

        val pendingPlants = upcoming.filter { it.id !in doneIds }
        if (pendingPlants.isNotEmpty()) {
            items.add(AdviceItem(
                title = context.getString(upcomingTitleRes),
                description = context.getString(upcomingDescRes),
                priority = AdvicePriority.HIGH,
                type = category,
                plants = pendingPlants.map { PlantInfo(it.name, it.variety) }.sortedWith(SortingComparator(upcomingSortBy)),
                isGroupedPlantActivity = true
            ))
        }

        if (donePlants.isNotEmpty()) {
            items.add(AdviceItem(
                title = context.getString(doneTitleRes),
                description = context.getString(doneDescRes),
                priority = AdvicePriority.LOW,
                type = category,
                plants = donePlants.distinctBy { "${it.name}-${it.variety}" }.sortedWith(SortingComparator(doneSortBy)),
                isGroupedPlantActivity = true
            ))
        }

        return items
    }

    /** Generates harvest advice: which plants are ready to harvest and which have been harvested. */
    suspend fun buildHarvestAdvice(today: LocalDate): List<AdviceItem> {
        // Seeds are advised for harvest only when they were sown or planted within the last ten
        // months, while perennials need only an open harvest window. Harvest activities from the
        // last month mark plants as done.
        val items = mutableListOf<AdviceItem>()

        val allSeeds = dispatchers.seedDao.observeAll().first()
        val allPerennials = plantRepository.dao.observeAll().first()

        val upcomingSeeds = allSeeds.filter { seed -> seed.periods.any { it.type == PeriodType.HARVEST && isDateInWindow(today, it.startDate, it.endDate) } }
        val upcomingPerennials = allPerennials.filter { p -> p.periods.any { it.type == PeriodType.HARVEST && isDateInWindow(today, it.startDate, it.endDate) } }

        val now = System.currentTimeMillis()
        // Uses the same UTC-midnight epoch-millisecond conversion as the other builders, here ten
        // months back.
        val plantingLookback = today.minusMonths(10).toEpochDay() * 86_400_000L
        // Both PLANTING and SOWING activities count as having put a seed in the ground.
        val sownActivities = database.gardenActivityDao().findActivitiesByTypeAndDateRange("PLANTING", plantingLookback, now)
        val sowActivities = database.gardenActivityDao().findActivitiesByTypeAndDateRange("SOWING", plantingLookback, now)

        val everSownIds = mutableSetOf<Int>()
        for (a in sownActivities) everSownIds.addAll(database.activityPlantAssociationDao().seedsForActivity(a.id).first().map { it.id })
        for (a in sowActivities) everSownIds.addAll(database.activityPlantAssociationDao().seedsForActivity(a.id).first().map { it.id })

        // Seeds in their harvest window with no sowing or planting record are left out of both
        // items.
        val plantedSeeds = upcomingSeeds.filter { it.id in everSownIds }

        // A harvest older than one month no longer marks a plant as harvested, so it appears as
        // pending again while its window stays open.
        val harvestLookback = today.minusMonths(1).toEpochDay() * 86_400_000L
        val harvestActivities = database.gardenActivityDao().findActivitiesByTypeAndDateRange("HARVEST", harvestLookback, now)
        val harvestedSeedIds = mutableSetOf<Int>()
        val harvestedPerennialIds = mutableSetOf<Int>()
        val harvestedPlants = mutableListOf<PlantInfo>()

        for (a in harvestActivities) {
            val harvestedSeeds = database.activityPlantAssociationDao().seedsForActivity(a.id).first().map { it.id }
            harvestedSeedIds.addAll(harvestedSeeds)
            val harvestedPerennials = database.activityPlantAssociationDao().perennialsForActivity(a.id).first().map { it.id }
            harvestedPerennialIds.addAll(harvestedPerennials)
            // Harvested seeds are reported only if they are also in plantedSeeds, and perennials
            // only if they are in upcomingPerennials.
            harvestedSeeds.forEach { id -> val sdd = allSeeds.firstOrNull { it.id == id }; if (sdd != null && sdd in plantedSeeds) harvestedPlants.add(PlantInfo(sdd.name, sdd.variety)) }
            harvestedPerennials.forEach { id -> val p = allPerennials.firstOrNull { it.id == id }; if (p != null && p in upcomingPerennials) harvestedPlants.add(PlantInfo(p.name, p.variety)) }
        }

        val notHarvestedSeeds = plantedSeeds.filter { it.id !in harvestedSeedIds }
        val notHarvestedPerennials = upcomingPerennials.filter { it.id !in harvestedPerennialIds }
        // Seeds are placed before perennials, and the list is then sorted by SortingComparator(4).
        val totalNotHarvested = notHarvestedSeeds.map { PlantInfo(it.name, it.variety) } + notHarvestedPerennials.map { PlantInfo(it.name, it.variety) }
        if (totalNotHarvested.isNotEmpty()) {
            items.add(AdviceItem(context.getString(R.string.harvest_advice_title), context.getString(R.string.harvest_advice_desc), AdvicePriority.HIGH, AdviceCategory.HARVEST, totalNotHarvested.sortedWith(SortingComparator(4)), isGroupedPlantActivity = true))
        }
        if (harvestedPlants.isNotEmpty()) {
            // Deduplicates by name and variety, as the other done lists do.
            items.add(AdviceItem(context.getString(R.string.harvested_advice_title), context.getString(R.string.harvested_advice_desc), AdvicePriority.LOW, AdviceCategory.HARVEST, harvestedPlants.distinctBy { "${it.name}-${it.variety}" }.sortedWith(SortingComparator(5)), isGroupedPlantActivity = true))
        }
        return items
    }

    /** Generates planting advice: which plants are ready to be planted and which have already been planted. */
    suspend fun buildPlantingAdvice(today: LocalDate): List<AdviceItem> {
        // Advises planting out seeds whose PLANTING window covers today, that were sown within six
        // months and that have no PLANTING activity in that time.
        val items = mutableListOf<AdviceItem>()
        val allSeeds = dispatchers.seedDao.observeAll().first()
        val upcoming = allSeeds.filter { seed -> seed.periods.any { it.type == PeriodType.PLANTING && isDateInWindow(today, it.startDate, it.endDate) } }

        val sowLookback = today.minusMonths(6).toEpochDay() * 86_400_000L
        val now = System.currentTimeMillis()
        val sowActivities = database.gardenActivityDao().findActivitiesByTypeAndDateRange("SOWING", sowLookback, now)
        val plantActivities = database.gardenActivityDao().findActivitiesByTypeAndDateRange("PLANTING", sowLookback, now)

        val everSownIds = mutableSetOf<Int>()
        // Only SOWING counts here; a PLANTING record alone does not make a seed eligible.
        for (a in sowActivities) everSownIds.addAll(database.activityPlantAssociationDao().seedsForActivity(a.id).first().map { it.id })

        val plantedIds = mutableSetOf<Int>()
        val plantedPlants = mutableListOf<PlantInfo>()
        for (a in plantActivities) {
            val seeds = database.activityPlantAssociationDao().seedsForActivity(a.id).first().map { it.id }
            plantedIds.addAll(seeds)
            // Every seed linked to a planting activity in the window is listed as planted, whether
            // or not its planting window covers today.
            seeds.forEach { id -> allSeeds.firstOrNull { it.id == id }?.let { plantedPlants.add(PlantInfo(it.name, it.variety)) } }
        }

        // Example: a seed sown two months ago and not yet planted is advised, while one sown seven
        // months ago is not, because its sowing falls outside the six-month lookback.
        val toPlant = upcoming.filter { it.id in everSownIds && it.id !in plantedIds }
        if (toPlant.isNotEmpty()) items.add(AdviceItem(context.getString(R.string.plant_advice_title), context.getString(R.string.plant_advice_desc), AdvicePriority.HIGH, AdviceCategory.PLANTING, toPlant.map { PlantInfo(it.name, it.variety) }.sortedWith(SortingComparator(8)), isGroupedPlantActivity = true))
        if (plantedPlants.isNotEmpty()) items.add(AdviceItem(context.getString(R.string.planted_advice_title), context.getString(R.string.planted_advice_desc), AdvicePriority.LOW, AdviceCategory.PLANTING, plantedPlants.distinctBy { "${it.name}-${it.variety}" }.sortedWith(SortingComparator(9)), isGroupedPlantActivity = true))
        return items
    }

    /** Generates plot-by-plot crop rotation alerts. */
    suspend fun buildSowingAlerts(): List<AdviceItem> {
        // Builds one ROTATION item per plot with activity in the last five years, ranked by the
        // emoji prefix buildTip put on each tip. It returns an onboarding item when no plot
        // qualifies, and a standard rotation item when no tip results or anything fails.
        val items = mutableListOf<AdviceItem>()

        try {
            // Five years back at UTC midnight, in epoch milliseconds; the same value bounds the
            // activity filter and every plot summary.
            val lookbackStart = LocalDate.now().minusYears(5).toEpochDay() * 86_400_000L
            // Loads all activities and filters them in memory; activities with no plot id are
            // ignored, and the cast has the same requirement as in buildPlotSummary.
            val activePlots: List<Long> = (activityData.target as GardenActivityDao).observeAllActivities().first()
                .filter { it.date >= lookbackStart }.mapNotNull { it.gardenPlotId }.distinct()

            if (activePlots.isEmpty()) {
                // Uses the AdviceItem constructor that takes only a title and a description.
                items.add(AdviceItem(context.getString(R.string.smart_onboarding_title), context.getString(R.string.smart_onboarding_desc)))
                return items
            }

            val tempList = mutableListOf<PlotRecommendationInfo>()
            for (id in activePlots) {
                // Each plot runs its own queries through buildPlotSummary, one plot after another.
                val analysis = buildPlotSummary(id, lookbackStart)
                // Plots whose tip is null, because their history is empty or future-dated, are
                // skipped.
                val tip = buildTip(analysis) ?: continue
                // True unless the first history record has yearsSinceNow below 1.
                val needsHelp = analysis.plantingHistory.firstOrNull()?.let { it.yearsSinceNow < 1 } != true
                // Ranks by title prefix, from 1 for 🚨 to 8 for 🗓️, with 9 for anything else; this
                // rank is the tie-breaker after SortingComparator(12).
                val priority = when {
                    tip.name.startsWith("🚨") -> 1
                    tip.name.startsWith("⚠️") -> 2
                    tip.name.startsWith("🌱") -> 3
                    tip.name.startsWith("☀️") -> 4
                    tip.name.startsWith("🍂") -> 5
                    tip.name.startsWith("❄️") -> 6
                    tip.name.startsWith("💡") -> 7
                    tip.name.startsWith("🗓️") -> 8
                    else -> 9
                }
                tempList.add(PlotRecommendationInfo(analysis, tip, needsHelp, priority))
            }

            // The type argument of this cast is not checked at run time, so SortingComparator(12)
            // must handle PlotRecommendationInfo. thenBy orders elements that compare equal by the
            // emoji rank.
            tempList.sortedWith((SortingComparator(12) as Comparator<PlotRecommendationInfo>).thenBy { it.sortOrder }).forEach { temp ->
                val info = temp.recommendation
                // 🚨 and ⚠️ map to HIGH, 💡 to MEDIUM, and every other prefix, including 🗓️ and the
                // season icons, to LOW.
                val priorityLevel = when { info.name.startsWith("🚨") || info.name.startsWith("⚠️") -> AdvicePriority.HIGH; info.name.startsWith("💡") -> AdvicePriority.MEDIUM; else -> AdvicePriority.LOW }
                // Only the emoji is carried into the item title; the rest of buildTip's title is
                // replaced by the plot name.
                val emoji = when {
                    info.name.startsWith("🚨") -> "🚨"
                    info.name.startsWith("⚠️") -> "⚠️"
                    info.name.startsWith("🌱") -> "🌱"
                    info.name.startsWith("☀️") -> "☀️"
                    info.name.startsWith("🍂") -> "🍂"
                    info.name.startsWith("❄️") -> "❄️"
                    info.name.startsWith("💡") -> "💡"
                    info.name.startsWith("🗓️") -> "🗓️"
                    else -> "🌿"
                }
                val plotTitle = "$emoji ${temp.plotAnalysis.plotName}"
                // The tip text becomes the description, and displayName() is used only when the
                // tip has no variety.
                val geminiTag = info.variety ?: info.displayName()
                items.add(AdviceItem(title = plotTitle, description = geminiTag, priority = priorityLevel, type = AdviceCategory.ROTATION, plants = listOf(info), isGroupedPlantActivity = false))
            }

            // Reached when every plot was skipped because of a null tip.
            if (items.isEmpty()) items.add(AdviceItem(context.getString(R.string.standard_rotation), context.getString(R.string.err_cant_conf)))
            return items
        } catch (e: Exception) {
            // Cancellation is rethrown so the calling coroutine still stops. Any other failure
            // adds the standard fallback item after any items already built.
            if (e is CancellationException) throw e
            items.add(AdviceItem(context.getString(R.string.standard_rotation), context.getString(R.string.err_cant_conf)))
            return items
        }
    }
}
