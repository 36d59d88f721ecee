/*
 * Wraps a CameraProviderCallback as a LiveData Observer and forwards each emitted provider to it.
 * Equality and hash code follow the wrapped callback, so two adapters around the same callback
 * compare equal.
 */
package vision.document

import androidx.lifecycle.Observer
import androidx.camera.lifecycle.ProcessCameraProvider
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter (private val function: CameraProviderCallback):
    Observer<ProcessCameraProvider>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: ProcessCameraProvider) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Anything that is not both an Observer and a FunctionAdapter is unequal; otherwise the
        // wrapped functions are compared.
        return other is Observer<*> && other is FunctionAdapter &&
            function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
