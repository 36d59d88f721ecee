/*
 * Stateless abstract base; the int constructor ignores its mask.
 */
package base;

public abstract class BaseComponent {
   public BaseComponent() {
   }

   public BaseComponent(int mask) {
      this();
   }
}
