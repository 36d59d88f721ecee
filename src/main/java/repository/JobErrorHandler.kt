/*
 * Used as the catch operator of request flows, so a thrown exception becomes one emitted
 * ErrorResult and the flow completes normally.
 */
package repository

import base.BaseComponent
import base.ErrorResult
import kotlinx.coroutines.flow.FlowCollector

/** Turns a request exception into an [ErrorResult]. */
class JobErrorHandler(private val jobState: JobState) : suspend (FlowCollector<BaseComponent>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BaseComponent>, e: Throwable) =
        collector.emit(ErrorResult(jobState.toError(e)))
}

typealias TokenErrorHandler = JobErrorHandler
