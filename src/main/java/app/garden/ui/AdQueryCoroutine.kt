package app.garden.ui

import kotlinx.coroutines.CoroutineScope

/** Whether ads are suppressed (premium user or ads consent refused); see [AdManager.adsSuppressed]. */
class AdQueryCoroutine(private val manager: AdManager) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = run()

    suspend fun run(): Boolean = manager.adsSuppressed()
}
