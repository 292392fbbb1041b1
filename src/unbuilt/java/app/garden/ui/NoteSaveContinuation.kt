package app.garden.ui

import app.support.MultiRoleAdapter

/**
 * Re-enters [MultiRoleAdapter.updateNote] with null arguments after a suspension.
 */
internal suspend fun MultiRoleAdapter.resumeUpdateNote() = updateNote(null, null)
