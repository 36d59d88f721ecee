/*
 * Supplies the configured phone number, or an empty string when none is set.
 */
package identification

import capture.AppConfig

object PhoneNumberProvider2 : () -> String {
    override fun invoke(): String {
        val config = AppConfig.session
        val number = config.phoneNumber ?: ""
        val text = number
        return text
    }
}
