/*
 * Lists the rotation families, each with a label resource and keywords in English and French, some
 * with accents. Because rotation tables index by ordinal, adding or moving a family shifts the
 * positions of the ones after it, including OTHER.
 */
package app.domain

import android.content.Context
import androidx.annotation.StringRes
import com.zenvarel.hortuslogbook.R

/**
 * Botanical families used for crop rotation. A family is recognised in an activity description
 * by its keywords. The rotation advice indexes these tables by ordinal, so the order matters.
 */
enum class PlantFamily(@StringRes private val labelRes: Int, val keywords: List<String>) {
    /**
     * Both "tomato" and "tomate" are listed, so text in either language can point to this family.
     */
    SOLANACEAE(R.string.family_solanaceae, listOf("tomato", "tomate", "potato", "pomme de terre", "eggplant", "aubergine", "pepper", "poivron", "piment")),
    BRASSICACEAE(R.string.family_brassicaceae, listOf("cabbage", "chou", "broccoli", "brocoli", "cauliflower", "kale", "radish", "radis", "turnip", "navet", "rocket", "roquette")),
    APIACEAE(R.string.family_apiaceae, listOf("carrot", "carotte", "parsnip", "panais", "celery", "céleri", "fennel", "fenouil", "parsley", "persil", "dill", "aneth", "coriander", "coriandre")),
    /**
     * "pea" is also the start of "pear", which is listed under ROSACEAE. Any check for contained
     * text would see both families in "pear".
     */
    FABACEAE(R.string.family_fabaceae, listOf("bean", "haricot", "fève", "pea", "pois", "lentil", "lentille", "clover", "trèfle")),
    /**
     * "melon" also sits inside "watermelon", but both words are in this family, so the overlap
     * stays within it.
     */
    CUCURBITACEAE(R.string.family_cucurbitaceae, listOf("cucumber", "concombre", "zucchini", "courgette", "squash", "courge", "pumpkin", "potiron", "melon", "watermelon", "pastèque")),
    ALLIUM(R.string.family_allium, listOf("onion", "oignon", "garlic", "ail", "leek", "poireau", "shallot", "échalote", "chive", "ciboulette")),
    ASTERACEAE(R.string.family_asteraceae, listOf("lettuce", "laitue", "salade", "endive", "chicory", "chicorée", "artichoke", "artichaut", "sunflower", "tournesol")),
    POACEAE(R.string.family_poaceae, listOf("corn", "maïs", "maize", "wheat", "blé", "oat", "avoine", "rye", "seigle")),
    AMARANTHACEAE(R.string.family_amaranthaceae, listOf("amaranth", "amarante", "quinoa")),
    LAMIACEAE(R.string.family_lamiaceae, listOf("basil", "basilic", "mint", "menthe", "thyme", "thym", "sage", "sauge", "rosemary", "romarin", "oregano", "origan")),
    /**
     * Spinach, beet and chard are kept apart from AMARANTHACEAE, as a separate entry with their
     * own ordinal.
     */
    CHENOPODIACEAE(R.string.family_chenopodiaceae, listOf("spinach", "épinard", "beet", "betterave", "chard", "blette", "orache", "arroche")),
    POLYGONACEAE(R.string.family_polygonaceae, listOf("rhubarb", "rhubarbe", "sorrel", "oseille", "buckwheat", "sarrasin")),
    ROSACEAE(R.string.family_rosaceae, listOf("strawberry", "fraise", "raspberry", "framboise", "apple", "pommier", "pear", "poirier", "cherry", "cerisier")),
    /**
     * With no keywords, OTHER can never be found by keyword text.
     */
    OTHER(R.string.family_other, emptyList());

    /**
     * The label is read from the given context each time, so it follows that context's locale.
     */
    fun label(context: Context): String = context.getString(labelRes)
}
