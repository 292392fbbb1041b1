package app.garden.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Collector that drops every emitted value; use the shared instance.
 */
public final class StatisticsCollector implements x4.j {
    public static final StatisticsCollector instance = new StatisticsCollector();

    public StatisticsCollector() {
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
