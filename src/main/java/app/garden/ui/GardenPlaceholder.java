/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package app.garden.ui;

public final class GardenPlaceholder {}
