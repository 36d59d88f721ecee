/*
 * Routes a result by type: success goes to OAuthResultHandler, error goes to FailureStateHandler,
 * and any other BaseComponent is ignored.
 */
package identification

import base.BaseComponent
import base.ErrorResult
import base.SuccessResult

internal class ResultStateHandler(private val state: IdentificationViewModel) {
    suspend fun handle(result: BaseComponent) {
        if (result is SuccessResult) OAuthResultHandler(state).invoke(result)

        if (result is ErrorResult) FailureStateHandler(state).invoke(result)
    }
}
