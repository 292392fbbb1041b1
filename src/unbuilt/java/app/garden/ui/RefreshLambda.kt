package app.garden.ui

import u4.CoroutineScope

class RefreshLambda(private val owner: ReportFragment) {

        suspend operator fun invoke(dialog: CoroutineScope) {
            // Runs collectSeedList on the owning report fragment in this coroutine.
            owner.collectSeedList()
        }
    }
