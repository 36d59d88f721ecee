/*
 * Submits a job and handles its outcome. A flow is built from JobRequestFlow using the view
 * model's current JobState. Upstream errors go to JobErrorHandler, and the upstream runs on
 * Dispatchers.IO. Each emitted state goes to JobResultCollector.
 */
package identification

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import repository.JobErrorHandler
import repository.JobRequestFlow
import uz.myid.android.sdk.data.request.JobRequest

class JobSubmissionRunner(
    private val viewModel: IdentificationViewModel,
    private val jobRequest: JobRequest
) {
    suspend fun execute() {
        val jobState = viewModel.jobState.value
        val flow = flow(JobRequestFlow(jobRequest, jobState))
            .catch(JobErrorHandler(jobState))
            .flowOn(Dispatchers.IO)
        val collector = JobResultCollector(viewModel)
        // collectLatest cancels handling of a state that is still running when a newer one
        // arrives.
        flow.collectLatest { value ->
            collector.collect(value)
        }
    }
}
