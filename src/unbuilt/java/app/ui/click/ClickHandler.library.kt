// Branch of ClickHandler (kind 0) moved here unchanged: ProgressCounter and ClickDelegate are
// unidentified (no file holds them) and no caller uses kind 0. This file is never compiled.
            0 -> {
                // The delegate runs first, so if it throws, the counter is not advanced.
                val counter = target as ProgressCounter
                (argument as ClickDelegate).onClick(v)
                counter.advance(1)
            }
