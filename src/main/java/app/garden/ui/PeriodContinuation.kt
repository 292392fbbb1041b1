package app.garden.ui
