/*
 * Lazy view lookups of AuthScreen, one per view of the myid_auth layout.
 */
package viewmodel

import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.auth.AuthScreen
import uz.myid.android.sdk.ui.component.ButtonView
import uz.myid.android.sdk.ui.component.InputView

/**
 * Each wrapper is a no-argument function bound to one screen, so it can be passed wherever a () ->
 * view function is expected, such as a lazy initializer. Every call runs findViewById again;
 * nothing is cached in these classes.
 */
class LytParentInit(private val screen: AuthScreen) : () -> LinearLayout {
    override fun invoke(): LinearLayout = screen.findViewById(R.id.myidLytParent)
}

class BtnBackInit(private val screen: AuthScreen) : () -> ImageButton {
    override fun invoke(): ImageButton = screen.findViewById(R.id.myidBtnBack)
}

class OrgLogoInit(private val screen: AuthScreen) : () -> ImageView {
    override fun invoke(): ImageView = screen.findViewById(R.id.myidImgOrgLogo)
}

class AuthScreenTitleInit(private val screen: AuthScreen) : () -> TextView {
    override fun invoke(): TextView = screen.findViewById(R.id.myidTvTitle)
}

/**
 * The passport and date fields are both InputView. They differ here only in the id looked up and
 * in InputDobInit's extra overload.
 */
class InputPassportInit(private val screen: AuthScreen) : () -> InputView {
    override fun invoke(): InputView = screen.findViewById(R.id.myidInputPassport)
}

/** The date of birth field; as an observer, it writes the value it receives into the field. */
class InputDobInit(private val screen: AuthScreen) : () -> InputView {
    override fun invoke(): InputView = screen.findViewById(R.id.myidInputDob)

    /**
     * This overload lets the same object serve as a callback taking any value. It looks the field
     * up again and writes the value's toString into it; a null value empties the field.
     */
    operator fun invoke(value: Any?) {
        invoke().text = value?.toString().orEmpty()
    }
}

/**
 * Footer and content come back as plain View, so callers get only View members from them.
 */
class LytFooterInit(private val screen: AuthScreen) : () -> View {
    override fun invoke(): View = screen.findViewById(R.id.myidLytFooter)
}

class LytContentInit(private val screen: AuthScreen) : () -> View {
    override fun invoke(): View = screen.findViewById(R.id.myidLytContent)
}

class NonResidentCheckboxInit(private val screen: AuthScreen) : () -> CheckBox {
    override fun invoke(): CheckBox = screen.findViewById(R.id.myidCbNonResident)
}

class BtnContinueInit(private val screen: AuthScreen) : () -> ButtonView {
    override fun invoke(): ButtonView = screen.findViewById(R.id.myidBtnContinue)
}

class ImageLogoInit(private val screen: AuthScreen) : () -> ImageView {
    override fun invoke(): ImageView = screen.findViewById(R.id.myidImgLogo)
}
