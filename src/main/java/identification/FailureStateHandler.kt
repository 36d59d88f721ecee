/*
 * Republishes a failure to the view model as a new ErrorResult with the same exception.
 */
package identification

import base.ErrorResult

internal class FailureStateHandler(private val state: IdentificationViewModel) : (ErrorResult) -> Unit {
    override fun invoke(result: ErrorResult) {
        state.state.value = ErrorResult(result.exception)
    }
}
