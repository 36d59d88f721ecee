/*
 * Result handed to the host app: the captured face bitmap (when kept), and the server's comparison
 * text and score.
 */
package uz.myid.android.sdk.capture;

import android.graphics.Bitmap;

public final class MyIdResult {
   public final Bitmap bitmap;
   public final String text;
   public final Double score;

   public MyIdResult(Bitmap bitmap, String text, Double score) {
      this.bitmap = bitmap;
      this.text = text;
      this.score = score;
   }

   public MyIdResult(Bitmap bitmap) {
      this(bitmap, null, null);
   }

   // Bits in mask select the default value (null) for the corresponding argument.
   public MyIdResult(Bitmap bitmap, String text, Double score, int mask, Object marker) {
      this((mask & 1) != 0 ? null : bitmap, (mask & 2) != 0 ? null : text, (mask & 4) != 0 ? null : score);
   }
}
