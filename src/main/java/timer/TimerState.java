/*
 * Immutable value holding a countdown's remaining seconds and whether it has finished, with
 * equality, hashing and text form all based on both fields.
 */
package timer;

public final class TimerState {
   public final long secondsRemaining;
   public final boolean isFinished;

   public TimerState(long secondsRemaining, boolean isFinished) {
      this.secondsRemaining = secondsRemaining;
      this.isFinished = isFinished;
   }

   // Bits in mask select the default value for the corresponding argument.
   public TimerState(long secondsRemaining, boolean isFinished, int mask) {
      // Example: mask 3 ignores both arguments and yields TimerState(0, false); mask 2 keeps the
      // seconds but forces isFinished to false.
      this((mask & 1) != 0 ? 0L : secondsRemaining, (mask & 2) != 0 ? false : isFinished);
   }

   @Override
   public String toString() {
      return "TimerState(secondsRemaining=" + this.secondsRemaining + ", isFinished=" + this.isFinished + ')';
   }

   @Override
   public int hashCode() {
      int result = Long.hashCode(this.secondsRemaining);
      int finishedHash = 0;
      if (this.isFinished) {
         finishedHash = 1;
      }

      // The flag adds 1 or 0, so two states differing only in isFinished have hash codes exactly
      // one apart.
      return result * 31 + finishedHash;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TimerState)) {
         return false;
      } else {
         TimerState state = (TimerState)other;
         if (this.secondsRemaining != state.secondsRemaining) {
            return false;
         } else {
            return this.isFinished == state.isFinished;
         }
      }
   }
}
