/*
 * Organization shown on the screens: its support phone number and an optional logo drawable.
 */
package uz.myid.android.sdk.capture.model;

public final class MyIdOrganizationDetails {
   public final String phoneNumber;
   public final Integer logo;

   public MyIdOrganizationDetails(String phoneNumber, Integer logo) {
      this.phoneNumber = phoneNumber;
      this.logo = logo;
   }

   // Bits in mask select the default value for the corresponding argument: "" and null.
   public MyIdOrganizationDetails(String phoneNumber, Integer logo, int mask, Object marker) {
      this((mask & 1) != 0 ? "" : phoneNumber, (mask & 2) != 0 ? null : logo);
   }
}
