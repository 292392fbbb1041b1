package app.garden.ui;

/**
 * Mutable slot; dialog stays null until something assigns it.
 */
public final class PlantSelectionHolder {
    public ActivityFormDialog dialog;
}
