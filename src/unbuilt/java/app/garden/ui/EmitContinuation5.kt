/*
 * Emits a single null value into the wrapped flow collector.
 */
package app.garden.ui

import app.stats.ItemFlow

class EmitContinuation5(private val outer: ItemFlow.FlowCollector<Any?>) {

    suspend fun run() {
        outer.emit(null)
    }
}
