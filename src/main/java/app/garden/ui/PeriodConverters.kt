package app.garden.ui

import com.zenvarel.hortuslogbook.PerennialPeriod
import com.zenvarel.hortuslogbook.SeedPeriod
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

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
            val targetParser = ListSerializer(SeedPeriod.serializer())
            json.decodeFromString(targetParser, periodsString)
        } catch (e: Exception) {
            emptyList<SeedPeriod>()
        }
    }


    /**
     * Same fallback as parseSeedPeriods: any decode failure returns an empty list.
     */
    fun parsePerennialPeriods(periodsString: String): List<PerennialPeriod> {
        return try {
            val targetParser = ListSerializer(PerennialPeriod.serializer())
            json.decodeFromString(targetParser, periodsString)
        } catch (e: Exception) {
            emptyList<PerennialPeriod>()
        }
    }

    fun String.toSeedPeriods(): List<SeedPeriod> = parseSeedPeriods(this)

    fun String.toPerennialPeriods(): List<PerennialPeriod> = parsePerennialPeriods(this)

    fun toPeriods(periodsString: String): List<PerennialPeriod> = parsePerennialPeriods(periodsString)
}
