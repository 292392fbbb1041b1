/*
 * Supplies the concrete database class. Each of the eight DAOs is built lazily by an
 * index-selected factory, cached for the life of the instance, and cast back to its interface by
 * the accessors. The open delegate is given this instance so it can start change tracking through
 * initInvalidationTracker. The invalidation tracker and clearAllTables list the same nine tables.
 * No auto-migrations or type converters are declared, so those hooks return empty collections.
 */
package com.zenvarel.hortuslogbook

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.garden.ui.ActivityAssociationDaoImpl
import app.garden.ui.GardenActivityDaoImpl
import app.garden.ui.GardenPlanDaoImpl
import app.garden.ui.GardenPlotDaoImpl
import app.garden.ui.GardenSchemaCallback
import app.garden.ui.NoteDaoImpl
import app.garden.ui.PerennialDaoImpl
import app.garden.ui.PlantPlacementDaoImpl
import app.garden.ui.SeedDaoImpl

import kotlin.reflect.KClass

// Each DAO field is built on first use and kept.
private fun StateFlowHolder(initializer: () -> Any): Lazy<Any> = lazy(initializer)

// Builds the DAO at index (0 to 7, in the order of the DAO fields) on the given database.
private class DaoProvider(val database: GardenDatabase_Impl, val index: Int) : () -> Any {
    // Index 7, and any value outside 0 to 6, falls to the last branch, so index 9 builds the same
    // DAO as index 7.
    override fun invoke(): Any = when (index) {
        0 -> GardenActivityDaoImpl(database)
        1 -> SeedDaoImpl(database)
        2 -> PerennialDaoImpl(database)
        3 -> NoteDaoImpl(database)
        4 -> ActivityAssociationDaoImpl(database)
        5 -> GardenPlanDaoImpl(database)
        6 -> GardenPlotDaoImpl(database)
        else -> PlantPlacementDaoImpl(database)
    }
}

@Suppress("ClassName", "UNCHECKED_CAST")
class GardenDatabase_Impl : GardenDatabase() {
    /**
     * Kotlin's lazy uses synchronized mode by default, so each DAO is built at most once even if
     * several threads ask for it first at the same time. Passing this here only stores the
     * reference, and the DAO is built on first read.
     */
    @JvmField val _gardenActivityDao = StateFlowHolder(DaoProvider(this, 0))
    @JvmField val _seedDao = StateFlowHolder(DaoProvider(this, 1))
    @JvmField val _perennialDao = StateFlowHolder(DaoProvider(this, 2))
    @JvmField val _noteDao = StateFlowHolder(DaoProvider(this, 3))
    @JvmField val _activityPlantAssociationDao = StateFlowHolder(DaoProvider(this, 4))
    @JvmField val _gardenPlanDao = StateFlowHolder(DaoProvider(this, 5))
    @JvmField val _gardenPlotDao = StateFlowHolder(DaoProvider(this, 6))
    @JvmField val _plantPlacementDao = StateFlowHolder(DaoProvider(this, 7))

    /**
     * Room calls this to get the delegate that opens the database. It is built with this instance
     * so it can reach initInvalidationTracker.
     */
    override fun createOpenDelegate(): RoomOpenDelegate {
        val _openHelper: RoomOpenDelegate = GardenSchemaCallback(this)
        return _openHelper
    }

    // Lets the open delegate start the invalidation tracker on a new connection.
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    /**
     * Both maps stay empty because there are no shadow tables or views. The names that follow are
     * the tables whose writes notify observers.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "activities", "seeds",
                "perennials", "notes", "activity_seed_associations", "activity_perennial_associations",
                "garden_plans", "garden_plots", "plant_placements")
    }

    override fun clearAllTables() {
        // These are the same nine names as in createInvalidationTracker(), so a new table has to be added to both lists.
        val tables = arrayOf("activities", "seeds", "perennials", "notes",
                "activity_seed_associations", "activity_perennial_associations", "garden_plans",
                "garden_plots", "plant_placements")
        performClear(true, *tables)
    }

    /**
     * This returns an empty set because no auto-migration needs a spec, and createAutoMigrations
     * likewise produces no automatic steps.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * Reading value runs the factory on the first call. The cast relies on index 0 in DaoProvider,
     * so reordering the indices there would make these casts throw ClassCastException.
     */
    override fun gardenActivityDao(): GardenActivityDao = _gardenActivityDao.value as GardenActivityDao

    override fun seedDao(): SeedDao = _seedDao.value as SeedDao

    override fun perennialDao(): PerennialDao = _perennialDao.value as PerennialDao

    override fun noteDao(): NoteDao = _noteDao.value as NoteDao

    override fun activityPlantAssociationDao(): ActivityPlantAssociationDao =
            _activityPlantAssociationDao.value as ActivityPlantAssociationDao

    override fun gardenPlanDao(): GardenPlanDao = _gardenPlanDao.value as GardenPlanDao

    override fun gardenPlotDao(): GardenPlotDao = _gardenPlotDao.value as GardenPlotDao

    override fun plantPlacementDao(): PlantPlacementDao = _plantPlacementDao.value as PlantPlacementDao

    /**
     * Every DAO interface maps to an empty list, so none of them needs a type converter.
     * LinkedHashMap keeps the entries in the order they were inserted.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _daoDependenciesMap: LinkedHashMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
        _daoDependenciesMap[GardenActivityDao::class] = emptyList()
        _daoDependenciesMap[SeedDao::class] = emptyList()
        _daoDependenciesMap[PerennialDao::class] = emptyList()
        _daoDependenciesMap[NoteDao::class] = emptyList()
        _daoDependenciesMap[ActivityPlantAssociationDao::class] = emptyList()
        _daoDependenciesMap[GardenPlanDao::class] = emptyList()
        _daoDependenciesMap[GardenPlotDao::class] = emptyList()
        _daoDependenciesMap[PlantPlacementDao::class] = emptyList()
        return _daoDependenciesMap
    }
}
