/*
 * Republishes a failed job's exception as a new ErrorResult in the view model's resultState.
 */
package identification

import base.ErrorResult

class FailureStateUpdater(private val viewModel: IdentificationViewModel) : (ErrorResult) -> Unit {
    override fun invoke(result: ErrorResult) {
        viewModel.resultState.value = ErrorResult(result.exception)
    }
}
