/*
 * Base type whose execute hook does nothing until a subclass overrides it.
 */
package unnamed;

public abstract class BaseCallback {
   public void execute() {
   }
}
