/*
 * Supplies the session phone number, or an empty string when none is set.
 */
package identification

import capture.AppConfig

object PhoneNumberProvider: Function0<String> {
  override fun invoke() = AppConfig.session.phoneNumber ?: ""
}
