/*
 * Listeners of AuthScreen's form. Continue checks both fields, keeps the entry in
 * AppConfig.session and moves the view model to ProcessingState; AuthScreenFlowCoroutine then
 * starts face identification, whose result AuthResultCallback hands back to the caller.
 */
package viewmodel

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import base.ProcessingState
import capture.AppConfig
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import uz.myid.android.sdk.capture.model.MyIdResidentType
import uz.myid.android.sdk.presentation.auth.AuthScreen
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

private fun text(en: String, ru: String, uz: String) = when (AppConfig.locale.language) {
    "en" -> en
    "ru" -> ru
    else -> uz
}

private val PIN = Regex("\\d{14}")
private val PASSPORT = Regex("[A-Z]{2}\\d{7}")

/** Error for the passport or PIN; null if the value is valid. A non-resident enters only a PIN. */
internal fun passportError(value: String): String? {
    val nonResident = AppConfig.residentType == MyIdResidentType.NON_RESIDENT ||
        AppConfig.residentType == MyIdResidentType.USER_DEFINED && AppConfig.nonResidentSelected
    return when {
        value.isEmpty() -> text("Enter passport serial and number or PIN", "Введите серию и номер паспорта или ПИНФЛ", "Pasport seriyasi va raqamini yoki JSHSHIR kiriting")
        PIN.matches(value) || !nonResident && PASSPORT.matches(value) -> null
        else -> text("Invalid passport serial and number or PIN", "Неверные серия и номер паспорта или ПИНФЛ", "Pasport seriyasi va raqami yoki JSHSHIR noto'g'ri")
    }
}

/** Error message for the date of birth "dd.mm.yyyy"; null if the date exists and has passed. */
internal fun birthDateError(value: String): String? {
    if (value.isEmpty()) return text("Enter date of birth", "Введите дату рождения", "Tug'ilgan kunni kiriting")
    val date = try {
        SimpleDateFormat("dd.MM.yyyy", Locale.US).apply { isLenient = false }.parse(value)
    } catch (e: ParseException) {
        null
    }
    return if (date != null && value.length == 10 && date.before(Date())) null
    else text("Invalid date of birth", "Неверная дата рождения", "Tug'ilgan kun noto'g'ri")
}

class ContinueClickListener(private val screen: AuthScreen) : () -> Unit {
    override fun invoke() {
        val passport = screen.inputPassport.text.trim().uppercase()
        val birthDate = screen.inputDob.text.trim()
        val passportError = passportError(passport)
        val birthDateError = birthDateError(birthDate)
        screen.inputPassport.setError(passportError)
        screen.inputDob.setError(birthDateError)
        if (passportError != null || birthDateError != null) return
        AppConfig.session.passportData = passport
        AppConfig.session.birthDate = birthDate
        screen.viewModel.mutableState.value = ProcessingState
    }
}

class AuthScreenFlowCoroutine(private val screen: AuthScreen) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        screen.viewModel.state.collect {
            if (it == ProcessingState) {
                screen.viewModel.mutableState.value = InitialState()
                screen.resultLauncher.launch(Intent(screen, IdentificationScreen::class.java))
            }
        }
    }
}

/** A return from identification with Back keeps the form; any other outcome goes to the caller. */
class AuthResultCallback(private val screen: AuthScreen) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_CANCELED) return
        screen.setResult(result.resultCode, result.data)
        screen.finish()
    }
}

class BackButtonListener(private val screen: AuthScreen) : () -> Unit {
    override fun invoke() {
        screen.setResult(Activity.RESULT_CANCELED, Intent())
        screen.finish()
    }
}

class PassportInputChangeListener(private val screen: AuthScreen) : (String) -> Unit {
    override fun invoke(value: String) = screen.inputPassport.setError(null)
}

class InputDobChangeListener(private val screen: AuthScreen) : (String) -> Unit {
    override fun invoke(value: String) = screen.inputDob.setError(null)
}

/** Checks the passport or PIN when the field loses focus. */
class PassportFocusChangeListener(private val screen: AuthScreen) : (Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) {
        val value = screen.inputPassport.text.trim().uppercase()
        if (!hasFocus && value.isNotEmpty()) screen.inputPassport.setError(passportError(value))
    }
}

/** When the field gains focus, updates the non-resident note. */
class PassportFocusListener(private val screen: AuthScreen) : (Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) {
        if (hasFocus) screen.updateNoteText()
    }
}

/** Checks the date of birth when the field loses focus. */
class InputDobFocusListener(private val screen: AuthScreen) : (Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) {
        val value = screen.inputDob.text.trim()
        if (!hasFocus && value.isNotEmpty()) screen.inputDob.setError(birthDateError(value))
    }
}
