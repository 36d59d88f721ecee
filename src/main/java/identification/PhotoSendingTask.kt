/*
 * Runs as a suspend function with a scope, reading AppConfig and the view model's encoded photo,
 * and passes the finished request to JobSubmissionRunner.
 */
package identification

import capture.AppConfig
import kotlinx.coroutines.CoroutineScope
import uz.myid.android.sdk.capture.model.MyIdResidentType
import uz.myid.android.sdk.data.request.JobRequest

/** Builds the job request from the settings, the entered data and the photo, and sends it. */
class PhotoSendingTask(private val viewModel: IdentificationViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // NON_RESIDENT always counts as non-resident; USER_DEFINED counts only when the user
        // picked non-resident, and any other type is resident.
        val nonResident = AppConfig.residentType == MyIdResidentType.NON_RESIDENT ||
            AppConfig.residentType == MyIdResidentType.USER_DEFINED && AppConfig.nonResidentSelected
        val request = JobRequest(
            AppConfig.clientId,
            AppConfig.clientHash,
            AppConfig.clientHashId,
            AppConfig.session.passportData,
            AppConfig.session.birthDate,
            !nonResident,
            viewModel.photoData
        )
        JobSubmissionRunner(viewModel, request).execute()
    }
}
