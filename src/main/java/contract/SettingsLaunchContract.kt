/*
 * Wraps the standard permission request contract: createIntent remembers the application context
 * and the requested permission, and parseResult falls back to checking that permission with that
 * context when the launched activity returns no intent.
 */
package contract

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import camera.CameraConstants

/**
 * Requests the permission; with the input [DEFAULT] it opens the app settings, so that the user
 * grants the denied camera permission there, and on return reports whether it is granted.
 */
class SettingsLaunchContract : ActivityResultContract<String, Boolean>() {
    private val request = ActivityResultContracts.RequestPermission()
    private var context: Context? = null
    /**
     * Starts as the camera permission, so the settings path checks the camera unless an earlier
     * request named another permission.
     */
    private var permission = CameraConstants.CAMERA_PERMISSION

    override fun createIntent(context: Context, input: String): Intent {
        this.context = context.applicationContext
        if (input != DEFAULT) {
            permission = input
            return request.createIntent(context, input)
        }
        return Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
    }

    /**
     * Null for the settings input, so the settings screen is always launched, even when the
     * permission is already granted.
     */
    override fun getSynchronousResult(context: Context, input: String): SynchronousResult<Boolean>? =
        if (input == DEFAULT) null else request.getSynchronousResult(context, input)

    /**
     * If createIntent never ran, no context is stored and the fallback result is false.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
        if (intent != null) request.parseResult(resultCode, intent)
        else context?.let { ContextCompat.checkSelfPermission(it, permission) == PackageManager.PERMISSION_GRANTED } ?: false

    companion object {
        const val DEFAULT = "settings"
    }
}
