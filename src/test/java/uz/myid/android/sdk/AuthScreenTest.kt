/*
 * Drives AuthScreen under Robolectric: it fills the passport and date fields, clicks Continue,
 * runs the main looper and reads the next started activity to see whether the entry was accepted.
 * Credentials, locale and the residency choice live in the shared AppConfig, so credentials()
 * resets them before each test. The tests also read the session and lastError back from AppConfig.
 * Covered are a valid entry that leads to IdentificationScreen and relays its result, messages for
 * empty and malformed input, the PIN-only non-resident mode, and the cancel and missing-credential
 * exits.
 */
package uz.myid.android.sdk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import capture.AppConfig
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uz.myid.android.sdk.capture.model.MyIdResidentType
import uz.myid.android.sdk.presentation.auth.AuthScreen
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

@RunWith(RobolectricTestRunner::class)
class AuthScreenTest {
    @Before
    fun credentials() {
        AppConfig.clientId = "client"
        AppConfig.clientHash = "hash"
        AppConfig.clientHashId = "hash-id"
        AppConfig.locale = Locale("en")
        AppConfig.residentType = MyIdResidentType.RESIDENT
        AppConfig.nonResidentSelected = false
    }

    private fun launch() = Robolectric.buildActivity(
        AuthScreen::class.java, Intent(RuntimeEnvironment.getApplication(), AuthScreen::class.java)
    ).setup().get()

    /**
     * submit returns null when no activity was started, which is how the tests tell a refused
     * entry from an accepted one. idle() runs work posted to the main thread, so whatever the
     * click posts has finished before nextStartedActivity is read.
     */
    private fun submit(screen: AuthScreen, passport: String, dob: String): Intent? {
        screen.inputPassport.text = passport
        screen.inputDob.text = dob
        screen.findViewById<View>(R.id.myidBtnContinue).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun validEntryStartsIdentification() {
        val screen = launch()
        val next = submit(screen, "aa1234567", "01.02.1990")!!
        assertEquals(IdentificationScreen::class.java.name, next.component!!.className)
        // The passport was typed in lower case and is stored upper-cased.
        assertEquals("AA1234567", AppConfig.session.passportData)
        assertEquals("01.02.1990", AppConfig.session.birthDate)
        // The identification result goes back to the caller.
        shadowOf(screen).receiveResult(next, 100, Intent())
        // receiveResult hands back code 100 as if IdentificationScreen had finished with it. The
        // screen then passes the same code on as its own result and finishes.
        assertEquals(100, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun refusesEmptyOrMalformedEntries() {
        val screen = launch()
        assertNull(submit(screen, "", ""))
        assertEquals("Enter passport serial and number or PIN", screen.inputPassport.error.text)
        assertEquals("Enter date of birth", screen.inputDob.error.text)
        // A1234567 has one letter where AA1234567 has two, and 31 February does not exist, so both
        // fields now show the Invalid messages.
        assertNull(submit(screen, "A1234567", "31.02.1990"))
        assertEquals("Invalid passport serial and number or PIN", screen.inputPassport.error.text)
        assertEquals("Invalid date of birth", screen.inputDob.error.text)
        // A well-formed birth date in the future is still refused.
        assertNull(submit(screen, "AA1234567", "01.01.2999"))
        // A PIN is accepted where a passport is.
        assertTrue(submit(screen, "31234567890123", "01.02.1990") != null)
    }

    @Test
    fun nonResidentEntersOnlyPin() {
        AppConfig.residentType = MyIdResidentType.USER_DEFINED
        // A choice left from an earlier session is cleared before the labels and note are chosen.
        AppConfig.nonResidentSelected = true
        val screen = launch()
        assertFalse(screen.nonResidentCheckbox.isChecked)
        assertEquals("Serial and number of passport or PIN", screen.inputPassport.label.text)
        assertEquals(View.GONE, screen.inputPassport.note.visibility)
        // Clicking the checkbox writes the choice back to AppConfig and shows the note under the
        // passport field.
        screen.nonResidentCheckbox.performClick()
        assertTrue(AppConfig.nonResidentSelected)
        assertEquals(View.VISIBLE, screen.inputPassport.note.visibility)
        // Once non-resident is chosen, a passport number is refused and only the 14-digit PIN is
        // accepted.
        assertNull(submit(screen, "AA1234567", "01.02.1990"))
        assertTrue(submit(screen, "31234567890123", "01.02.1990") != null)
    }

    @Test
    fun backCancelsAndMissingCredentialsFinishWith103() {
        val screen = launch()
        screen.findViewById<View>(R.id.myidBtnBack).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)

        // The empty hash is caught while the screen is set up. That is why a second launch is
        // needed: it finishes with 103 at once and leaves the reason in AppConfig.lastError.
        AppConfig.clientHash = ""
        val refused = launch()
        assertEquals(103, shadowOf(refused).resultCode)
        assertEquals("Client Hash should not be empty", AppConfig.lastError!!.message)
    }
}
