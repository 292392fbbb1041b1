package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx.serialization fills in any field missing from decoded
 * input, and a bare instance stands for an empty garden: zero totals, empty maps and a null
 * peakProductionMonth.
 */
@Serializable
data class GardenOverviewStats(
    // Surface area
    val totalCultivatedArea: Float = 0f,
    val plotsArea: Float = 0f,
    val perennialsArea: Float = 0f,
    
    // Planting
    val totalPlants: Int = 0,
    val biodiversityCount: Int = 0,
    
    // Production
    val annualProduction: Float = 0f,
    val yieldPerSquareMeter: Float = 0f,
    val peakProductionMonth: Int? = null,
    
    // Diversity
    val categoryDistribution: Map<String, Int> = emptyMap(), // Category name to count
    val plantTypeDistribution: Map<String, Int> = emptyMap(), // Type name to count
    val annualPlantsDistribution: Map<String, Int> = emptyMap(), // Category name to count
    val perennialPlantsDistribution: Map<String, Int> = emptyMap(), // Category name to count
    
    // General
    val totalActivities: Int = 0,
    val totalNotes: Int = 0,
    val plantedThisYear: Int = 0,
    val averageActivitiesPerPlant: Float = 0f,
    
    // Split production
    val annualProductionSeeds: Float = 0f,
    val annualProductionPerennials: Float = 0f, // Plantes vivaces
    
    // Split yield per m2
    val yieldPerM2Seeds: Float = 0f,
    val yieldPerM2Perennials: Float = 0f,

    // Harvest distribution
    val harvestCategoryDistribution: Map<String, Float> = emptyMap()
)
