/*
 * Posts the score in a flow on the IO dispatcher and puts the answer, or a thrown request
 * exception turned into an ErrorResult, into resultState.
 */
package identification

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import repository.JobErrorHandler

/** Sends the comparison score with the token; the answer goes to resultState. */
class ComparisonSubmitter(
    private val viewModel: IdentificationViewModel,
    private val accessToken: String,
    private val matchingScore: Double?
) {
    suspend fun submit() {
        // Stored before sending, so the later result request in authorize uses the same token.
        viewModel.accessToken = accessToken
        val repository = viewModel.jobState.value
        flow { emit(repository.submitComparison(accessToken, matchingScore)) }
            .catch(JobErrorHandler(repository))
            .flowOn(Dispatchers.IO)
            .collect { viewModel.resultState.value = it }
    }
}
