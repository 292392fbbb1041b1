/*
 * Maps typed plant names onto the English names heading the rows of the companion table, and plant
 * families onto rotation successors and seasonal example plants. normalize tries, in order, an
 * exact synonym, the synonym or row left after dropping a trailing "s", the row left after
 * dropping "es", and finally the normalized first word; input nothing matches comes back only
 * trimmed and lowercased. RotationCatalog holds no state: plantsFor first decides whether the
 * family fits the season and only then picks its example names.
 */
package app.garden.ui

import android.content.Context
import app.domain.PlantFamily

/**
 * Turns plant names as typed (English or French, singular or plural) into the plain English names
 * of the companion-planting table, and back into display names.
 */
class PlantNameNormalizer(private val context: Context) {

    /**
     * Only the names heading these rows count as matches for normalize's suffix and first-word
     * rules, so "dills" comes back as "dills" while "tomatoes" becomes "tomato".
     */
    val companionships: List<PlantCompanionship> = listOf(
        PlantCompanionship("tomato", listOf("basil", "carrot", "onion", "parsley", "garlic"), listOf("potato", "fennel", "cabbage", "corn"), null),
        PlantCompanionship("carrot", listOf("onion", "leek", "lettuce", "tomato", "pea"), listOf("dill"), null),
        PlantCompanionship("onion", listOf("carrot", "lettuce", "beet", "tomato", "strawberry"), listOf("bean", "pea"), null),
        PlantCompanionship("garlic", listOf("tomato", "strawberry", "carrot", "beet"), listOf("bean", "pea"), null),
        PlantCompanionship("leek", listOf("carrot", "celery", "onion", "strawberry"), listOf("bean", "pea"), null),
        PlantCompanionship("bean", listOf("carrot", "cucumber", "corn", "potato", "squash"), listOf("onion", "garlic", "leek", "fennel"), null),
        PlantCompanionship("pea", listOf("carrot", "radish", "cucumber", "corn", "lettuce"), listOf("onion", "garlic", "leek"), null),
        PlantCompanionship("cucumber", listOf("bean", "pea", "lettuce", "corn", "dill"), listOf("potato", "sage"), null),
        PlantCompanionship("zucchini", listOf("bean", "corn", "pea"), listOf("potato"), null),
        PlantCompanionship("squash", listOf("corn", "bean", "pea"), listOf("potato"), null),
        PlantCompanionship("lettuce", listOf("carrot", "radish", "onion", "cucumber", "strawberry"), listOf("parsley"), null),
        PlantCompanionship("cabbage", listOf("onion", "celery", "dill", "potato", "beet"), listOf("strawberry", "tomato"), null),
        PlantCompanionship("potato", listOf("bean", "cabbage", "corn"), listOf("tomato", "cucumber", "squash", "zucchini"), null),
        PlantCompanionship("corn", listOf("bean", "pea", "squash", "cucumber"), listOf("tomato"), null),
        PlantCompanionship("basil", listOf("tomato", "pepper"), listOf("sage"), null),
        PlantCompanionship("pepper", listOf("basil", "onion", "carrot"), listOf("fennel", "bean"), null),
        PlantCompanionship("strawberry", listOf("lettuce", "spinach", "onion", "garlic"), listOf("cabbage"), null),
        PlantCompanionship("radish", listOf("carrot", "lettuce", "pea"), listOf("cabbage"), null),
        PlantCompanionship("beet", listOf("onion", "lettuce", "cabbage"), listOf("bean"), null),
        PlantCompanionship("spinach", listOf("strawberry", "pea", "radish"), listOf("potato"), null),
    )

    /**
     * Keys are compared after trimming and lowercasing, so they must stay lowercase; accented keys
     * such as "maïs" match only when typed with the accent. Some values (parsley, fennel, dill,
     * celery, sage) head no table row.
     */
    private val synonyms = mapOf(
        "tomate" to "tomato", "carotte" to "carrot", "oignon" to "onion", "ail" to "garlic",
        "poireau" to "leek", "haricot" to "bean", "pois" to "pea", "concombre" to "cucumber",
        "courgette" to "zucchini", "courge" to "squash", "laitue" to "lettuce", "salade" to "lettuce",
        "chou" to "cabbage", "pomme de terre" to "potato", "maïs" to "corn", "basilic" to "basil",
        "poivron" to "pepper", "fraise" to "strawberry", "radis" to "radish", "betterave" to "beet",
        "épinard" to "spinach", "persil" to "parsley", "fenouil" to "fennel", "aneth" to "dill",
        "céleri" to "celery", "sauge" to "sage",
    )

    /** Lower case, trimmed, French names and plurals turned into the table's English names. */
    fun normalize(name: String): String {
        val lower = name.trim().lowercase()
        // The exact lookup runs before any suffix is dropped, so "pois" and "radis" resolve to
        // "pea" and "radish" instead of being cut to "poi" and "radi".
        synonyms[lower]?.let { return it }
        // removeSuffix drops at most one trailing s: "carottes" becomes "carotte", which the next
        // line maps to "carrot".
        val singular = lower.removeSuffix("s")
        synonyms[singular]?.let { return it }
        if (companionships.any { it.name == singular }) return singular
        // Strips from lower, not from singular, so "tomatoes" tries "tomato" here after "tomatoe"
        // failed above.
        val esSingular = lower.removeSuffix("es")
        if (companionships.any { it.name == esSingular }) return esSingular
        // "Tomato Roma" and similar names fall back to their first word when it is known.
        val firstWord = lower.substringBefore(' ')
        // Ends the recursion: a single word has no space, so substringBefore returns the whole
        // string and the recursive call skips this branch.
        if (firstWord != lower) {
            val normalizedFirst = normalize(firstWord)
            // The recursive result must head a row. "persil plat" normalizes its first word to
            // "parsley", which has no row, so the whole "persil plat" is returned.
            if (companionships.any { it.name == normalizedFirst }) return normalizedFirst
        }
        return lower
    }

    /**
     * Only the first character changes, so "broad bean" becomes "Broad bean"; an empty string
     * stays empty.
     */
    fun toDisplayName(name: String): String = name.replaceFirstChar { it.titlecase() }
}

/**
 * Crop rotation: which families should follow a family, and example plants of a family to grow
 * in a season.
 */
object RotationCatalog {

    /**
     * The when has no else branch, so a new PlantFamily constant fails to compile until it is
     * handled here and in plantsFor.
     */
    fun successorsOf(family: PlantFamily): List<PlantFamily> = when (family) {
        PlantFamily.SOLANACEAE, PlantFamily.CUCURBITACEAE -> listOf(PlantFamily.FABACEAE, PlantFamily.ALLIUM)
        PlantFamily.BRASSICACEAE -> listOf(PlantFamily.APIACEAE, PlantFamily.ALLIUM)
        PlantFamily.APIACEAE, PlantFamily.ALLIUM -> listOf(PlantFamily.FABACEAE, PlantFamily.ASTERACEAE)
        PlantFamily.FABACEAE -> listOf(PlantFamily.BRASSICACEAE, PlantFamily.SOLANACEAE, PlantFamily.CUCURBITACEAE)
        PlantFamily.ASTERACEAE -> listOf(PlantFamily.FABACEAE, PlantFamily.APIACEAE)
        PlantFamily.LAMIACEAE -> listOf(PlantFamily.BRASSICACEAE)
        PlantFamily.CHENOPODIACEAE -> listOf(PlantFamily.FABACEAE, PlantFamily.SOLANACEAE)
        PlantFamily.POACEAE, PlantFamily.AMARANTHACEAE, PlantFamily.POLYGONACEAE, PlantFamily.ROSACEAE -> listOf(PlantFamily.FABACEAE)
        PlantFamily.OTHER -> emptyList()
    }

    /** Plants of the family that are sown or planted in the season; none when it is off season. */
    fun plantsFor(family: PlantFamily, season: MonthEnum, context: Context): List<String> {
        // SOLANACEAE in SUMMER is out of season and yields an empty list, while FABACEAE in WINTER
        // yields bean, pea and broad bean.
        val inSeason = when (season) {
            MonthEnum.SPRING -> family != PlantFamily.OTHER
            MonthEnum.SUMMER -> family in setOf(PlantFamily.BRASSICACEAE, PlantFamily.ASTERACEAE, PlantFamily.CHENOPODIACEAE, PlantFamily.FABACEAE, PlantFamily.APIACEAE)
            MonthEnum.AUTUMN -> family in setOf(PlantFamily.ALLIUM, PlantFamily.FABACEAE, PlantFamily.BRASSICACEAE, PlantFamily.CHENOPODIACEAE, PlantFamily.ASTERACEAE)
            MonthEnum.WINTER -> family in setOf(PlantFamily.ALLIUM, PlantFamily.FABACEAE)
        }
        if (!inSeason) return emptyList()
        // Several of these names, such as "eggplant" or "kale", head no companion row, so
        // normalize returns them unchanged.
        return when (family) {
            PlantFamily.SOLANACEAE -> listOf("tomato", "pepper", "eggplant")
            PlantFamily.BRASSICACEAE -> listOf("cabbage", "radish", "kale")
            PlantFamily.APIACEAE -> listOf("carrot", "parsnip", "parsley")
            PlantFamily.FABACEAE -> listOf("bean", "pea", "broad bean")
            PlantFamily.CUCURBITACEAE -> listOf("zucchini", "cucumber", "squash")
            PlantFamily.ALLIUM -> listOf("onion", "garlic", "leek")
            PlantFamily.ASTERACEAE -> listOf("lettuce", "endive", "chicory")
            PlantFamily.POACEAE -> listOf("corn")
            PlantFamily.AMARANTHACEAE -> listOf("amaranth", "quinoa")
            PlantFamily.LAMIACEAE -> listOf("basil", "thyme", "mint")
            PlantFamily.CHENOPODIACEAE -> listOf("spinach", "beet", "chard")
            PlantFamily.POLYGONACEAE -> listOf("sorrel", "buckwheat")
            PlantFamily.ROSACEAE -> listOf("strawberry")
            PlantFamily.OTHER -> emptyList()
        }
    }
}
