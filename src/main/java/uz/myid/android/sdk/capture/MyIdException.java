/*
 * Error reported by the SDK to the host app: a message and a numeric code (for example 103 for
 * missing parameters, 122 for a temporary lockout whose message holds the seconds left).
 */
package uz.myid.android.sdk.capture;

public final class MyIdException extends Exception {
   public final Integer code;

   public MyIdException(String message, Integer code) {
      super(message);
      this.code = code;
   }

   // Bits in mask select the default value (null) for the corresponding argument.
   public MyIdException(String message, Integer code, int mask, Object marker) {
      this((mask & 1) != 0 ? null : message, (mask & 2) != 0 ? null : code);
   }
}
