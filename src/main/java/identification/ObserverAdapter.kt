/*
 * Adapts an InputDobInit function to a lifecycle Observer by forwarding each changed
 * value to it.
 */
package identification

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter
import viewmodel.InputDobInit

class ObserverAdapter(
  private val function: InputDobInit
) : Observer<Any?>, FunctionAdapter {
  override fun onChanged(value: Any?) {
    function.invoke(value)
  }

  override fun getFunctionDelegate(): Function<*> = function

  /**
   * Equality and hashing go through the wrapped function, so two adapters around the same function
   * compare equal and hash alike.
   */
  override fun equals(other: Any?): Boolean {
    return other is Observer<*> && other is FunctionAdapter &&
        function == other.functionDelegate
  }

  override fun hashCode(): Int {
    return function.hashCode()
  }
}
