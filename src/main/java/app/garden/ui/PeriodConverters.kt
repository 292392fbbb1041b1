package app.garden.ui

import com.zenvarel.hortuslogbook.PerennialPeriod
import com.zenvarel.hortuslogbook.SeedPeriod
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

// The list serializer (kind 0) and the decode call under the names the parsers below use. Its
// entries may be null: the 6->7 migration writes null for an empty period; the parsers drop them.
@Suppress("UNUSED_PARAMETER")
private fun <T : Any> CollectionSerializer(element: KSerializer<T>, kind: Int) = ListSerializer(element.nullable)

private fun <T> Json.decode(text: String, deserializer: DeserializationStrategy<T>): T = decodeFromString(deserializer, text)

/**
 * The Room type converters of the seed and perennial DAOs (the role MultiRoleAdapter kind 17
 * held): period lists are stored as JSON text.
 */
class PeriodConverters {
    val json: Json = Json { ignoreUnknownKeys = true }

    fun parseSeedPeriods(periodsString: String): List<SeedPeriod> {
        // Malformed JSON or a wrong element shape yield an
        // empty list, so callers cannot tell these cases apart from an empty stored list.
        return try {
            val targetParser = CollectionSerializer(SeedPeriod.serializer(), 0)
            json.decode(periodsString, targetParser).filterNotNull()
        } catch (e: Exception) {
            emptyList<SeedPeriod>()
        }
    }


    /**
     * Same fallback as parseSeedPeriods: any decode failure returns an empty list.
     */
    fun parsePerennialPeriods(periodsString: String): List<PerennialPeriod> {
        return try {
            val targetParser = CollectionSerializer(PerennialPeriod.serializer(), 0)
            json.decode(periodsString, targetParser).filterNotNull()
        } catch (e: Exception) {
            emptyList<PerennialPeriod>()
        }
    }

    fun String.toSeedPeriods(): List<SeedPeriod> = parseSeedPeriods(this)

    fun String.toPerennialPeriods(): List<PerennialPeriod> = parsePerennialPeriods(this)

    fun toPeriods(periodsString: String): List<PerennialPeriod> = parsePerennialPeriods(periodsString)

    fun parsePeriodList(periodsString: String): List<PerennialPeriod> = parsePerennialPeriods(periodsString)
}
