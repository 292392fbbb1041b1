/*
 * Empty class holding no state, with only the default constructor.
 */
package app.garden.ui;

public final class GardenSettingsPlaceholder {}
