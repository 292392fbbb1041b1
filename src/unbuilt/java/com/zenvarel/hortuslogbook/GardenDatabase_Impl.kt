package com.zenvarel.hortuslogbook

import util.StateFlowHolder

import androidx.recyclerview.widget.Q_2

import garden.DaoProvider
import app.garden.ui.GardenSchemaCallback

import b0.a_2

import kotlin.reflect.KClass

import x0.G_2
import x0.l_2

@Suppress("ClassName", "UNCHECKED_CAST")
class GardenDatabase_Impl : GardenDatabase() {
    /**
     * The indexes 0 to 7 given to DaoProvider follow the order of the accessors below, and the
     * casts in those accessors rely on each index matching its field.
     */
    @JvmField val _gardenActivityDao = StateFlowHolder(DaoProvider(this, 0))
    @JvmField val _seedDao = StateFlowHolder(DaoProvider(this, 1))
    @JvmField val _perennialDao = StateFlowHolder(DaoProvider(this, 2))
    @JvmField val _noteDao = StateFlowHolder(DaoProvider(this, 3))
    @JvmField val _activityPlantAssociationDao = StateFlowHolder(DaoProvider(this, 4))
    @JvmField val _gardenPlanDao = StateFlowHolder(DaoProvider(this, 5))
    @JvmField val _gardenPlotDao = StateFlowHolder(DaoProvider(this, 6))
    @JvmField val _plantPlacementDao = StateFlowHolder(DaoProvider(this, 7))

    override fun g(): Q_2 {
        val _openHelper: Q_2 = GardenSchemaCallback(this)
        return _openHelper
    }

    override fun f(): l_2 {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        // There are nine table names for eight DAOs because activity-plant associations span a
        // seed table and a perennial table. Both maps stay empty, so no shadow tables or views are
        // declared.
        return l_2(this, _shadowTablesMap, _viewTables, "activities", "seeds",
                "perennials", "notes", "activity_seed_associations", "activity_perennial_associations",
                "garden_plans", "garden_plots", "plant_placements")
    }

    override fun d() {
        // These are the same nine names as in f(), so a new table has to be added to both lists.
        val tables = arrayOf("activities", "seeds", "perennials", "notes",
                "activity_seed_associations", "activity_perennial_associations", "garden_plans",
                "garden_plots", "plant_placements")
        a()
        b()
        a_2.A(G_2(this, tables, null))
    }

    override fun l(): MutableSet<KClass<*>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<*>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    override fun e(autoMigrationSpecs: LinkedHashMap<*, *>): MutableList<Any?> {
        val _autoMigrations: MutableList<Any?> = mutableListOf()
        return _autoMigrations
    }

    /**
     * A DaoProvider index that does not match its field would throw ClassCastException from this
     * cast.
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

    override fun n(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        // Every DAO maps to an empty list, so none depends on another. LinkedHashMap keeps the
        // entries in the same order as the DaoProvider indexes.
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
