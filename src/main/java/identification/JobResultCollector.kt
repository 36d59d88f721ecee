/*
 * Routes each job flow state by type: SuccessResult goes to JobSuccessHandler, ErrorResult goes to
 * FailureStateUpdater, and any other BaseComponent is ignored.
 */
package identification

import base.BaseComponent
import base.ErrorResult
import base.SuccessResult

class JobResultCollector(private val viewModel: IdentificationViewModel) {
    fun collect(state: BaseComponent) {
        if (state is SuccessResult) {
            JobSuccessHandler(viewModel)(state)
        }
        if (state is ErrorResult) {
            FailureStateUpdater(viewModel)(state)
        }
    }
}
