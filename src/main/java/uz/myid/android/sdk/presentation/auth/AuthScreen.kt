/*
 * Runs the sign-in form where the user enters a passport serial and number or a PIN, plus a date
 * of birth, with an optional non-resident checkbox. onCreate first rejects missing client
 * credentials held in AppConfig. It then localizes every text by AppConfig.locale.language and
 * attaches listener objects that are each given this activity. AppConfig.residentType and
 * AppConfig.nonResidentSelected together decide the PIN-only labels and the non-resident note, and
 * the checkbox writes its state back into nonResidentSelected. The flow coroutine is launched
 * last, after all views are wired.
 */
package uz.myid.android.sdk.presentation.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import capture.AppConfig
import timer.LogoInsetsCallback
import timer.ParentInsetsListener
import util.ActivityUtils
import util.ViewUtils
import uz.myid.android.sdk.R
import uz.myid.android.sdk.capture.MyIdException
import uz.myid.android.sdk.capture.model.MyIdResidentType
import uz.myid.android.sdk.ui.component.ButtonView
import uz.myid.android.sdk.ui.component.InputView
import viewmodel.AuthResultCallback
import viewmodel.AuthScreenFlowCoroutine
import viewmodel.AuthScreenTitleInit
import viewmodel.BackButtonListener
import viewmodel.BtnBackInit
import viewmodel.BtnContinueInit
import viewmodel.ContinueClickListener
import viewmodel.ImageLogoInit
import viewmodel.InputDobChangeListener
import viewmodel.InputDobFocusListener
import viewmodel.InputDobInit
import viewmodel.InputPassportInit
import viewmodel.LytContentInit
import viewmodel.LytFooterInit
import viewmodel.LytParentInit
import viewmodel.NonResidentCheckboxInit
import viewmodel.OrgLogoInit
import viewmodel.PassportFocusChangeListener
import viewmodel.PassportFocusListener
import viewmodel.PassportInputChangeListener
import viewmodel.TimerViewModel

class AuthScreen : AppCompatActivity() {
    companion object {
        @JvmField
        var requestCounter = 0
    }

    /**
     * Each view comes from a lazy initializer object built with this activity, so none is created
     * until first read; onCreate reads them only after setContentView.
     */
    private val lytParent: LinearLayout by lazy(LytParentInit(this))
    private val btnBack: ImageButton by lazy(BtnBackInit(this))
    private val imgOrgLogo: ImageView by lazy(OrgLogoInit(this))
    private val tvTitle: TextView by lazy(AuthScreenTitleInit(this))
    /**
     * Unlike the other views, these are public, so code holding a reference to the activity can
     * read them.
     */
    val inputPassport: InputView by lazy(InputPassportInit(this))
    val inputDob: InputView by lazy(InputDobInit(this))
    private val lytContent: View by lazy(LytContentInit(this))
    private val lytFooter: View by lazy(LytFooterInit(this))
    val nonResidentCheckbox: CheckBox by lazy(NonResidentCheckboxInit(this))
    private val btnContinue: ButtonView by lazy(BtnContinueInit(this))
    private val imgLogo: ImageView by lazy(ImageLogoInit(this))
    /**
     * viewModels() scopes the TimerViewModel to this activity, so it outlives configuration
     * changes.
     */
    val viewModel: TimerViewModel by viewModels()

    /**
     * Built as a field initializer, so the launcher already exists when the activity is
     * constructed, before onCreate runs.
     */
    val resultLauncher = ActivityUtils.registerForResult(this, AuthResultCallback(this))

    private fun onNonResidentToggled(button: CompoundButton, w: Boolean) {
        AppConfig.nonResidentSelected = w
        updateNoteText()
    }

    fun bindNonResidentCheckbox() {
        // For USER_DEFINED, each bind clears any earlier choice, so the box starts unchecked;
        // other resident types keep the stored value.
        if (AppConfig.residentType == MyIdResidentType.USER_DEFINED)
            AppConfig.nonResidentSelected = false

        // Only "en" and "ru" have their own strings; any other language code falls back to the
        // third string, as everywhere in this class.
        nonResidentCheckbox.text = when (AppConfig.locale.language) {
            "en" -> "Non-resident"
            "ru" -> "Нерезидент"
            else -> "Norezident"
        }

        // The checked state is set before the listener is attached, so this first assignment never
        // calls onNonResidentToggled.
        nonResidentCheckbox.isChecked = AppConfig.nonResidentSelected

        nonResidentCheckbox.setOnCheckedChangeListener { button, w ->
            onNonResidentToggled(button, w)
        }
    }

    fun updateNoteText() {
        // The flag relies on && binding tighter than ||: NON_RESIDENT always shows the note,
        // USER_DEFINED shows it only when selected, and any other type never does, even when
        // nonResidentSelected is true.
        inputPassport.setNote(
            when (AppConfig.locale.language) {
                "en" -> "* Identification is carried out for non-resident's data"
                "ru" -> "* Идентификация будет производиться по данным для нерезидента"
                else -> "* Identifikatsiya norezident ma'lumotlariga ko'ra amalga oshiriladi"
            }, AppConfig.residentType == MyIdResidentType.USER_DEFINED && AppConfig.nonResidentSelected || AppConfig.residentType == MyIdResidentType.NON_RESIDENT
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myid_auth)
        // Orientation is applied before the credential checks, so it is already set even if the
        // screen finishes at once.
        requestedOrientation = AppConfig.requestedOrientation
        ActivityUtils.setupWindow(this)
        // The three checks run in order, and the first empty value stores a MyIdException with
        // code 103, returns result 103 and finishes; the return skips all view setup and the flow
        // launch. For example, a set clientId with an empty clientHash reports the hash message.
        if (AppConfig.clientId.isEmpty()) {
            AppConfig.lastError = MyIdException(
                when (AppConfig.locale.language) {
                    "en" -> "Client ID should not be empty"
                    "ru" -> "Укажите идентификатор клиента"
                    else -> "Mijoz identifikatorini kiriting"
                }, 103
            )
            setResult(103, Intent())
            finish()
            return
        }

        if (AppConfig.clientHash.isEmpty()) {
            AppConfig.lastError = MyIdException(
                when (AppConfig.locale.language) {
                    "en" -> "Client Hash should not be empty"
                    "ru" -> "Укажите Client Hash"
                    else -> "Client Hash-ni kiriting"
                }, 103
            )
            setResult(103, Intent())
            finish()
            return
        }

        if (AppConfig.clientHashId.isEmpty()) {
            AppConfig.lastError = MyIdException(
                when (AppConfig.locale.language) {
                    "en" -> "Client Hash ID should not be empty"
                    "ru" -> "Укажите Client Hash Id"
                    else -> "Client Hash ID-ni kiriting"
                }, 103
            )
            setResult(103, Intent())
            finish()
            return
        }

        val parentInsetsListener = ParentInsetsListener(window)
        // One listener object serves both as the inset handler and as the inset animation callback
        // for the parent layout.
        ViewCompat.setOnApplyWindowInsetsListener(lytParent, parentInsetsListener)
        ViewCompat.setWindowInsetsAnimationCallback(lytParent, parentInsetsListener)
        ViewCompat.setWindowInsetsAnimationCallback(imgLogo, LogoInsetsCallback(imgLogo))

        // When the brand supplies no logo (null), the bundled myid_logo is shown.
        imgOrgLogo.setImageResource(AppConfig.brand.logo ?: R.drawable.myid_logo)
        ViewUtils.setOnClick(btnBack, BackButtonListener(this))
        btnContinue.text = when (AppConfig.locale.language) {
            "en" -> "Continue"
            "ru" -> "Продолжить"
            else -> "Davom etish"
        }
        ViewUtils.setOnClick(btnContinue, ContinueClickListener(this))
        tvTitle.text = when (AppConfig.locale.language) {
            "en" -> "Login or register"
            "ru" -> "Вход или регистрация"
            else -> "Kirish yoki ro'yxatdan o'tish"
        }
        inputPassport.setLabelAndHint(
            when (AppConfig.locale.language) {
                "en" -> "Serial and number of passport or PIN"
                "ru" -> "Серия и номер паспорта или ПИНФЛ"
                else -> "Pasport seriyasi, raqami yoki JSHSHIR"
            },
            when (AppConfig.locale.language) {
                "en" -> "AA1234567 | PIN"
                "ru" -> "AA1234567 | ПИНФЛ"
                else -> "AA1234567 | JSHSHIR"
            }
        )
        inputPassport.setChangeListener(PassportInputChangeListener(this))
        inputDob.setLabelAndHint(
            when (AppConfig.locale.language) {
                "en" -> "Date of birth"
                "ru" -> "Дата рождения"
                else -> "Tug'ilgan kun"
            },
            when (AppConfig.locale.language) {
                "en" -> "dd.mm.yyyy"
                "ru" -> "дд.мм.гггг"
                else -> "kk.oo.yyyy"
            }
        )
        // For USER_DEFINED its reset of nonResidentSelected comes before the labels and the note
        // are computed from it.
        bindNonResidentCheckbox()
        // This uses the same condition as the note flag, but it is evaluated once. Later checkbox
        // toggles reach only updateNoteText and do not change these labels or setPinVisible.
        val nonResident =
            AppConfig.residentType == MyIdResidentType.NON_RESIDENT || (AppConfig.residentType == MyIdResidentType.USER_DEFINED && AppConfig.nonResidentSelected)

        if (nonResident) {
            // Both label and hint are replaced by the same PIN text, overriding the passport
            // wording set just above.
            inputPassport.setLabelAndHint(
                when (AppConfig.locale.language) {
                    "en" -> "PIN"
                    "ru" -> "ПИНФЛ"
                    else -> "JSHSHIR"
                }, when (AppConfig.locale.language) {
                    "en" -> "PIN"
                    "ru" -> "ПИНФЛ"
                    else -> "JSHSHIR"
                }
            )
        }
        inputPassport.setPinVisible(nonResident, PassportFocusListener(this))
        inputPassport.setFocusListener(PassportFocusChangeListener(this))

        updateNoteText()
        inputDob.setChangeListener(InputDobChangeListener(this))
        inputDob.setFocusListener(InputDobFocusListener(this))
        // The flow starts only after every view and listener is configured.
        ActivityUtils.launchFlow(this, AuthScreenFlowCoroutine(this))
    }

    override fun onResume() {
        super.onResume()
        // The organization logo is reloaded on every resume, including a return from a screen
        // started through resultLauncher.
        ViewUtils.reloadLogo(imgOrgLogo)
    }
}
