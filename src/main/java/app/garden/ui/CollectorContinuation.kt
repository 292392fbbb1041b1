/*
 * Emits a single null into the wrapped collector, whatever its declared element type.
 */
package app.garden.ui

import kotlinx.coroutines.flow.FlowCollector

internal class CollectorContinuation(private val collector: FlowCollector<*>) {
    suspend fun run() {
        @Suppress("UNCHECKED_CAST")
        (collector as FlowCollector<Any?>).emit(null)
    }
}
