/*
 * The captured value changes meaning with the kind: the activity list fragment for kind 0, a
 * character array for kind 1, and a list of strings for every other kind. Searches are
 * case-sensitive and yield null when nothing matches, while the save path returns Unit at once and
 * leaves the update running in the view lifecycle scope.
 */
package app.garden.ui

import androidx.lifecycle.lifecycleScope
import com.zenvarel.hortuslogbook.GardenActivity
import kotlinx.coroutines.launch

// Kind 0 saves an updated garden activity; kinds 1 and 2 find the next delimiter
// (by characters or by strings) and return its index and length.
internal fun createDelimitedSearchFunction(
    kind: Int,
    value: Any?,
): (Any?, Any?) -> Any? =
    when (kind) {
        0 -> {
            { target, flag ->
                val updatedActivity = target as GardenActivity
                flag as Boolean
                val fragment = value as ActivityListFragment
                // The update is tied to the view lifecycle, so it is cancelled if the view is
                // destroyed first.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    updateActivity(fragment, updatedActivity)
                }
                Unit
            }
        }
        1 -> {
            { text, start ->
                val sequence = text as CharSequence
                val startIndex = start as Int
                val index = sequence.indexOfAny(value as CharArray, startIndex, false)
                // Example: in "a,b;c" with ',' and ';' from 0, the comma at index 1 gives (1, 1).
                if (index < 0) null else index to 1
            }
        }
        else -> {
            { text, start ->
                val sequence = text as CharSequence
                val startIndex = start as Int
                @Suppress("UNCHECKED_CAST")
                val delimiters = value as List<String>
                val match: Pair<Int, String>? =
                    if (delimiters.size == 1) {
                        val delimiter = delimiters.single()
                        val index = sequence.indexOf(delimiter, startIndex)
                        if (index >= 0) index to delimiter else null
                    } else {
                        var found: Pair<Int, String>? = null
                        // The scan clamps a negative start to 0 and includes the text length, so
                        // an empty delimiter can still match at the very end.
                        val indices = startIndex.coerceAtLeast(0)..sequence.length
                        if (sequence is String) {
                            // String receivers use the String overload of regionMatches.
                            for (index in indices) {
                                // At each position the first delimiter in list order wins, so with
                                // ["a", "ab"] on "xab" the result is (1, 1), while ["ab", "a"]
                                // gives (1, 2).
                                val delimiter = delimiters.firstOrNull {
                                    it.regionMatches(0, sequence, index, it.length, false)
                                }
                                if (delimiter != null) {
                                    found = index to delimiter
                                    break
                                }
                            }
                        } else {
                            for (index in indices) {
                                val delimiter = delimiters.firstOrNull {
                                    it.regionMatches(0, sequence, index, it.length, false)
                                }
                                if (delimiter != null) {
                                    found = index to delimiter
                                    break
                                }
                            }
                        }
                        found
                    }
                // The matched delimiter is reduced to its length, so the caller gets the start
                // index and size of the match.
                match?.let { it.first to it.second.length }
            }
        }
    }
