/*
 * Wraps a CameraProviderCallback as a LiveData Observer that forwards each value to it. Equality
 * and hashing go by the wrapped callback, so two adapters around the same callback count as the
 * same observer, for example when one is removed.
 */
package identification

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionAdapter(private val function: CameraProviderCallback) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value as ProcessCameraProvider)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate

    override fun hashCode(): Int = function.hashCode()
}
