/*
 * Builds a new MyIdException with code 20 on each call. Its message is Russian, English or, for
 * any other language, Uzbek, picked by the current locale.
 */
package identification

import capture.AppConfig
import uz.myid.android.sdk.capture.MyIdException

internal object BadImageExceptionFactory : () -> MyIdException {
    override fun invoke(): MyIdException =
        MyIdException(
            when (AppConfig.locale.language) {
                "ru" -> "Размытая фотография"
                "en" -> "Bad or blurry image"
                else -> "Sur'atning sifati past yoki sur'at xira"
            }, 20
        )
}
