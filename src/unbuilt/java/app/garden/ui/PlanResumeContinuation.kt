package app.garden.ui

import app.support.MultiRoleAdapter

/**
 * Re-enters [MultiRoleAdapter.deleteNote] with a null argument after a suspension.
 */
internal suspend fun MultiRoleAdapter.resumeDeleteNote() = deleteNote(null)
