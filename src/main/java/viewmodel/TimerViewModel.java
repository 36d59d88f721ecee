/*
 * View model that seeds a mutable state flow with an InitialState and publishes a read-only
 * StateFlow view of it, so only holders of mutableState can change the value.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class TimerViewModel extends ViewModel {
   public final MutableStateFlow mutableState;
   public final StateFlow state;

   public TimerViewModel() {
      MutableStateFlow flow = StateFlowKt.MutableStateFlow(new InitialState());
      this.mutableState = flow;
      this.state = FlowKt.asStateFlow(flow);
   }
}
