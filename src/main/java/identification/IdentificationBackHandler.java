/*
 * Back-press callback, enabled from construction, that finishes the identification screen only
 * while its analyzing flag is set; otherwise the press is still consumed and nothing happens.
 */
package identification;

import androidx.activity.OnBackPressedCallback;

import uz.myid.android.sdk.presentation.identification.IdentificationScreen;

public final class IdentificationBackHandler extends OnBackPressedCallback {
   public final IdentificationScreen screen;

   public IdentificationBackHandler(IdentificationScreen screen) {
      super(true);
      this.screen = screen;
   }

   public final void handleOnBackPressed() {
      if (this.screen.analyzing) {
         this.screen.finish();
      }

   }
}
