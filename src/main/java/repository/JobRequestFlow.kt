package repository

import base.BaseComponent
import kotlinx.coroutines.flow.FlowCollector
import uz.myid.android.sdk.data.request.JobRequest

/** Sends the job request and emits the server's answer. */
class JobRequestFlow(private val request: JobRequest, private val jobState: JobState) :
    suspend (FlowCollector<BaseComponent>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BaseComponent>) = collector.emit(jobState.submitJob(request))
}
