package app.garden.ui

/** Resumes the suspended call of the scheduler. */
class StateLoadContinuation(val repository: ReminderScheduler) : suspend () -> Any? {
    /**
     * Both arguments are null, and whatever scheduleReminder returns is passed back.
     */
    override suspend operator fun invoke(): Any? = repository.scheduleReminder(null, null)
}
