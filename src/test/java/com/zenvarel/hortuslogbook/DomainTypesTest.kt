/*
 * Runs each stored key through findByName, and each constant's localized label through
 * findByLocalizedName, and asserts the result's name or identity. Labels of enums without a lookup
 * are checked only for being distinct. Period lists are encoded with the default Json, compared to
 * an exact string and decoded back. A second JSON form, with dates as epoch-millisecond numbers,
 * must decode to the same LocalDates. The plain Application in @Config keeps the app's own
 * Application class out of these tests.
 */
package com.zenvarel.hortuslogbook

import android.content.Context
import app.domain.ActivityCategory
import app.domain.ActivityType
import app.domain.ActivityTypeLookup
import app.domain.HarvestCategoryLookup
import app.domain.MultiplicationMethod
import app.domain.MultiplicationMethodLookup
import app.domain.NavigationItemLookup
import app.domain.NavigationItemType
import app.domain.PerennialKeys
import app.domain.PeriodKind
import app.domain.PeriodType
import app.domain.PlantCatalog
import app.domain.PlantTypeLookup
import app.domain.PlotSpec
import app.domain.ProductCategoryLookup
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.ZoneId

/**
 * The keys the database and the backups hold map to the domain constants and back, and period
 * lists read back in both JSON forms they are stored in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DomainTypesTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun storedKeysMapToConstantsAndBack() {
        // Keys written by the migrations (activities.type, category, seeds.category_key,
        // perennials.type_key, multiplication_method) and the settings (nav_item_1..3).
        val activityKeys = listOf("SOWING", "PLANTING", "WATERING", "HARVEST", "AMENDMENT", "TREATMENT", "PRUNING", "MULTIPLICATION", "OTHER")
        // Each key must come back from findByName as a constant whose name is that same key.
        for (key in activityKeys) assertEquals(key, ActivityTypeLookup.findByName(key).name)
        // Two further keys, CUTTING and GRAFTING, also resolve, both to MULTIPLICATION, rather
        // than failing.
        assertEquals(ActivityType.MULTIPLICATION, ActivityTypeLookup.findByName("CUTTING"))
        assertEquals(ActivityType.MULTIPLICATION, ActivityTypeLookup.findByName("GRAFTING"))
        for (key in listOf("VEGETABLE", "FRUIT", "HERB")) assertEquals(key, HarvestCategoryLookup.findByName(key).name)
        for (key in listOf("VEGETABLE", "FLOWER", "HERB", "GREEN_MANURE", "OTHER")) assertEquals(key, ProductCategoryLookup.findByName(key).name)
        for (key in listOf("GROUND_COVER", "BUSH", "SHRUB", "TREE", "CLIMBING", "MUSHROOM", "OTHER")) assertEquals(key, PlantTypeLookup.findByName(key).name)
        for (key in listOf("CALENDAR", "SEEDS", "PERENNIALS")) assertEquals(key, NavigationItemLookup.findByName(key).name)
        // The same two keys remain the names of MultiplicationMethod constants.
        for (key in listOf("CUTTING", "GRAFTING")) assertEquals(key, MultiplicationMethod.valueOf(key).name)
        // PlotSpec is found by its key property rather than by its enum name.
        assertEquals(PlotSpec.RECTANGLE, PlotSpec.entries.find { it.key == "RECTANGLE" })
        assertEquals("CIRCLE", PlantCatalog.CIRCLE.name)

        // Labels shown in the forms lead back to the constant whose key is stored.
        for (type in ActivityType.entries) assertEquals(type, ActivityTypeLookup.findByLocalizedName(context, type.label(context)))
        // A label given as a literal also resolves, apart from whatever labels the current locale
        // produces.
        assertEquals(ActivityType.MULTIPLICATION, ActivityTypeLookup.findByLocalizedName(context, "Bouture"))
        for (category in ActivityCategory.entries) assertEquals(category, HarvestCategoryLookup.findByLocalizedName(context, category.label(context)))
        for (method in MultiplicationMethod.entries) assertEquals(method, MultiplicationMethodLookup.findByLocalizedName(context, method.label(context)))
        // These two enums have no lookup to test, so they are checked for distinct labels: the set
        // of labels must be as large as the list of entries.
        assertEquals(PeriodKind.entries.size, PeriodKind.entries.map { it.label(context) }.toSet().size)
        assertEquals(PerennialKeys.entries.size, PerennialKeys.entries.map { it.label(context) }.toSet().size)
        // items lists the navigable screens in this exact order.
        assertEquals(listOf(NavigationItemType.CALENDAR, NavigationItemType.SEEDS, NavigationItemType.PERENNIALS), NavigationItemType.items)
    }

    @Test
    fun periodListsReadBackInBothStoredForms() {
        // The default Json configuration, with no custom settings.
        val json = Json
        val seedPeriods = listOf(
            SeedPeriod(PeriodType.SOWING, LocalDate.of(2024, 3, 1), LocalDate.of(2024, 4, 15)),
            SeedPeriod(PeriodType.HARVEST, LocalDate.of(2024, 7, 10), LocalDate.of(2024, 9, 30)),
        )
        val seedText = json.encodeToString(ListSerializer(SeedPeriod.serializer()), seedPeriods)
        // Types are written by name and dates as ISO yyyy-MM-dd strings. The exact text pins both
        // the field names and their order.
        assertEquals("""[{"type":"SOWING","startDate":"2024-03-01","endDate":"2024-04-15"},{"type":"HARVEST","startDate":"2024-07-10","endDate":"2024-09-30"}]""", seedText)
        assertEquals(seedPeriods, json.decodeFromString(ListSerializer(SeedPeriod.serializer()), seedText))
        val perennialPeriods = listOf(PerennialPeriod(PeriodType.PRUNING, LocalDate.of(2023, 11, 2), LocalDate.of(2024, 2, 28)))
        val perennialText = json.encodeToString(ListSerializer(PerennialPeriod.serializer()), perennialPeriods)
        // Perennial periods are only round-tripped, not compared to a fixed text.
        assertEquals(perennialPeriods, json.decodeFromString(ListSerializer(PerennialPeriod.serializer()), perennialText))

        // The 6->7 migration copied the old INTEGER columns (epoch milliseconds) as JSON numbers.
        val start = LocalDate.of(2021, 4, 5).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val end = LocalDate.of(2021, 5, 20).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // Dates appear here as bare numbers instead of strings, so the decoder must accept both
        // forms.
        val migrated = """[{"type":"FLOWERING","startDate":$start,"endDate":$end},{"type":"MULTIPLICATION","startDate":$end,"endDate":$end}]"""
        // Millisecond values taken at local midnight decode to the same calendar dates in the same
        // zone.
        assertEquals(
            listOf(
                PerennialPeriod(PeriodType.FLOWERING, LocalDate.of(2021, 4, 5), LocalDate.of(2021, 5, 20)),
                PerennialPeriod(PeriodType.MULTIPLICATION, LocalDate.of(2021, 5, 20), LocalDate.of(2021, 5, 20)),
            ),
            json.decodeFromString(ListSerializer(PerennialPeriod.serializer()), migrated),
        )
        // Seed periods accept the numeric form too; here start and end are both the 5 April value.
        val migratedSeed = """[{"type":"SOWING","startDate":$start,"endDate":$start}]"""
        assertEquals(
            listOf(SeedPeriod(PeriodType.SOWING, LocalDate.of(2021, 4, 5), LocalDate.of(2021, 4, 5))),
            json.decodeFromString(ListSerializer(SeedPeriod.serializer()), migratedSeed),
        )
    }
}
