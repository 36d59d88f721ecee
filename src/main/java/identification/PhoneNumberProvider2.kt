/*
 * Supplies the configured phone number, or an empty string when none is set.
 */
package identification

import capture.AppConfig

object PhoneNumberProvider2 : () -> String {
    override fun invoke(): String = AppConfig.session.phoneNumber ?: ""
}
