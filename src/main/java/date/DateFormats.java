/*
 * Two shared yyMMdd formats in the US locale; the first pins two-digit years to a custom window,
 * the second keeps SimpleDateFormat's default window.
 */
package date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class DateFormats {
   public static final SimpleDateFormat twoDigitYearFormat = new SimpleDateFormat("yyMMdd", Locale.US);
   public static final SimpleDateFormat plainFormat = new SimpleDateFormat("yyMMdd", Locale.US);

   static {
      // Two-digit years resolve into the 100 years up to now.
      Calendar calendar = Calendar.getInstance();
      // The window starts one hundred years before class loading.
      calendar.add(Calendar.YEAR, -100);
      twoDigitYearFormat.set2DigitYearStart(calendar.getTime());
   }
}
