/*
 * Shared, stateless collector whose emit discards every value and returns Unit at once, so
 * collecting with it only drives a flow.
 */
package app.garden.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class StatisticsCollector implements FlowCollector<Object> {
    public static final StatisticsCollector instance = new StatisticsCollector();

    public StatisticsCollector() {
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
