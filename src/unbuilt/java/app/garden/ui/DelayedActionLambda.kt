package app.garden.ui

import u4.CoroutineScope

class DelayedActionLambda(private val owner: ReportFragment) {

        /**
         * Runs collectRankings on the owning report fragment in this coroutine.
         */
        suspend operator fun invoke(dialog: CoroutineScope) {
            owner.collectRankings()
        }
    }
