/*
 * Flow collector that writes each emitted TimerState into the view model's state flow, so
 * observers of that flow see every timer update.
 */
package timer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class TimerStateCollector implements FlowCollector {
   public final TimerStore timerStore;

   public TimerStateCollector(TimerStore timerStore) {
      this.timerStore = timerStore;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      // Throws ClassCastException if the upstream flow emits anything other than a TimerState.
      TimerState state = (TimerState)value;
      this.timerStore.stateFlow.setValue(state);
      return Unit.INSTANCE;
   }
}
