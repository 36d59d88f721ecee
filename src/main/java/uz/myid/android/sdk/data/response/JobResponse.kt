/*
 * Holds a job identifier that is null when it is absent.
 */
package uz.myid.android.sdk.data.response

data class JobResponse(
    val jobId: String? = null
)
