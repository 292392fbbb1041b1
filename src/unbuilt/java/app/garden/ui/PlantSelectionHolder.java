package app.garden.ui;

import forms.ActivityFormDialog;

/**
 * Mutable slot; holder stays null until something assigns it.
 */
public final class PlantSelectionHolder {
    public ActivityFormDialog holder;
}
