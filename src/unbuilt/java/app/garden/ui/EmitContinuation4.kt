/*
 * Resumes by emitting null to the owning collector, ignoring the result passed in.
 */
package app.garden.ui

import app.stats.UpdateCollector

class EmitContinuation4(
    private val owner: UpdateCollector
) {
    suspend fun invokeSuspend(result: Any?): Any? = owner.emit(null)
}
